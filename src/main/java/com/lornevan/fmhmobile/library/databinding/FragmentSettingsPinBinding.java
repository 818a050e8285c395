/*
 * Binds the PIN and passcode settings layout, whose root is a RelativeLayout, to nine typed fields
 * covering a switch, three buttons, text views, a container and a progress bar. Callers get an
 * instance from either inflate overload, which inflates the layout and hands the root to bind, or
 * by calling bind on a root they already have. bind resolves the views one after another and stops
 * at the first absent one, so the object exists only when all nine were found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class FragmentSettingsPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutPeruser;

  /**
   * Typed as the project's BlockingProgressBar, so the view with this id in this layout must be
   * that class; a mismatch fails with ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final TextView summary;

  @NonNull
  public final SwitchCompat swFingerprint;

  @NonNull
  public final AppCompatButton tvChangepasscode;

  @NonNull
  public final AppCompatButton tvCreatepasscode;

  @NonNull
  public final TextView tvFingerprintwarn;

  @NonNull
  public final AppCompatButton tvRemovepasscode;

  @NonNull
  public final TextView tvSettingsPin;

  /**
   * Only bind calls this, with references it has already checked for null.
   */
  private FragmentSettingsPinBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat layoutPeruser, @NonNull BlockingProgressBar progressBar,
      @NonNull TextView summary, @NonNull SwitchCompat swFingerprint,
      @NonNull AppCompatButton tvChangepasscode, @NonNull AppCompatButton tvCreatepasscode,
      @NonNull TextView tvFingerprintwarn, @NonNull AppCompatButton tvRemovepasscode,
      @NonNull TextView tvSettingsPin) {
    this.rootView = rootView;
    this.layoutPeruser = layoutPeruser;
    this.progressBar = progressBar;
    this.summary = summary;
    this.swFingerprint = swFingerprint;
    this.tvChangepasscode = tvChangepasscode;
    this.tvCreatepasscode = tvCreatepasscode;
    this.tvFingerprintwarn = tvFingerprintwarn;
    this.tvRemovepasscode = tvRemovepasscode;
    this.tvSettingsPin = tvSettingsPin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrowed from View to RelativeLayout so callers can use layout-specific methods without
    // casting.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; whether the root joins the parent is decided by
    // the branch below.
    View root = inflater.inflate(R.layout.fragment_settings_pin, parent, false);
    // Needs a non-null parent in this case, since addView is called on it unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order. For example, if layout_peruser and progressBar are present
    // but summary is absent, id equals R.id.summary at the break and the exception names summary;
    // views later in the order are never searched.
    missingId: {
      id = R.id.layout_peruser;
      LinearLayoutCompat layoutPeruser = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.sw_fingerprint;
      SwitchCompat swFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (swFingerprint == null) {
        break missingId;
      }

      id = R.id.tv_changepasscode;
      AppCompatButton tvChangepasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangepasscode == null) {
        break missingId;
      }

      id = R.id.tv_createpasscode;
      AppCompatButton tvCreatepasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatepasscode == null) {
        break missingId;
      }

      id = R.id.tv_fingerprintwarn;
      TextView tvFingerprintwarn = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprintwarn == null) {
        break missingId;
      }

      id = R.id.tv_removepasscode;
      AppCompatButton tvRemovepasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvRemovepasscode == null) {
        break missingId;
      }

      id = R.id.tv_settings_pin;
      TextView tvSettingsPin = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsPin == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a RelativeLayout; a different root
      // throws ClassCastException here.
      return new FragmentSettingsPinBinding((RelativeLayout) rootView, layoutPeruser, progressBar,
          summary, swFingerprint, tvChangepasscode, tvCreatepasscode, tvFingerprintwarn,
          tvRemovepasscode, tvSettingsPin);
    }
    // Turns the numeric id left by the failed step into its readable resource name, so the error
    // says which view is absent instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
