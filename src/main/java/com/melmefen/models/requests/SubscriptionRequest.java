/*
 * Wraps a set of email subscription strings as a Gson-mapped body, keeping the caller's set itself
 * rather than a copy.
 */
package com.melmefen.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class SubscriptionRequest {

    @SerializedName("email_subscriptions") @Expose
    public HashSet<String> emailSubscriptions;

    public SubscriptionRequest(HashSet<String> emailSubscriptions) {
        this.emailSubscriptions = emailSubscriptions;
    }
}
