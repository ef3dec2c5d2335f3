/*
 * Retrofit service interface with no endpoints; RentalsAPI creates it from each Retrofit instance
 * it builds.
 */
package com.melmefen.network.apis;

public interface ListingsAPI
{
}
