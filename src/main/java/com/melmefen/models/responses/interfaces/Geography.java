/*
 * Marker interface with no members; Listing implements it so it can be handled as a Geography.
 */
package com.melmefen.models.responses.interfaces;

public interface Geography {
}
