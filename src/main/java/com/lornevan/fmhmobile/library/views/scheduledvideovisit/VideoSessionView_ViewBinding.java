/*
 * Binds a VideoSessionView to its flipper, bottom navigation, session and summary views, overlay
 * and control views. Six clickable views feed two handlers: the leave and exit areas call
 * topButtonsClicked with the tapped view, and the four icon buttons call sideButtonClicked with
 * that view as a SwitchIconView. It also groups the icon buttons and the two side panels into
 * arrays on the target. unbind clears every field, including the arrays, and removes all six
 * listeners; a second call throws.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.zagum.switchicon.SwitchIconView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.videovisit.VideoSessionSummaryView;
import com.lornevan.fmhmobile.library.views.mibevo.MibevoSessionView;

public class VideoSessionView_ViewBinding implements Unbinder {
  private VideoSessionView target;

  /**
   * Six views kept only so unbind can remove their listeners; none of them is held in a single
   * field of its own on the target.
   */
  private View leaveView;

  private View exitView;

  private View cameraSwapView;

  private View cameraView;

  private View micView;

  private View soundView;

  @UiThread
  public VideoSessionView_ViewBinding(VideoSessionView target) {
    this(target, target);
  }

  @UiThread
  public VideoSessionView_ViewBinding(final VideoSessionView target, View source) {
    this.target = target;

    View view;
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.vv_flipper, "field 'viewFlipper'", ViewFlipper.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.mibevoView = Utils.findRequiredViewAsType(source, R.id.vv_mibevo_view, "field 'mibevoView'", MibevoSessionView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.vv_summary_view, "field 'summaryView'", VideoSessionSummaryView.class);
    // viewAttachments and viewOverlay are plain Views, so any widget type satisfies these ids.
    target.viewAttachments = Utils.findRequiredView(source, R.id.vv_view_attachments, "field 'viewAttachments'");
    target.viewOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'viewOverlay'");
    // btnLeave and btnExit are bound to btn_back and btn_exitvisit, while the taps are caught
    // below on the separate ids view_leave and view_exit.
    target.btnLeave = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnLeave'", TextView.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exitvisit, "field 'btnExit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_leave, "method 'topButtonsClicked'");
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both top listeners pass the raw view, so topButtonsClicked must tell leave from exit by
        // the view it receives.
        target.topButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_exit, "method 'topButtonsClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_swap, "method 'sideButtonClicked'");
    cameraSwapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the tapped view for sideButtonClicked and throws, naming doClick and
        // sideButtonClicked, if the view at this id is not a SwitchIconView.
        target.sideButtonClicked(Utils.castParam(p0, "doClick", 0, "sideButtonClicked", 0, SwitchIconView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'sideButtonClicked'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sideButtonClicked(Utils.castParam(p0, "doClick", 0, "sideButtonClicked", 0, SwitchIconView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mic, "method 'sideButtonClicked'");
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sideButtonClicked(Utils.castParam(p0, "doClick", 0, "sideButtonClicked", 0, SwitchIconView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sound, "method 'sideButtonClicked'");
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sideButtonClicked(Utils.castParam(p0, "doClick", 0, "sideButtonClicked", 0, SwitchIconView.class));
      }
    });
    // These lookups return the same view objects that received listeners above. The order follows
    // the arguments, so btnCameras[0] is the camera-swap button and btnCameras[1] the camera
    // button, while btnSounds holds mic then sound.
    target.btnCameras = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_camera_swap, "field 'btnCameras'", SwitchIconView.class), Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCameras'", SwitchIconView.class));
    target.btnSounds = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_mic, "field 'btnSounds'", SwitchIconView.class), Utils.findRequiredViewAsType(source, R.id.btn_sound, "field 'btnSounds'", SwitchIconView.class));
    // rightPanel is listed first, so panels[0] is the right panel and panels[1] the left.
    target.panels = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.rightPanel, "field 'panels'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.leftPanel, "field 'panels'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSessionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.bottomNavigation = null;
    target.mibevoView = null;
    target.summaryView = null;
    target.viewAttachments = null;
    target.viewOverlay = null;
    target.btnLeave = null;
    target.btnExit = null;
    // The arrays are dropped as a whole; their elements are the same views whose listeners are
    // removed below.
    target.btnCameras = null;
    target.btnSounds = null;
    target.panels = null;

    leaveView.setOnClickListener(null);
    leaveView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    cameraSwapView.setOnClickListener(null);
    cameraSwapView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    micView.setOnClickListener(null);
    micView = null;
    soundView.setOnClickListener(null);
    soundView = null;
  }
}
