/*
 * Carries an int position fixed at construction and read via getPosition(); there is no setter.
 */
package com.rallevan.body.events;

public class ButtonSignUpClickEvent {

    private int position;

    public ButtonSignUpClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
