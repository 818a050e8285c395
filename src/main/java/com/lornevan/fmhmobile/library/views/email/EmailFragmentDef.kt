/*
 * Annotation kept at runtime; its companion defines the string keys for org selection, org message
 * and provider selection.
 */
package com.lornevan.fmhmobile.library.views.email

@Retention(AnnotationRetention.RUNTIME)
annotation class EmailFragmentDef {
    companion object {
        const val ORG_SELECTION = "OrgSelection"
        const val ORG_MESSAGE = "OrgMessage"
        const val PROVIDER_SELECTION = "ProviderSelection"
    }
}
