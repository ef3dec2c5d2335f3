/*
 * Callable that reverse-geocodes the Location given at construction into its first Address. It
 * returns null when the lookup throws an I/O or argument error or finds nothing.
 */
package com.melmefen.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.melmefen.application.MelmeFen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GeocoderUtils  implements Callable<Address> {

    Location location;

    public GeocoderUtils(Location loc) {
        location = loc;
    }

    @Override
    public Address call() throws Exception {
        Geocoder geocoder = new Geocoder(MelmeFen.getAppContext());
        List<Address> addresses = new ArrayList<>();
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException exception) {
        }
        // getFromLocation may return null as well as an empty list, so both are checked.
        if (addresses != null && !addresses.isEmpty()) {
            return addresses.get(0);
        }

        return null;
    }
}
