package com.lornevan.fmhmobile.library.views.settings

/**
 * Key used to pass the current username.
 */
const val CURRENT_USERNAME = "currentUsername"
/**
 * Key used to flag that a username is being created.
 */
const val CREATE_USERNAME = "createUsername"
