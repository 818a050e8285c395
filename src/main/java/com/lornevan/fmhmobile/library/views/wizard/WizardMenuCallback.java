/*
 * Menu and action bar contract shared by the wizard host and its pages.
 */
package com.lornevan.fmhmobile.library.views.wizard;

public interface WizardMenuCallback {
	public String getTitle();
	public String getSubtitle();
	public boolean onBack();
	public boolean onClose();
	public boolean displayMenuBack();
	public boolean displayMenuClose();
}
