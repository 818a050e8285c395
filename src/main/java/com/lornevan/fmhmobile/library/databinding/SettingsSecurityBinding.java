/*
 * Binds the settings_security layout to thirteen typed child references. The layout is rooted at a
 * RelativeLayout. Six of the children are TextViews, six are LinearLayout containers, and one is a
 * nested ToolbarBinding. inflate creates the tree, optionally attaches it, and passes the root to
 * bind. bind resolves every child by id in a fixed sequence and throws on the first one missing,
 * so a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class SettingsSecurityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView createUsername;

  @NonNull
  public final TextView currentUsername;

  @NonNull
  public final TextView organizationList;

  @NonNull
  public final TextView passwordChanged;

  @NonNull
  public final TextView settingsLabel;

  /**
   * Held as a binding rather than a raw View, so the toolbar's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout tv2fa;

  @NonNull
  public final TextView tv2faStatus;

  @NonNull
  public final LinearLayout tvChangePassword;

  @NonNull
  public final LinearLayout tvChangeUsername;

  @NonNull
  public final LinearLayout tvCreateUsername;

  @NonNull
  public final LinearLayout tvOrganizationSso;

  @NonNull
  public final LinearLayout tvSettingsPin;

  @NonNull
  public static SettingsSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the RelativeLayout root itself. parent only provides layout
    // parameters at this point.
    View root = inflater.inflate(R.layout.settings_security, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true requires a non-null parent, since addView is invoked on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private SettingsSecurityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createUsername, @NonNull TextView currentUsername,
      @NonNull TextView organizationList, @NonNull TextView passwordChanged,
      @NonNull TextView settingsLabel, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout tv2fa, @NonNull TextView tv2faStatus,
      @NonNull LinearLayout tvChangePassword, @NonNull LinearLayout tvChangeUsername,
      @NonNull LinearLayout tvCreateUsername, @NonNull LinearLayout tvOrganizationSso,
      @NonNull LinearLayout tvSettingsPin) {
    this.rootView = rootView;
    this.createUsername = createUsername;
    this.currentUsername = currentUsername;
    this.organizationList = organizationList;
    this.passwordChanged = passwordChanged;
    this.settingsLabel = settingsLabel;
    this.toolbar = toolbar;
    this.tv2fa = tv2fa;
    this.tv2faStatus = tv2faStatus;
    this.tvChangePassword = tvChangePassword;
    this.tvChangeUsername = tvChangeUsername;
    this.tvCreateUsername = tvCreateUsername;
    this.tvOrganizationSso = tvOrganizationSso;
    this.tvSettingsPin = tvSettingsPin;
  }

  @NonNull
  public static SettingsSecurityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Checks follow the field declaration order. When several views are missing, the message
      // names the earliest one, for example create_username before current_username.
      id = R.id.create_username;
      TextView createUsername = ViewBindings.findChildViewById(rootView, id);
      if (createUsername == null) {
        break missingId;
      }

      id = R.id.current_username;
      TextView currentUsername = ViewBindings.findChildViewById(rootView, id);
      if (currentUsername == null) {
        break missingId;
      }

      id = R.id.organization_list;
      TextView organizationList = ViewBindings.findChildViewById(rootView, id);
      if (organizationList == null) {
        break missingId;
      }

      id = R.id.password_changed;
      TextView passwordChanged = ViewBindings.findChildViewById(rootView, id);
      if (passwordChanged == null) {
        break missingId;
      }

      id = R.id.settings_label;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it only hosts the nested binding. Its concrete type is not
      // checked here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar view is found, ahead of the remaining
      // lookups. The constructor stores this binding object, not the View.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_2fa;
      // findChildViewById is generic, so the result is cast to the declared type on assignment.
      // tv_2fa must be a LinearLayout and tv_2fa_status a TextView, or a ClassCastException is
      // thrown here instead of the missing-view exception.
      LinearLayout tv2fa = ViewBindings.findChildViewById(rootView, id);
      if (tv2fa == null) {
        break missingId;
      }

      id = R.id.tv_2fa_status;
      TextView tv2faStatus = ViewBindings.findChildViewById(rootView, id);
      if (tv2faStatus == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      LinearLayout tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_change_username;
      LinearLayout tvChangeUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeUsername == null) {
        break missingId;
      }

      id = R.id.tv_create_username;
      LinearLayout tvCreateUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateUsername == null) {
        break missingId;
      }

      id = R.id.tv_organization_sso;
      LinearLayout tvOrganizationSso = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganizationSso == null) {
        break missingId;
      }

      id = R.id.tv_settings_pin;
      LinearLayout tvSettingsPin = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsPin == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout. Any other root
      // type throws ClassCastException.
      return new SettingsSecurityBinding((RelativeLayout) rootView, createUsername, currentUsername,
          organizationList, passwordChanged, settingsLabel, binding_toolbar, tv2fa, tv2faStatus,
          tvChangePassword, tvChangeUsername, tvCreateUsername, tvOrganizationSso, tvSettingsPin);
    }
    // The resource name gives a readable package:id/name in the message for whichever id was last
    // assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
