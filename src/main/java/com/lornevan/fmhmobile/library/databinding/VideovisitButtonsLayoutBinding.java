/*
 * Holds the videovisit_buttons_layout hierarchy: a LinearLayout root and five SwitchIconView
 * children. inflate produces the views and calls bind, which resolves each child by id in a fixed
 * order. The binding is built only if all five are found. The first missing child stops the
 * lookups and is named in a NullPointerException, so callers get either a complete binding or
 * none.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.zagum.switchicon.SwitchIconView;
import com.lornevan.fmhmobile.library.R;

public final class VideovisitButtonsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchIconView btnCamera;

  @NonNull
  public final SwitchIconView btnCameraSwap;

  @NonNull
  public final SwitchIconView btnMic;

  @NonNull
  public final SwitchIconView btnSound;

  @NonNull
  public final SwitchIconView btnStartScreenShare;

  @NonNull
  public static VideovisitButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideovisitButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets the parent set layout params while
    // leaving attachment to the caller's flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.videovisit_buttons_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private VideovisitButtonsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchIconView btnCamera, @NonNull SwitchIconView btnCameraSwap,
      @NonNull SwitchIconView btnMic, @NonNull SwitchIconView btnSound,
      @NonNull SwitchIconView btnStartScreenShare) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCameraSwap = btnCameraSwap;
    this.btnMic = btnMic;
    this.btnSound = btnSound;
    this.btnStartScreenShare = btnStartScreenShare;
  }

  @NonNull
  public static VideovisitButtonsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order fixes which id is reported. If btn_camera and btn_mic are both absent, the
    // break happens at btn_camera and btn_mic is never searched.
    missingId: {
      id = R.id.btn_camera;
      // The assignment casts the found view to SwitchIconView, so a view with this id of another
      // class throws ClassCastException here rather than breaking out.
      SwitchIconView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_camera_swap;
      SwitchIconView btnCameraSwap = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraSwap == null) {
        break missingId;
      }

      id = R.id.btn_mic;
      SwitchIconView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      SwitchIconView btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btn_start_screen_share;
      SwitchIconView btnStartScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (btnStartScreenShare == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five children are found.
      return new VideovisitButtonsLayoutBinding((LinearLayout) rootView, btnCamera, btnCameraSwap,
          btnMic, btnSound, btnStartScreenShare);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
