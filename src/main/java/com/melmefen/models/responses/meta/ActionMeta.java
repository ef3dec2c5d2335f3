/*
 * Meta block holding the actions_performed strings; the list is null, not empty, when the key is
 * absent.
 */
package com.melmefen.models.responses.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ActionMeta implements Serializable {

    @Expose
    @SerializedName("actions_performed")
    public ArrayList<String> actionsPerformed;

}
