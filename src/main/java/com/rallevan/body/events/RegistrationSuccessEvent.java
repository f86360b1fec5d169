/*
 * Holds no data; only the class identifies what it reports.
 */
package com.rallevan.body.events;

public class RegistrationSuccessEvent {

}
