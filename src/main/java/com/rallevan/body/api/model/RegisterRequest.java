package com.rallevan.body.api.model;

/**
 * Body of both sign-up and profile edit. The edit sets only the names and the birthday; Gson leaves
 * the null fields out.
 */
public class RegisterRequest {
    private String username;
    private String password;
    private String firstName;
    private String lastName;
    private long birthday;
    private String country;
    private String platform;
    private String appVersion;
    private String device;
    private String email;

    public RegisterRequest(String username, String password, String firstName, String lastName, long birthday, String country, String platform, String appVersion, String device, String email) {
        this.username = username;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.country = country;
        this.platform = platform;
        this.appVersion = appVersion;
        this.device = device;
        this.email = email;
    }

    public RegisterRequest(String firstName, String lastName, long birthday) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
    }
}
