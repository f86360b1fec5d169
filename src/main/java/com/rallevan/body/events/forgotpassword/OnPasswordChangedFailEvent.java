/*
 * Empty class with no BaseFailEvent parent, so it carries no error message or status.
 */
package com.rallevan.body.events.forgotpassword;

public class OnPasswordChangedFailEvent {
}
