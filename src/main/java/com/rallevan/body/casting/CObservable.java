/*
 * Marks itself changed, then notifies observers in one call, since notifyObservers skips an
 * Observable that is not marked changed.
 */
package com.rallevan.body.casting;

import java.util.Observable;

public class CObservable extends Observable {

    public void notifyAllObservers() {
        setChanged();
        notifyObservers();
    }
}
