/*
 * Reads every value of the header named by the set_cookie_header resource. getCsrfToken extracts
 * the value of the cookie matching the csrf_cookie resource, and joinCookies merges each header's
 * name=value pair into one string.
 */
package com.melmefen.utils;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;

import java.util.List;
import java.util.StringTokenizer;

import okhttp3.Headers;

public class CookieUtils {

    public static String getCsrfToken(Headers headers) {
        String csrfToken;
        List<String> cookieHeaders = headers.values(MelmeFen.getAppContext().getResources().getString(R.string.set_cookie_header));
        for (int i = 0; i < cookieHeaders.size(); i++) {
            // The first header containing the csrf_cookie text wins, and its leading name=value
            // segment is split; for example, "x=ab c; Path=/" gives "ab c", which loses its spaces
            // to become "abc".
            if (cookieHeaders.get(i).contains(MelmeFen.getAppContext().getResources().getString(R.string.csrf_cookie))) {
                StringTokenizer cookiesTokens = new StringTokenizer(cookieHeaders.get(i), ";");
                StringTokenizer csrfTokens = new StringTokenizer(cookiesTokens.nextToken(), "=");
                csrfTokens.nextToken();
                // Empty if the cookie has no value after '='.
                csrfToken = csrfTokens.hasMoreTokens() ? csrfTokens.nextToken() : "";
                csrfToken = csrfToken.replace(" ","");
                return csrfToken;
            }
        }

        return "";
    }

    public static String joinCookies(Headers headers) {

        List<String> cookieHeaders = headers.values(MelmeFen.getAppContext().getResources().getString(R.string.set_cookie_header));
        StringBuilder mergedCookies = new StringBuilder();
        StringTokenizer cookiesTokens;
        for (int i = 0; i < cookieHeaders.size(); i++) {
            // Only each header's first segment is kept, so "a=1; Path=/" and "b=2; HttpOnly" join
            // as "a=1; b=2"; with no headers the result is an empty string.
            if(i>0)
                mergedCookies.append("; ");
            cookiesTokens = new StringTokenizer(cookieHeaders.get(i), ";");
            mergedCookies.append(cookiesTokens.nextToken());
        }
        return mergedCookies.toString();
    }
}
