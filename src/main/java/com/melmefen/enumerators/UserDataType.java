/*
 * Lists the rows of the account screen, each with a numeric value equal to its declaration
 * position, title and subtitle string ids, a drawable id, a text color and a server key. The two
 * button colors are read from the application's resources while the enum initializes.
 * MelmeFen.getInstance() must therefore already return a working instance when any constant is
 * first used, or class initialization fails.
 */
package com.melmefen.enumerators;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;

public enum UserDataType {
    MY_INFORMATION_HEADER(0, R.string.my_information, -1, -1, -1, ""),
    MY_ACCOUNT_HEADER(1, R.string.my_account, -1, -1, -1, ""),
    EMAIL(2, -1, -1, -1, -1, ""),
    /**
     * On the two buttons, the icon slot holds a rounded-rectangle shape drawable. textColor holds
     * a color value resolved once at initialization, not a resource id like the string and
     * drawable slots.
     */
    LOGIN_BUTTON(3, R.string.log_in, -1, R.drawable.shape_rounded_rectangle_40_blue, MelmeFen.getInstance().getResources().getColor(R.color.white), ""),
    CREATE_ACCOUNT_BUTTON(4, R.string.create_account_title, -1, R.drawable.shape_rounded_rectangle_40_white_border_blue_dark_2, MelmeFen.getInstance().getResources().getColor(R.color.blueDark3), ""),
    PROFILE_BUTTON(5, R.string.profile_title, R.string.profile_body, R.drawable.ic_user_profile, -1, ""),
    SECURITY_BUTTON(6, R.string.security_title, R.string.security_body, R.drawable.ic_user_security, -1, ""),
    DIVIDER(7, -1, -1, -1, -1, ""),
    COMMUNICATION_PREFERENCES_HEADER(8, R.string.communication_preferences, -1, -1, -1, ""),
    /**
     * Only the six switch rows carry a non-empty argument key; every other row passes an empty
     * string.
     */
    PUSH_NOTIFICATIONS_SWITCH(9, R.string.push_notifications_title, R.string.push_notifications_body, -1, -1, "push-notifications"),
    ALERTS_SWITCH(10, R.string.alerts_title, R.string.alerts_body, -1, -1, "daily-report-for-new-listings"),
    LISTING_LEADS_SWITCH(11, R.string.listing_leads_title, R.string.listing_leads_body, -1, -1, "potential-tenant-lead-notifications"),
    LISTING_APPROVALS_SWITCH(12, R.string.listing_approvals_title, R.string.listing_approvals_body, -1, -1, "listing-approvals"),
    MONTHLY_REPORTS_SWITCH(13, R.string.monthly_reports_title, R.string.monthly_reports_body, -1, -1, "monthly-lead-reports"),
    LISTING_EXPIRING_SWITCH(14, R.string.listing_expiring_title, R.string.listing_expiring_body, -1, -1, "old-listing"),
    OTHER_HEADER(15, R.string.other, -1, -1, -1, ""),
    WEBSITE(16, R.string.website, -1, -1, -1, ""),
    APP_STORE(17, R.string.app_store, -1, -1, 1, ""),
    CONTACT_US(18, R.string.contact_us, -1, -1, -1, ""),
    SIGN_OUT(19, R.string.sign_out, -1, -1, -1, ""),
    DELETE_ACCOUNT(20, R.string.delete_account, -1, -1, -1, "");

    public final int value;
    public final int title;
    public final int subtitle;
    public final int icon;
    public final int textColor;
    public final String argument;

    UserDataType(int value, int title, int subtitle, int icon, int textColor, String argument) {
        this.value = value;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.textColor = textColor;
        this.argument = argument;
    }
}
