/*
 * Wraps a map position and its MarkerListingTag as a cluster item, so the clustering library can
 * group listings by where they sit; title and snippet are always empty strings.
 */
package com.melmefen.fragments.tabs.map.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

public class ListingMarker implements ClusterItem {
    private MarkerListingTag tag;
    private LatLng position;

    public ListingMarker(Marker marker) {
        this.position = marker.getPosition();
        // Only a tag of type MarkerListingTag is kept; any other tag, or none, leaves tag null.
        this.tag = marker.getTag() instanceof MarkerListingTag ? (MarkerListingTag) marker.getTag() : null;
    }

    public MarkerListingTag getTag() {
        return tag;
    }

    public ListingMarker(LatLng position, MarkerListingTag tag) {
        this.tag = tag;
        this.position = position;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }
}
