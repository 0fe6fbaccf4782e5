/*
 * Gson target for the profile JSON of the /me request; field names match the JSON keys, and the
 * two annotated fields are mapped from snake_case keys.
 */
package com.selsadex.tnp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Profile fields of the Facebook /me request.
 */
public class FacebookUser {

    /**
     * These fields match the fields parameter that FacebookManager sends; any field missing from
     * the reply stays null.
     */
    private String id;
    private String name;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
