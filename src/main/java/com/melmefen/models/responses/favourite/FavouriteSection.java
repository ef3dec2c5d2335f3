/*
 * Groups a list of listings under one cityRegion string, and unlike its neighbours its fields
 * carry no Gson annotations.
 */
package com.melmefen.models.responses.favourite;

import com.melmefen.models.responses.listing.Listing;

import java.io.Serializable;
import java.util.ArrayList;

public class FavouriteSection implements Serializable {

    public String cityRegion;
    public ArrayList<Listing> listings;

    public FavouriteSection() {
    }

}
