/*
 * Holds typed references to the views of the fragment_device_settings layout: a RelativeLayout
 * root with four required children. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id in declaration order. It returns a binding holding all
 * four, or throws on the first id it cannot find. Instances never change after construction, and
 * callers attach or display the tree through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentDeviceSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutPeruser;

  @NonNull
  public final TextView signInAndSecurityNote;

  @NonNull
  public final LinearLayout tvCommPref;

  @NonNull
  public final LinearLayout tvSettingsPin;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private FragmentDeviceSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat layoutPeruser, @NonNull TextView signInAndSecurityNote,
      @NonNull LinearLayout tvCommPref, @NonNull LinearLayout tvSettingsPin) {
    this.rootView = rootView;
    this.layoutPeruser = layoutPeruser;
    this.signInAndSecurityNote = signInAndSecurityNote;
    this.tvCommPref = tvCommPref;
    this.tvSettingsPin = tvSettingsPin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_* attributes are resolved against it;
    // attaching is left to the explicit addView below. If attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the child that was
    // not found.
    int id;
    missingId: {
      id = R.id.layout_peruser;
      LinearLayoutCompat layoutPeruser = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeruser == null) {
        break missingId;
      }

      id = R.id.sign_in_and_security_note;
      TextView signInAndSecurityNote = ViewBindings.findChildViewById(rootView, id);
      if (signInAndSecurityNote == null) {
        break missingId;
      }

      id = R.id.tvCommPref;
      LinearLayout tvCommPref = ViewBindings.findChildViewById(rootView, id);
      if (tvCommPref == null) {
        break missingId;
      }

      id = R.id.tv_settings_pin;
      LinearLayout tvSettingsPin = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsPin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Binding any other view type
      // throws ClassCastException here, and only after all four lookups have succeeded.
      return new FragmentDeviceSettingsBinding((RelativeLayout) rootView, layoutPeruser,
          signInAndSecurityNote, tvCommPref, tvSettingsPin);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
