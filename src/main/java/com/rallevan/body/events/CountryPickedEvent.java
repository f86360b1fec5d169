package com.rallevan.body.events;

/**
 * Fired when a country is chosen in the country picker.
 */
public class CountryPickedEvent {
    private String country;

    public CountryPickedEvent(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
