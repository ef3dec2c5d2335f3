/*
 * Turns an epoch time into a relative "N units ago" phrase and gives the current UTC time as
 * ISO-8601 text. timeAgo tries elapsedYears down to elapsedMillis, and each of those divides
 * elapsedMillis, the absolute gap to the current clock, by a fixed unit length. Unit words and the
 * "ago" suffix come from app resources through MelmeFen.getAppContext().
 */
package com.melmefen.utils;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public class TimeUtils {

    @SuppressLint("SimpleDateFormat")
    public static String nowIsoUtc() {
        // At the UTC offset, toString ends in "Z" and leaves out seconds or fraction digits that
        // are zero.
        return OffsetDateTime.now(ZoneOffset.UTC).toString();
    }

    /**
     * Units are checked from largest to smallest and the first non-zero count wins, so a gap of 90
     * days gives 0 years, then 3 months (90 / 28), and returns "3" with the plural month label and
     * the ago word. Because elapsedMillis takes an absolute value, a time in the future is
     * measured the same way.
     */
    public static String timeAgo(long timeInMillis) {
        String timeAgo = MelmeFen.getAppContext().getResources().getString(R.string.ago);
        String unit = "";

        long timeSpan = elapsedYears(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.year) : MelmeFen.getAppContext().getResources().getString(R.string.years);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedMonths(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.month) : MelmeFen.getAppContext().getResources().getString(R.string.months);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedWeeks(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.week) : MelmeFen.getAppContext().getResources().getString(R.string.weeks);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedDays(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.day) : MelmeFen.getAppContext().getResources().getString(R.string.days);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedHours(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.hour) : MelmeFen.getAppContext().getResources().getString(R.string.hours);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedMinutes(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.minute) : MelmeFen.getAppContext().getResources().getString(R.string.minutes);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedSeconds(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.second) : MelmeFen.getAppContext().getResources().getString(R.string.seconds);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        timeSpan = elapsedMillis(timeInMillis);
        if (timeSpan > 0) {
            unit = timeSpan == 1 ? MelmeFen.getAppContext().getResources().getString(R.string.millisecond) : MelmeFen.getAppContext().getResources().getString(R.string.milliseconds);
            return timeSpan + " " + unit + " " + timeAgo;
        }

        // Reached only when under one millisecond separates the time from now, leaving just the
        // ago word.
        return timeAgo;
    }

    public static long elapsedYears(long timeInMillis) {
        // 29030400000 ms is twelve of the 28-day months used below, or 336 days.
        return elapsedMillis(timeInMillis) / 29030400000L;
    }

    public static long elapsedMonths(long timeInMillis) {
        // 2419200000 ms is 28 days of 86,400,000 ms.
        return elapsedMillis(timeInMillis) / 2419200000L;
    }

    public static long elapsedWeeks(long timeInMillis) {
        return elapsedMillis(timeInMillis) / DateUtils.WEEK_IN_MILLIS;
    }

    public static long elapsedDays(long timeInMillis) {
        return elapsedMillis(timeInMillis) / DateUtils.DAY_IN_MILLIS;
    }

    public static long elapsedHours(long timeInMillis) {
        return elapsedMillis(timeInMillis) / DateUtils.HOUR_IN_MILLIS;
    }

    public static long elapsedMinutes(long timeInMillis) {
        return elapsedMillis(timeInMillis) / DateUtils.MINUTE_IN_MILLIS;
    }

    public static long elapsedSeconds(long timeInMillis) {
        return elapsedMillis(timeInMillis) / DateUtils.SECOND_IN_MILLIS;
    }

    public static long elapsedMillis(long timeInMillis) {
        // Each call reads the clock again, so the units in one timeAgo pass are measured from
        // slightly different moments.
        return Math.abs(System.currentTimeMillis() - timeInMillis);
    }

}
