package com.melmefen.views;

/**
 * Callbacks from the property type chips: a type group was clicked, or the list of types was
 * expanded or collapsed.
 */
public interface GenericListListener {

    void onPropertyTypeGroupClicked();
    void onPropertyTypesToggled();
}
