/*
 * Finds the two required child views by id and stores them in the target's fields, failing if
 * either is missing or of the wrong type. unbind clears those fields and can be called only once
 * per binding.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds the two required child views of VideoSessionMibevoView by id and clears them on unbind.
 */
public class VideoSessionMibevoView_ViewBinding implements Unbinder {
  private VideoSessionMibevoView target;

  @UiThread
  public VideoSessionMibevoView_ViewBinding(VideoSessionMibevoView target) {
    // The target view is also the source searched for its children.
    this(target, target);
  }

  @UiThread
  public VideoSessionMibevoView_ViewBinding(VideoSessionMibevoView target, View source) {
    this.target = target;

    target.viewSelf = Utils.findRequiredViewAsType(source, R.id.viewSelf, "field 'viewSelf'", FrameLayout.class);
    target.overlayText = Utils.findRequiredViewAsType(source, R.id.overlayText, "field 'overlayText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSessionMibevoView target = this.target;
    // Clearing target makes a second unbind throw, which is why the view nulls its unbinder after
    // calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSelf = null;
    target.overlayText = null;
  }
}
