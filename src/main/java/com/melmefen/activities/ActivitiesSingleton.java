/*
 * Holds one eagerly created instance; the private constructor prevents creating any other.
 */
package com.melmefen.activities;

public final class ActivitiesSingleton {
    public static final ActivitiesSingleton INSTANCE = new ActivitiesSingleton();

    private ActivitiesSingleton() {
    }
}
