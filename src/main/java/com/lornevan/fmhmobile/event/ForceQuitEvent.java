package com.lornevan.fmhmobile.event;

/**
 * Event published when the system needs to completely end the application.
 */

public class ForceQuitEvent {
}
