package com.melmefen.models.requests;

import java.util.HashMap;

/**
 * A utility class for storing user input field columns
 * and their corresponding values
 * */
public class SubmissionFieldMap {

    /**
     * Keys are column names and values are the user's input.
     */
    public HashMap<String, String> fields = new HashMap<>();

}
