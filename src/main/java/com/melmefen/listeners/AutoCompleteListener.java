/*
 * Single callback invoked with a geography once one has been selected.
 */
package com.melmefen.listeners;

import com.melmefen.models.graphql.GeographyKotlin;

public interface AutoCompleteListener {
    void onGeographySelected(GeographyKotlin geography);
}
