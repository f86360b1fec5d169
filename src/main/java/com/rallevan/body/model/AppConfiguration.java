/*
 * Holds app-level settings for the note shown on the home screen: whether the note is available,
 * its text, and which home screen section it links to.
 */
package com.rallevan.body.model;

public class AppConfiguration {

    /**
     * Kept as a raw int with default 0, and the getter returns that int. Callers decide what
     * counts as available.
     */
    private int isCasseysNoteAvailable = 0;
    private String casseysNoteText;
    private HOME_SCREEN_LINK casseysNoteLink;

    public int getIsCasseysNoteAvailable() {
        return isCasseysNoteAvailable;
    }

    public void setIsCasseysNoteAvailable(int isCasseysNoteAvailable) {
        this.isCasseysNoteAvailable = isCasseysNoteAvailable;
    }

    public String getCasseysNoteText() {
        return casseysNoteText;
    }

    public void setCasseysNoteText(String casseysNoteText) {
        this.casseysNoteText = casseysNoteText;
    }

    public HOME_SCREEN_LINK getCasseysNoteLink() {
        return casseysNoteLink;
    }

    public void setCasseysNoteLink(HOME_SCREEN_LINK casseysNoteLink) {
        this.casseysNoteLink = casseysNoteLink;
    }

    /**
     * The sections a home screen note can link to.
     */
    public enum HOME_SCREEN_LINK {
        CHALLENGES, PROGRAMS, VIDEOS, PROFILE
    }
}
