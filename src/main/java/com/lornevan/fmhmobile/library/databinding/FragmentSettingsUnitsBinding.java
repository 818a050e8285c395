/*
 * Binds the units settings layout, a LinearLayout root holding three Spinners and a standard
 * ProgressBar, to typed fields. inflate builds the layout and passes its root to bind, which
 * resolves each child by id and throws a NullPointerException naming the first one missing.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentSettingsUnitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A framework ProgressBar, not the BlockingProgressBar the other settings layouts use under the
   * same id name, so each layout decides its own type.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spSettingUnitsHeight;

  @NonNull
  public final Spinner spSettingUnitsTemp;

  @NonNull
  public final Spinner spSettingUnitsWeight;

  private FragmentSettingsUnitsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull Spinner spSettingUnitsHeight,
      @NonNull Spinner spSettingUnitsTemp, @NonNull Spinner spSettingUnitsWeight) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.spSettingUnitsHeight = spSettingUnitsHeight;
    this.spSettingUnitsTemp = spSettingUnitsTemp;
    this.spSettingUnitsWeight = spSettingUnitsWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller is responsible for placing getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives parent to the inflater for layout params only; the branch below decides whether the
    // root is attached.
    View root = inflater.inflate(R.layout.fragment_settings_units, parent, false);
    // Valid only with a non-null parent, because parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsUnitsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If sp_setting_units_temp is absent, for example, the first two lookups pass, id is set to
    // R.id.sp_setting_units_temp, and the break skips the weight lookup and construction.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sp_setting_units_height;
      Spinner spSettingUnitsHeight = ViewBindings.findChildViewById(rootView, id);
      if (spSettingUnitsHeight == null) {
        break missingId;
      }

      id = R.id.sp_setting_units_temp;
      Spinner spSettingUnitsTemp = ViewBindings.findChildViewById(rootView, id);
      if (spSettingUnitsTemp == null) {
        break missingId;
      }

      id = R.id.sp_setting_units_weight;
      Spinner spSettingUnitsWeight = ViewBindings.findChildViewById(rootView, id);
      if (spSettingUnitsWeight == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to hold.
      return new FragmentSettingsUnitsBinding((LinearLayout) rootView, progressBar,
          spSettingUnitsHeight, spSettingUnitsTemp, spSettingUnitsWeight);
    }
    // Converts the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
