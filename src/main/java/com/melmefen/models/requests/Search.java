/*
 * Carries the parameters of a listing search as strings, together with a raw query map and a
 * listing. Defaults are details "mid2", the constant default limit, and suppressPagination "1";
 * the other strings start empty and label starts null. clone is a shallow copy, so queryMap and
 * listing stay shared, while reassigning a String field on the copy leaves the original alone.
 */
package com.melmefen.models.requests;

import com.melmefen.constants.MelmeFenConstants;
import com.melmefen.models.responses.interfaces.Geography;
import com.melmefen.models.responses.listing.Listing;

import java.util.HashMap;

public class Search implements Geography, Cloneable {
    private static final String TAG = "Search";

    public HashMap<String, String> queryMap;
    public Listing listing;

    public String details = "mid2";
    public String page = "";
    public String search = "";
    public String startsWith = "";

    public String boundingBox = "";
    public String centre = "";
    public String radius = "";

    public String objectPath = "";
    public String sort = "";
    public String level = "";
    public String limit = MelmeFenConstants.DEFAULT_LIMIT;

    public String suppressPagination = "1";

    public String label = null;


    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
