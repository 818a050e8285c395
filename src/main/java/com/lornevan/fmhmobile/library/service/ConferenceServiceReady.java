package com.lornevan.fmhmobile.library.service;

/**
 * Posted once ConferenceService runs in the foreground, so screen capture may start.
 */
public class ConferenceServiceReady {
}
