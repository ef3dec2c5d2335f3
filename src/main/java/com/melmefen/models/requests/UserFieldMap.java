package com.melmefen.models.requests;

import com.melmefen.utils.PreferenceUtils;

import java.util.HashMap;

/**
 * A utility class for storing user input field columns
 * and their corresponding values
 * */

public class UserFieldMap{

    public HashMap<String, String> fields = new HashMap<>();

    /**
     * Each getter returns an empty string when the key is absent, never null for a missing key.
     */
    public String getEmail() {
        return fields.containsKey("email") ? fields.get("email") : "";
    }

    public String getFullName() {
        return fields.containsKey("full_name") ? fields.get("full_name") : "";
    }

    public String getMessage() {
        return fields.containsKey("message") ? fields.get("message") : "";
    }

    public String getPassword() {
        return fields.containsKey("password") ? fields.get("password") : "";
    }

    public String getPhone() {
        return fields.containsKey("phone") ? fields.get("phone") : "";
    }

    public String getUnit() {
        return fields.containsKey("unit") ? fields.get("unit") : "";
    }

    /**
     * Puts the email and password credential fields into the map.
     */
    public UserFieldMap withEmailAndPassword(String email, String password){
        fields.put("email", email );
        fields.put("password" , password);

        return this;
    }

    public UserFieldMap withPasswordChange(String oldPassword, String newPassword, String confirmPassword){
        // The old password goes under "password", the same key getPassword reads.
        fields.put("password", oldPassword);
        fields.put("new_password", newPassword);
        fields.put("confirm_new_password", confirmPassword);

        return this;
    }

    public UserFieldMap withContactDetails(String fullName, String email, String phone) {
        fields.put("full_name", fullName);
        fields.put("email", email);
        fields.put("phone", phone);

        return this;
    }

    /**
     * Sets the trimmed email attribute
     */
    public void setEmail(String email){
        // Throws on null input, because trim is called before storing.
        fields.put("email", email.trim() );
    }

    /**
     * Sets the trimmed full name attribute
     */
    public void setFullName(String fullname){
        fields.put("full_name", fullname.trim() );
    }

    /**
     * Sets the trimmed message attribute
     */
    public void setMessage(String message){
        fields.put("message", message.trim() );
    }

    /**
     * Sets the trimmed phone attribute
     */
    public void setPhone(String phone){
        fields.put("phone", phone.trim());
    }

    /**
     * Sets the trimmed type attribute
     */
    public void setType(String type){
        fields.put("type", type.trim());
    }

    public void setUnit(String unit) {
        // Unlike the other setters, null is ignored and any earlier unit stays.
        if (unit != null) {
            fields.put("unit", unit.trim());
        }
    }


    /**
     * Saves name, email, phone and message in preferences
     */
    public void savePreferences(){
        // Only the name goes through a getter; email, phone and message pass null when absent.
        PreferenceUtils.setFullName( getFullName() );
        PreferenceUtils.setEmail( fields.get("email") );
        PreferenceUtils.savePhone( fields.get("phone") );
        PreferenceUtils.saveMessage( fields.get("message") );
    }
}
