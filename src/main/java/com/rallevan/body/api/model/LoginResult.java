package com.rallevan.body.api.model;

/**
 * The user as the server returns it after register, login, edit and photo upload. progress is the
 * legacy UserData JSON as a string, progress2 the current progress, photo a path on the media host.
 */
public class LoginResult {
    private String token;
    private String firstName;
    private String lastName;
    private String username;
    private String country;
    private String email;
    private String birthday;
    private Purchase purchase;
    private String progress;
    private ProgressRequest progress2;
    private String photo;

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public String getProgress() {
        return progress;
    }

    public ProgressRequest getProgress2() {
        return progress2;
    }

    public String getPhoto() {
        return photo;
    }

    public static class Purchase {
        private boolean premium;

        public boolean isPremium() {
            return premium;
        }
    }
}
