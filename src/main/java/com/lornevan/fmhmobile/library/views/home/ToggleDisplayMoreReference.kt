/*
 * The receiver is typed Any?, so a wrong or null receiver fails at the cast in invoke, when called
 * rather than when built.
 */
package com.lornevan.fmhmobile.library.views.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to HomeFragmentList.toggleDisplayMore, carrying the fragment as receiver.
 */
private class ToggleDisplayMoreReference internal constructor(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, HomeFragmentList::class.java, "toggleDisplayMore", "toggleDisplayMore(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {

    override fun invoke(itemId: String) {
        (this.receiver as HomeFragmentList).toggleDisplayMore(itemId)
    }

}
