/*
 * Binds the push and communication preference layout to typed references: a LinearLayoutCompat of
 * preference switches, a per-user LinearLayout, a blocking progress bar, a summary text and eight
 * SwitchCompat toggles. inflate creates the view tree from the layout resource and passes its root
 * to bind. bind finds each required view by id and gives up at the first one missing. The finished
 * object only stores these references and reads nothing from the switches, so callers handle
 * checked state and listeners through the fields.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class FragmentSettingsPushBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutCommPrefs;

  /**
   * A plain LinearLayout here, so the layout_peruser element in this layout must be a LinearLayout
   * or a subclass; other layouts that use the same id name can declare another type.
   */
  @NonNull
  public final LinearLayout layoutPeruser;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final TextView summary;

  /**
   * Eight of the fields are SwitchCompat, and each one must be found for bind to succeed, so
   * removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final SwitchCompat switchForPush;

  @NonNull
  public final SwitchCompat switchOrganizationBulletin;

  @NonNull
  public final SwitchCompat switchPrefsApptReminders;

  @NonNull
  public final SwitchCompat switchPrefsApptUpdates;

  @NonNull
  public final SwitchCompat switchPrefsGoals;

  @NonNull
  public final SwitchCompat switchPrefsRecProviderComm;

  @NonNull
  public final SwitchCompat switchPrefsRecUpdates;

  @NonNull
  public final SwitchCompat switchPrefsReminders;

  /**
   * Reachable only from bind, which passes twelve views it has already checked for null plus the
   * root.
   */
  private FragmentSettingsPushBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat layoutCommPrefs, @NonNull LinearLayout layoutPeruser,
      @NonNull BlockingProgressBar progressBar, @NonNull TextView summary,
      @NonNull SwitchCompat switchForPush, @NonNull SwitchCompat switchOrganizationBulletin,
      @NonNull SwitchCompat switchPrefsApptReminders, @NonNull SwitchCompat switchPrefsApptUpdates,
      @NonNull SwitchCompat switchPrefsGoals, @NonNull SwitchCompat switchPrefsRecProviderComm,
      @NonNull SwitchCompat switchPrefsRecUpdates, @NonNull SwitchCompat switchPrefsReminders) {
    this.rootView = rootView;
    this.layoutCommPrefs = layoutCommPrefs;
    this.layoutPeruser = layoutPeruser;
    this.progressBar = progressBar;
    this.summary = summary;
    this.switchForPush = switchForPush;
    this.switchOrganizationBulletin = switchOrganizationBulletin;
    this.switchPrefsApptReminders = switchPrefsApptReminders;
    this.switchPrefsApptUpdates = switchPrefsApptUpdates;
    this.switchPrefsGoals = switchPrefsGoals;
    this.switchPrefsRecProviderComm = switchPrefsRecProviderComm;
    this.switchPrefsRecUpdates = switchPrefsRecUpdates;
    this.switchPrefsReminders = switchPrefsReminders;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returned as the concrete RelativeLayout so callers can add or position children without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPushBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root even when a parent is given, which
    // is the view bind has to search.
    View root = inflater.inflate(R.layout.fragment_settings_push, parent, false);
    // Attaching is done by hand only on request, and parent must be non-null when attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPushBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before searching, so after any break, id identifies the first required
    // view not found, and later steps never run.
    missingId: {
      id = R.id.layout_comm_prefs;
      LinearLayoutCompat layoutCommPrefs = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommPrefs == null) {
        break missingId;
      }

      id = R.id.layout_peruser;
      LinearLayout layoutPeruser = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeruser == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // This id mixes case, so the R.id constant keeps the same spelling while the field name
      // becomes switchForPush.
      id = R.id.switch_ForPush;
      SwitchCompat switchForPush = ViewBindings.findChildViewById(rootView, id);
      if (switchForPush == null) {
        break missingId;
      }

      id = R.id.switch_organization_bulletin;
      SwitchCompat switchOrganizationBulletin = ViewBindings.findChildViewById(rootView, id);
      if (switchOrganizationBulletin == null) {
        break missingId;
      }

      id = R.id.switch_prefs_appt_reminders;
      SwitchCompat switchPrefsApptReminders = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefsApptReminders == null) {
        break missingId;
      }

      id = R.id.switch_prefs_appt_updates;
      SwitchCompat switchPrefsApptUpdates = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefsApptUpdates == null) {
        break missingId;
      }

      id = R.id.switch_prefs_goals;
      SwitchCompat switchPrefsGoals = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefsGoals == null) {
        break missingId;
      }

      id = R.id.switch_prefs_rec_provider_comm;
      SwitchCompat switchPrefsRecProviderComm = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefsRecProviderComm == null) {
        break missingId;
      }

      id = R.id.switch_prefs_rec_updates;
      SwitchCompat switchPrefsRecUpdates = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefsRecUpdates == null) {
        break missingId;
      }

      id = R.id.switch_prefs_reminders;
      SwitchCompat switchPrefsReminders = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefsReminders == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout must keep that root type or this line
      // throws ClassCastException.
      return new FragmentSettingsPushBinding((RelativeLayout) rootView, layoutCommPrefs,
          layoutPeruser, progressBar, summary, switchForPush, switchOrganizationBulletin,
          switchPrefsApptReminders, switchPrefsApptUpdates, switchPrefsGoals,
          switchPrefsRecProviderComm, switchPrefsRecUpdates, switchPrefsReminders);
    }
    // Example: if the first six lookups succeed but switch_prefs_appt_reminders is missing, id is
    // R.id.switch_prefs_appt_reminders, and the message ends with its full
    // "<package>:id/switch_prefs_appt_reminders" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
