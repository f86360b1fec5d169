/*
 * An empty package-private class with no members or behaviour.
 */
package com.rallevan.body.fragment;

class WorkoutDetailsFragment {
}
