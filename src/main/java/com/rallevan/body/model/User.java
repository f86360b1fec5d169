/*
 * A plain mutable holder: the no-argument constructor leaves every string null and both flags
 * false, and each field has one getter and one setter that only read or write it. Nothing here
 * combines premium and serverPremium, so callers decide how the two flags work together. No
 * serialVersionUID is declared, so Java derives one from the shape of the class, and adding,
 * removing or retyping a field can make earlier serialized copies unreadable.
 */
package com.rallevan.body.model;

import java.io.Serializable;

/**
 * The signed-in user, or a guest when the token is null. Kept in both DataModel (Java
 * serialization) and DataModel2 (Gson). premium is the local Play purchase flag, serverPremium the
 * flag the server reports.
 */
public class User implements Serializable {
    private String token;
    private String firstName;
    private String lastName;
    private String userName;
    private String country;
    private String email;
    private String birthday;
    private String imageUrl;
    private boolean premium;
    private boolean serverPremium;

    /**
     * Gson builds instances through this constructor when it reads a stored user, and any field
     * absent from the stored JSON keeps null or false.
     */
    public User() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isServerPremium() {
        return serverPremium;
    }

    public void setServerPremium(boolean serverPremium) {
        this.serverPremium = serverPremium;
    }
}
