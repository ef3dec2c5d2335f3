/*
 * Formats listing data, locations, counts and dates into display strings through static helpers
 * that share no state. Currency text goes through formatPrice, which formatPriceRange and
 * formatUnitRange build on, and formatNeighborhoodLocation nests formatCityLocation. Labels for
 * beds, baths, pets, filters, listings, rentals and dimensions are read from app resources through
 * MelmeFen.getAppContext(), so those helpers need the application context to be set.
 * Dash-separated year-month-day text becomes a month name plus an ordinal day through monthName
 * and ordinalSuffix.
 */
package com.melmefen.utils;

import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.models.graphql.CityKotlin;
import com.melmefen.models.graphql.NeighborhoodKotlin;
import com.melmefen.models.responses.location.City;

import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;

public class StringUtils {

    public static String formatPhoneNumber(String phone) {
        // The region used for formatting is the country of the device's default locale, so the
        // same digits can format differently on devices set to different countries.
        return PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
    }

    /**
     * A one-element range reads as an open-ended minimum and a two-element range as bounds; any
     * other length, a null array or a null element gives "". Values are truncated by intValue, so
     * in a non-French locale {1200.9} gives "$1,200+" and {1200.0, 1500.0} gives "$1,200 -
     * $1,500".
     */
    public static String formatPriceRange(Double[] range) {
        if (range != null) {
            if (range.length == 1 && range[0] != null) {
                return formatPrice(range[0].intValue()) + "+";
            } else if (range.length == 2 && range[0] != null && range[1] != null) {
                if (range[0].equals(range[1])) {
                    return formatPrice(range[0].intValue());
                }
                return formatPrice(range[0].intValue()) + " - " + formatPrice(range[1].intValue());
            }
        }
        return "";
    }

    public static String formatCountWithPlus(int count, boolean hasPlus) {
        return count + (hasPlus ? "+" : "");
    }

    /**
     * Every element must be non-null and at least one character long, since each is cut at index
     * 0; {"pool", "gym"} gives "Pool, Gym".
     */
    public static String joinCapitalized(String[] items) {
        if (items == null || items.length == 0) {
            return "";
        }
        String joinedString = items[0].substring(0, 1).toUpperCase() + items[0].substring(1);
        for (int i = 1; i < items.length; i++) {
            joinedString += ", " + items[i].substring(0, 1).toUpperCase() + items[i].substring(1);
        }
        return joinedString;
    }

    public static int parseNumber(String number) {
        // Every character other than a digit or a dot is stripped before parsing, so "1,200 sq ft"
        // parses as 1200; text left empty after stripping makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(number.replaceAll("[^\\d.]", ""));
    }

    /**
     * Null and empty input both give "", and the length check keeps a one-character string from
     * reaching the second substring.
     */
    public static String capitalizeFirst(String str) {
        String res = "";
        if (str != null) {
            if (!str.isEmpty()) res = str.substring(0, 1).toUpperCase();
            if (str.length() > 1) res = res + str.substring(1);
        }
        return res;
    }

    /**
     * Hyphens become spaces with each part capitalized, so "north-end" gives "North End"; text
     * without a hyphen only has its first letter uppercased. Each part must be non-empty, or
     * substring throws StringIndexOutOfBoundsException.
     */
    public static String capitalizeWords(String str) {
        String[] parts = str.split("-");
        if (parts.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (String part : parts) {
                sb.append(part.substring(0, 1).toUpperCase() + part.substring(1) + " ");
            }
            return sb.toString().trim();
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    public static String decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);
        return decodedString.trim();
    }

    /**
     * The id is prefixed with "rentallisting:" before encoding, so decodeBase64 of the result
     * gives back "rentallisting:" and the id; Base64.DEFAULT ends its output with a line break,
     * which trim removes.
     */
    public static String encodeListingId(int id) {
        byte[] encodedBytes = Base64.encode(("rentallisting:" + id).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        String encodedString = new String(encodedBytes, StandardCharsets.UTF_8);
        return encodedString.trim();
    }

    /**
     * Unlike formatPrice, the number gets no grouping separators: 1200 with hasPlus gives "1200$+"
     * when the default language is French and "$1200+" otherwise.
     */
    public static String formatDollarWithPlus(int price, boolean hasPlus) {
        if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
            return price + (hasPlus ? "$+" : "$");
        } else {
            return "$" + price + (hasPlus ? "+" : "");
        }
    }

    /**
     * Bounds are compared after truncation, so {1.0, 1.5} collapses to "1 " and the uppercased
     * bath label, while {1.0, 2.0} gives "1 - 2 " and the label.
     */
    public static String formatBathRange(Double[] range) {
        if (range == null || range.length < 2 || range[0] == null || range[1] == null) {
            return "";
        }
        if (range[0].intValue() == range[1].intValue()) {
            return range[0].intValue() + " " + MelmeFen.getAppContext().getResources().getString(R.string.bath).toUpperCase();
        }
        return range[0].intValue() + " - " + range[1].intValue() + " " + MelmeFen.getAppContext().getResources().getString(R.string.bath).toUpperCase();
    }

    public static String formatBedRange(Double[] range) {
        if (range == null || range.length < 2 || range[0] == null || range[1] == null) {
            return "";
        }
        if (range[0].intValue() == range[1].intValue()) {
            return range[0].intValue() + " " + MelmeFen.getAppContext().getResources().getString(R.string.bed).toUpperCase();
        }
        return range[0].intValue() + " - " + range[1].intValue() + " " + MelmeFen.getAppContext().getResources().getString(R.string.bed).toUpperCase();
    }

    public static String appendBedsLabel(String count) {
        return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.beds);
    }

    /**
     * The description is rendered first and the title second, with a small gray bullet between
     * non-breaking spaces.
     */
    public static Spanned toStyledHtml(String title, String description) {
        Spanned res = null;
        try {
            String html = String.format("<font color=\"#364143\">%s</font>&nbsp<font color=\"#a5b5b9\" style=tex-align:center><small>\u2022</small></font>&nbsp<font color=\"#364143\">%s</font>", description, title);
            res = Html.fromHtml(html);
        } catch (Exception e) {
            // parsing failures yield null
        }

        return res;
    }

    /**
     * The region code is appended after a comma only when present, giving "Name, Code" or just
     * "Name"; a null city gives "".
     */
    public static String formatCityLocation(CityKotlin city) {
        if (city != null) {
            String text = city.getName();
            if (city.getRegionCode() != null) {
                text += ", " + city.getRegionCode();
            }
            return text;
        }
        return "";
    }

    public static String formatCityRegion(City city) {
        String text = "";
        if (city != null) {
            text = "" + city.name;
            if (city.region != null) {
                text += ", " + city.region.code;
            }
        }
        return text;
    }

    /**
     * Grouping always uses US separators, so 1500 gives "1,500$" under a French default language
     * and "$1,500" otherwise; only the symbol's position follows the locale.
     */
    public static String formatPrice(int price) {
        if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
            return NumberFormat.getNumberInstance(Locale.US).format(price) + "$";
        } else {
            return "$" + NumberFormat.getNumberInstance(Locale.US).format(price);
        }
    }

    /**
     * Everything from the first slash onward is kept and the text before it is replaced, so "3/4"
     * with num 1 gives "1/4"; input without a slash makes substring(-1) throw.
     */
    public static String replaceLeadingNumber(String timeString, int num) {
        return num + timeString.substring(timeString.indexOf("/"));
    }

    /**
     * Tokens are read in year, month, day order, and a missing one leaves its piece empty; month 3
     * and day 5 give the third month name, "5th", then ", " and the year. A non-numeric month or
     * day token throws NumberFormatException.
     */
    public static String formatMonthDayLabel(String date) {
        StringTokenizer st = new StringTokenizer(date, "-");
        String year = "";
        String month = "";
        String day = "";

        if (st.hasMoreTokens()) {
            year = ", " + st.nextToken();
        }
        if (st.hasMoreTokens()) {
            month = monthName(Integer.parseInt(st.nextToken()));
        }
        if (st.hasMoreTokens()) {
            day = ordinalSuffix(Integer.parseInt(st.nextToken()));
        }
        return month + " " + day + year;
    }

    /**
     * 11, 12 and 13 are checked before the last digit because they take "th" despite ending in 1,
     * 2 or 3, so 12 gives "12th" while 22 gives "22nd".
     */
    public static String ordinalSuffix(int number) {
        if (number >= 11 && number <= 13) {
            return number + "th";
        }
        switch (number % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }

    public static String appendDimensionLabel(String value) {
        return value + " " + MelmeFen.getAppContext().getResources().getString(R.string.dimension);
    }

    /**
     * Needs at least two non-null values and a non-zero second value, otherwise ""; {500, 500}
     * gives "500" plus the dimension label and {400, 600} gives "400 - 600" plus the label.
     */
    public static String formatDimensionRange(List<Integer> items) {
        if (items != null && items.size() >= 2 && items.get(0) != null && items.get(1) != null && items.get(1) != 0) {
            if (Objects.equals(items.get(0), items.get(1))) {
                return appendDimensionLabel(Integer.toString(items.get(0)));
            }
            return appendDimensionLabel(items.get(0) + " - " + items.get(1));
        }
        return "";
    }

    public static String formatFilterCount(int count) {
        // Only one takes the singular label; every other count uses the plural.
        if (count == 1) {
            return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.filter);
        }
        return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.filters);
    }

    public static String formatIntRange(int min, int max, boolean hasPlus) {
        return min + "-" + max + (hasPlus ? "+" : "");
    }

    /**
     * start is unboxed for formatPrice, so it must not be null; the size suffix is added only when
     * end is given, so start 1000, label L and end 2 give "$1,000-L-2" followed by the filter-size
     * text.
     */
    public static String formatUnitRange(Integer start, Integer end, String label) {
        String str = "";
        str += formatPrice(start);
        str += "-" + label;
        if (end != null) {
            str += "-" + end + MelmeFen.getAppContext().getResources().getString(R.string.filter_size);
        }
        return str;
    }

    public static String formatFraction(int number) {
        return "1/" + number;
    }

    /**
     * month is 1-based and indexes the default locale's month names, so 1 gives the first month
     * and 0 throws ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int month) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        return dfs.getMonths()[month - 1];
    }

    public static String formatNeighborhoodLocation(NeighborhoodKotlin neighborhood) {
        if (neighborhood != null) {
            String text = neighborhood.getName();
            if (neighborhood.getCityObject() != null) {
                text += ", " + formatCityLocation(neighborhood.getCityObject());
            }
            return text;
        }
        return "";
    }

    public static String formatNewListingCount(int count) {
        if (count == 1) {
            return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.new_listing);
        }
        return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.new_listings);
    }

    public static String formatRentalCount(int count) {
        if (count == 1) {
            return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.rental);
        }
        return count + " " + MelmeFen.getAppContext().getResources().getString(R.string.rentals);
    }

    /**
     * Null and false both give "", so the result can be shown without a null check.
     */
    public static String petsLabel(Boolean petsAllowed) {
        return (petsAllowed != null && petsAllowed) ? MelmeFen.getAppContext().getResources().getString(R.string.pets).toUpperCase() : "";
    }

}
