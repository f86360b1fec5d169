/*
 * Unlike the other fail types, it has no BaseFailEvent parent and carries no error.
 */
package com.rallevan.body.events;

public class GetUserFailEvent {
}
