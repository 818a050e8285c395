package com.lornevan.fmhmobile.library.views

// This defines a contract for adding an item, providing an action to take when a new item should be added.
interface AddItemPresenter {
    /**
     * Called when the user asks to add an item.
     */
    fun addNewItem()
}
