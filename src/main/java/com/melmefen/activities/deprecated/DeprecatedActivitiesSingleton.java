/*
 * Holds one eagerly created instance; the private constructor prevents creating any other
 * instance.
 */
package com.melmefen.activities.deprecated;

public final class DeprecatedActivitiesSingleton {
    public static final DeprecatedActivitiesSingleton INSTANCE = new DeprecatedActivitiesSingleton();

    private DeprecatedActivitiesSingleton() {
    }
}
