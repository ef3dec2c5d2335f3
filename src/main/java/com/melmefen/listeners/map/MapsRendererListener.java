/*
 * Receives the updated marker list and supplies the current zoom level and the selected cluster's
 * position.
 */
package com.melmefen.listeners.map;

import com.google.android.gms.maps.model.LatLng;
import com.melmefen.fragments.tabs.map.cluster.MarkerListingTag;

import java.util.ArrayList;

public interface MapsRendererListener {
    void onMarkersUpdated(ArrayList<MarkerListingTag> markers);

    float getZoomLevel();

    LatLng getSelectedClusterPosition();
}
