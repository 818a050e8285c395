/*
 * Callback contract for showing a named fragment or hiding the fragment.
 */
package com.lornevan.fmhmobile.library.views.email;

public interface EmailFragmentListener {

    public void displaySupportedFragment(String fragment_name, boolean goBack);

    public void hideFragment();
}
