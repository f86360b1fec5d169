/*
 * Carries one boolean, openWorkouts, fixed at construction and read through isOpenWorkouts().
 */
package com.rallevan.body.events;

public class ShowAllWorkoutsEvent {

    private boolean openWorkouts;

    public ShowAllWorkoutsEvent(boolean openWorkouts) {
        this.openWorkouts = openWorkouts;
    }

    public boolean isOpenWorkouts() {
        return openWorkouts;
    }
}
