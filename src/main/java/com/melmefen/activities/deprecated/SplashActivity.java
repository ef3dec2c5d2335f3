/*
 * Splash screen that chooses how to start MainActivity, depending on whether it was opened with a
 * data URI. Without a URI it starts MainActivity after a 1.5 second timer. With a URI it builds a
 * Branch referral listener, and onStart passes that listener to Branch's initSession together with
 * the URI. The listener launches MainActivity with either the Branch referring parameters as JSON
 * text or the raw deep-link string. onNewIntent replaces the stored URI, builds the listener if it
 * is still missing, and re-initialises the Branch session.
 */
package com.melmefen.activities.deprecated;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.melmefen.R;
import com.melmefen.activities.BaseActivity;
import com.melmefen.activities.MainActivity;

import io.branch.referral.Branch;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {

    private Intent launchIntent;
    /**
     * Data URI of the latest intent; the listener reads this field when it fires, so a later
     * onNewIntent changes which link it forwards.
     */
    private Uri deepLinkUri;
    /**
     * Stays null until createBranchListener runs; onStart passes it to Branch as it is.
     */
    private Branch.BranchReferralInitListener branchListener;


    public void startBranchSession(){
        initDeprecatedSingleton();
        createBranchListener();
    }

    public void createBranchListener(){
        branchListener = (referringParams, error) -> {

            // This is dereferenced before the error check, so the listener requires deepLinkUri to
            // be set; each path that creates the listener sets it first.
            String deepLink = deepLinkUri.toString();

            if (error == null) {
                Log.i("BRANCH SDK", referringParams.toString());
                try {
                    boolean clickedBranchLink = referringParams.has("+clicked_branch_link") && ((boolean) referringParams.get("+clicked_branch_link"));
                    String externalUrl = "";
                    if(referringParams.has("+non_branch_link") ){
                        externalUrl = (String)referringParams.get("+non_branch_link");
                    }
                    // Example: params with +clicked_branch_link false and a non-empty
                    // +non_branch_link take the else branch, which passes the URI string instead
                    // of the params.
                    if (clickedBranchLink || externalUrl.isEmpty()) {

                        MainActivity.launch(SplashActivity.this, null, referringParams.toString());
                    } else {

                        MainActivity.launch(SplashActivity.this, deepLink, null);
                    }
                } catch (JSONException ignored) {
                    // A JSON parsing failure falls back to passing the referring params.
                    MainActivity.launch(SplashActivity.this, null, referringParams.toString());
                }

            } else {
                Log.i("BRANCH SDK", error.getMessage());

                MainActivity.launch(SplashActivity.this, deepLink, null);
            }
        };
    }

    public void startMainAfterDelay(){
        Timer timer = new Timer();
        // The task runs after 1500 ms on the Timer's own thread, not on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //start main
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                SplashActivity.this.finish();
            }
        }, 1500);
    }

    public void initDeprecatedSingleton() {
        // Reading INSTANCE forces class initialisation of DeprecatedActivitiesSingleton if it has
        // not happened yet.
        DeprecatedActivitiesSingleton deprecatedActivitiesSingleton = DeprecatedActivitiesSingleton.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        launchIntent = getIntent();
        if (launchIntent != null) {
            getIntent().getAction();
            deepLinkUri = getIntent().getData();
        }

        // Without launch data no Branch listener is created, so branchListener stays null for
        // onStart until a later intent brings a link.
        if(deepLinkUri == null){
            startMainAfterDelay();
        }else{
            startBranchSession();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        Uri newUri = intent.getData();
        if (newUri != null) {
            deepLinkUri = newUri;
            // An existing listener is kept as it is; it still sees the updated deepLinkUri because
            // it reads the field.
            if (branchListener == null) {
                createBranchListener();
            }
        }

        // re-initialise the Branch session for the new intent
        Branch.getInstance().reInitSession(this, branchListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // start the Branch session with the launch URI
        Branch.getInstance().initSession(branchListener, deepLinkUri, this);
    }
}
