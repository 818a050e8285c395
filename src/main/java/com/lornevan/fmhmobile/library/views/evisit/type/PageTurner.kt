package com.lornevan.fmhmobile.library.views.evisit.type

/**
 | Set the class attributes, either in the constructor or after by calling the set method.
 |
 | You may create and initialize with values or set the values after initialization.
 */
internal class PageTurner (var orgChoiceOn: Boolean, var page: Int)
