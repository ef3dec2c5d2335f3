/*
 * Holds a report's category, sender's email and full name, and message as a Gson-mapped body; all
 * fields are public and start null.
 */
package com.melmefen.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportRequest implements Cloneable, Serializable{
    @SerializedName("category") @Expose
    public String category;
    @SerializedName("email") @Expose
    public String email;
    @SerializedName("full_name") @Expose
    public String fullName;
    @SerializedName("message") @Expose
    public String message;
}
