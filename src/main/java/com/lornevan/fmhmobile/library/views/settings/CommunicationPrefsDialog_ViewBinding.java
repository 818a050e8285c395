/*
 * Finds the six SwitchCompat views of CommunicationPrefsDialog in an inflated layout and assigns
 * them to the dialog's fields, then nulls them again on unbind. ButterKnife.bind in the dialog's
 * onCreateDialog creates it, and the target reference it keeps is what lets unbind clear those
 * fields.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class CommunicationPrefsDialog_ViewBinding implements Unbinder {
  private CommunicationPrefsDialog target;

  @UiThread
  public CommunicationPrefsDialog_ViewBinding(CommunicationPrefsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not a
    // SwitchCompat. The quoted field name is only used in that error message.
    target.switchGoals = Utils.findRequiredViewAsType(source, R.id.switch_prefs_goals, "field 'switchGoals'", SwitchCompat.class);
    target.switchReminders = Utils.findRequiredViewAsType(source, R.id.switch_prefs_reminders, "field 'switchReminders'", SwitchCompat.class);
    target.switch_appt_reminders = Utils.findRequiredViewAsType(source, R.id.switch_prefs_appt_reminders, "field 'switch_appt_reminders'", SwitchCompat.class);
    target.switch_appt_updates = Utils.findRequiredViewAsType(source, R.id.switch_prefs_appt_updates, "field 'switch_appt_updates'", SwitchCompat.class);
    target.switch_rec_updates = Utils.findRequiredViewAsType(source, R.id.switch_prefs_rec_updates, "field 'switch_rec_updates'", SwitchCompat.class);
    target.switch_provider_comm = Utils.findRequiredViewAsType(source, R.id.switch_prefs_rec_provider_comm, "field 'switch_provider_comm'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationPrefsDialog target = this.target;
    // unbind may run once: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the views of the dismissed layout.
    target.switchGoals = null;
    target.switchReminders = null;
    target.switch_appt_reminders = null;
    target.switch_appt_updates = null;
    target.switch_rec_updates = null;
    target.switch_provider_comm = null;
  }
}
