package com.lornevan.fmhmobile.library.views.base

/**
 * File-private bundle key, so only code in this file can use it.
 */
private val KEY_VM_CLASS = "key_vm_class"
