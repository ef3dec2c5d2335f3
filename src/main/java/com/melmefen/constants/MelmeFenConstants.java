package com.melmefen.constants;

public class MelmeFenConstants {
    /**
     * Holds the version code as the String "75", not an int.
     */
    public static final String versionCode = Integer.toString(75);

    /**
     * Number of results a search asks for, as the String the request sends. Neither value is
     * read by a request yet (Search.limit and SearchKotlin.limit are set, never sent).
     */
    public static final String RESULTS_LIMIT = "100";
    public static final String DEFAULT_LIMIT = RESULTS_LIMIT;
}
