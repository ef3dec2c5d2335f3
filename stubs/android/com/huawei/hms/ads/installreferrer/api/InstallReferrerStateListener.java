package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for the listener of Huawei's install-referrer library (not served), which Branch's
 * classes name: without it the JVM can't link Branch's session start. The library's client is
 * left out, so Branch finds no Huawei store and never calls this.
 */
public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
