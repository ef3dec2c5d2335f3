/*
 * Declares no fields, so Gson skips every key of a tour object.
 */
package com.melmefen.models.responses.listing.fields;

import java.io.Serializable;

public class Tour implements Serializable {

}
