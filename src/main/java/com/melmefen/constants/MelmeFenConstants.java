package com.melmefen.constants;

public class MelmeFenConstants {
    /**
     * Holds the version code as the String "75", not an int.
     */
    public static final String versionCode = Integer.toString(75);
}
