/*
 * Wraps a list response for alerts: the "data" array becomes alerts and "meta" becomes AlertMeta,
 * on top of the fields BaseResponse declares.
 */
package com.melmefen.models.responses.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.meta.AlertMeta;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class AlertMultipleResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("data")
    public ArrayList<Alert> alerts;

    @Expose
    @SerializedName("meta")
    public AlertMeta alertMeta;

}
