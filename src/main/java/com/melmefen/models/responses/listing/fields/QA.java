/*
 * Gson model for the "answer" and "answer_label" JSON keys, the latter mapped to the camel-case
 * field answerLabel.
 */
package com.melmefen.models.responses.listing.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QA implements Serializable {

    @Expose
    @SerializedName("answer")
    public String answer;
    @Expose
    @SerializedName("answer_label")
    public String answerLabel;

}
