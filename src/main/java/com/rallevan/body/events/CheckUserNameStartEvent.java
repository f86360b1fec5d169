/*
 * Empty marker class: it holds no data, so only its type distinguishes it.
 */
package com.rallevan.body.events;

public class CheckUserNameStartEvent {
}
