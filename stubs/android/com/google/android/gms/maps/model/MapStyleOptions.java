package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Google Maps SDK's MapStyleOptions (the real SDK is bound to Google Play
 * services): a map style as JSON, given directly or read from a raw resource
 * (loadRawResourceStyle throws Resources.NotFoundException when the resource is missing).
 */
public final class MapStyleOptions {

    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Resources.NotFoundException notFound = new Resources.NotFoundException("failed to read resource " + resourceId);
            notFound.initCause(e);
            throw notFound;
        }
    }

    /** Not in the real API: the stand-in map reads the style with it. */
    public String getJson() {
        return json;
    }
}
