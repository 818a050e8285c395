/*
 * Names the three screens of the email compose flow, each pairing a fixed tag with a fragment. The
 * fragment getter builds a new instance on every read, so two reads give two different fragments.
 */
package com.lornevan.fmhmobile.library.views.email

import androidx.fragment.app.Fragment

sealed class EmailManagedFragment {
    abstract val fragment: Fragment
    abstract val tag: String?

    class OrganizationSelection: EmailManagedFragment() {
        override val tag: String = "OrgSelection"
        override val fragment: Fragment
            get() = EmailOrgFragment()
    }

    class ProviderSelection: EmailManagedFragment() {
        override val tag: String = "ProviderSelection"
        override val fragment: Fragment
            get() = EmailProviderFragment()
    }

    class OrganizationMessage: EmailManagedFragment() {
        /**
         * Same string that EmailOrgFragment passes to displaySupportedFragment to open this
         * screen.
         */
        override val tag: String = "OrgMessage"
        override val fragment: Fragment
            get() = EmailOrgMessageFragment()
    }

}
