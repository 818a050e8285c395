package com.lornevan.fmhmobile.library.views.base

/**
 * Pairs a list item being deleted with the position it was at in the list.
 */
data class DeleteListItem(
    val position: Int,
    val data: Any
)
