/*
 * Wraps a response carrying one alert under "data" and an ActionMeta under "meta", and extends
 * BaseResponse like the other wrappers here.
 */
package com.melmefen.models.responses.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.meta.ActionMeta;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class AlertSingleResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("data")
    public Alert alert;

    @Expose
    @SerializedName("meta")
    public ActionMeta alertMeta;
}
