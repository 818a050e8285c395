/*
 * Holds a topic's position, name and description; the nested response type has no members.
 */
package com.lornevan.fmhmobile.library.views.support.model;

public class DeskTopic {

	int position;
	String name;
	String description;

	public static class DeskTopicResponse {
	}
}
