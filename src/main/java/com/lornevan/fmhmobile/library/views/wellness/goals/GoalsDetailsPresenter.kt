package com.lornevan.fmhmobile.library.views.wellness.goals

/**
 * Key for the analyzing banner, kept as a constant so every lookup uses the same string.
 */
private const val BANNER_ANALYZING = """banner_analyzing"""
