/*
 * Holds paging state for a result list read from JSON: current and last page, page size, total, an
 * invalid flag and the next and previous page URLs.
 */
package com.melmefen.models.responses.meta.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pagination implements Serializable {
    /**
     * Every field here is boxed, so an absent key stays null and unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("current_page")
    @Expose
    public Integer currentPage;
    @SerializedName("invalid")
    @Expose
    public Boolean invalid;
    @SerializedName("last_page")
    @Expose
    public Integer lastPage;
    @SerializedName("next_page_url")
    @Expose
    public String nextPageUrl;
    @SerializedName("per_page")
    @Expose
    public Integer perPage;
    @SerializedName("prev_page_url")
    @Expose
    public String prevPageUrl;
    @SerializedName("total")
    @Expose
    public Integer total;
}
