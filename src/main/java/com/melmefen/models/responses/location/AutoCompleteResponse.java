/*
 * Wraps the AutoComplete payload under the JSON "data" key, on top of whatever BaseResponse itself
 * declares.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class AutoCompleteResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("data")
    public AutoComplete autoComplete;

}
