/*
 * Binds the view_scheduled_vv_waiting_room layout, whose root is a ScrollView, to typed references
 * for nineteen children: five LinearLayouts, four ImageViews, eight TextViews, a ConstraintLayout
 * and an included toolbar. Both inflate overloads pass the inflated root to bind. Bind looks the
 * children up by id in a fixed order and builds the instance only when every one is found. The
 * first missing child stops the search and is named in a NullPointerException. The toolbar is the
 * only child held as a nested binding rather than as a view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewScheduledVvWaitingRoomBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final LinearLayout btnCameraOff;

  @NonNull
  public final LinearLayout btnMicrophone;

  @NonNull
  public final LinearLayout btnMicrophoneOff;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivCameraOff;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivMicOff;

  @NonNull
  public final LinearLayout preVvStart;

  /**
   * Holds the ToolbarBinding made from the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvAdjustSettings;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCameraOff;

  @NonNull
  public final TextView tvCheckedin;

  @NonNull
  public final TextView tvCheckedinAfter;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvMicOff;

  @NonNull
  public final TextView tvWaitingRoomLabel;

  @NonNull
  public final ConstraintLayout vvWaitingroom;

  private ViewScheduledVvWaitingRoomBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnCamera, @NonNull LinearLayout btnCameraOff,
      @NonNull LinearLayout btnMicrophone, @NonNull LinearLayout btnMicrophoneOff,
      @NonNull ImageView ivCamera, @NonNull ImageView ivCameraOff, @NonNull ImageView ivMic,
      @NonNull ImageView ivMicOff, @NonNull LinearLayout preVvStart, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvAdjustSettings, @NonNull TextView tvCamera,
      @NonNull TextView tvCameraOff, @NonNull TextView tvCheckedin,
      @NonNull TextView tvCheckedinAfter, @NonNull TextView tvMic, @NonNull TextView tvMicOff,
      @NonNull TextView tvWaitingRoomLabel, @NonNull ConstraintLayout vvWaitingroom) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCameraOff = btnCameraOff;
    this.btnMicrophone = btnMicrophone;
    this.btnMicrophoneOff = btnMicrophoneOff;
    this.ivCamera = ivCamera;
    this.ivCameraOff = ivCameraOff;
    this.ivMic = ivMic;
    this.ivMicOff = ivMicOff;
    this.preVvStart = preVvStart;
    this.toolbar = toolbar;
    this.tvAdjustSettings = tvAdjustSettings;
    this.tvCamera = tvCamera;
    this.tvCameraOff = tvCameraOff;
    this.tvCheckedin = tvCheckedin;
    this.tvCheckedinAfter = tvCheckedinAfter;
    this.tvMic = tvMic;
    this.tvMicOff = tvMicOff;
    this.tvWaitingRoomLabel = tvWaitingRoomLabel;
    this.vvWaitingroom = vvWaitingroom;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScheduledVvWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScheduledVvWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only supplies layout params. Attaching
    // happens below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_scheduled_vv_waiting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScheduledVvWaitingRoomBinding bind(@NonNull View rootView) {
    int id;
    // On each miss the block is left with id still holding the id just searched. The code after
    // the block turns that id into the error message.
    missingId: {
      id = R.id.btn_camera;
      // Null means no view with this id is under rootView. Lookups run top to bottom, so if
      // btn_camera and tv_mic are both absent, only btn_camera is reported.
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_camera_off;
      LinearLayout btnCameraOff = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraOff == null) {
        break missingId;
      }

      id = R.id.btn_microphone;
      LinearLayout btnMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (btnMicrophone == null) {
        break missingId;
      }

      id = R.id.btn_microphone_off;
      LinearLayout btnMicrophoneOff = ViewBindings.findChildViewById(rootView, id);
      if (btnMicrophoneOff == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_camera_off;
      ImageView ivCameraOff = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraOff == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_mic_off;
      ImageView ivMicOff = ViewBindings.findChildViewById(rootView, id);
      if (ivMicOff == null) {
        break missingId;
      }

      id = R.id.pre_vv_start;
      LinearLayout preVvStart = ViewBindings.findChildViewById(rootView, id);
      if (preVvStart == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is handed to ToolbarBinding.bind instead of being stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the toolbar is already bound when a later view turns
      // out to be missing and the whole call throws.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_adjust_settings;
      TextView tvAdjustSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustSettings == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_camera_off;
      TextView tvCameraOff = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraOff == null) {
        break missingId;
      }

      id = R.id.tv_checkedin;
      TextView tvCheckedin = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckedin == null) {
        break missingId;
      }

      id = R.id.tv_checkedin_after;
      TextView tvCheckedinAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckedinAfter == null) {
        break missingId;
      }

      id = R.id.tv_mic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tv_mic_off;
      TextView tvMicOff = ViewBindings.findChildViewById(rootView, id);
      if (tvMicOff == null) {
        break missingId;
      }

      id = R.id.tv_waiting_room_label;
      TextView tvWaitingRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingRoomLabel == null) {
        break missingId;
      }

      id = R.id.vv_waitingroom;
      ConstraintLayout vvWaitingroom = ViewBindings.findChildViewById(rootView, id);
      if (vvWaitingroom == null) {
        break missingId;
      }

      // Cast and construction happen only after all nineteen lookups succeed. The arguments must
      // follow the constructor's parameter order, since several neighbours share a type and a swap
      // would still compile.
      return new ViewScheduledVvWaitingRoomBinding((ScrollView) rootView, btnCamera, btnCameraOff,
          btnMicrophone, btnMicrophoneOff, ivCamera, ivCameraOff, ivMic, ivMicOff, preVvStart,
          binding_toolbar, tvAdjustSettings, tvCamera, tvCameraOff, tvCheckedin, tvCheckedinAfter,
          tvMic, tvMicOff, tvWaitingRoomLabel, vvWaitingroom);
    }
    // Reached only by a break. getResourceName gives the full name of the missing id, which goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
