// Stand-in for com.github.florent37.viewanimator.AnimationListener (ViewAnimator 1.x): the end-of-animation callback.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
