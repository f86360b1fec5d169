/*
 * Carries nothing; its type alone distinguishes it from other classes.
 */
package com.rallevan.body.events;

public class LoginSuccessEvent {

}
