/*
 * Wraps a User read from the JSON "data" key, inside the shared BaseResponse envelope.
 */
package com.melmefen.models.responses.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class UserResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    @Expose
    public User data;
}
