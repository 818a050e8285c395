/*
 * Binds a health tool list item: a RelativeLayout root with two TextViews and an IconTextView.
 * bind looks up the three children in order and reuses the root as the content field. It builds
 * the holder only if every lookup succeeds.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class HealthToolListItemBinding implements ViewBinding {
  @NonNull
  public final TextView appText;

  @NonNull
  public final TextView appTitle;

  /**
   * Holds the root itself, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final IconTextView leaveIcon;

  @NonNull
  private final RelativeLayout rootView;

  private HealthToolListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView appText, @NonNull TextView appTitle, @NonNull RelativeLayout content, @NonNull IconTextView leaveIcon) {
    this.rootView = rootView;
    this.appText = appText;
    this.appTitle = appTitle;
    this.content = content;
    this.leaveIcon = leaveIcon;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static HealthToolListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthToolListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params. The attaching is done by hand below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.health_tool_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthToolListItemBinding bind(@NonNull View rootView) {
    // id follows the lookup in progress, so the throw names the first absent view out of app_text,
    // app_title and leave_icon.
    int id = R.id.app_text;
    TextView appText = (TextView) ViewBindings.findChildViewById(rootView, R.id.app_text);
    if (appText != null) {
      id = R.id.app_title;
      TextView appTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.app_title);
      if (appTitle != null) {
        // No lookup is needed for content, since it is the root cast to RelativeLayout. The cast
        // runs only after both TextViews are found, so a wrong root type surfaces here rather than
        // before them.
        RelativeLayout content = (RelativeLayout) rootView;
        id = R.id.leave_icon;
        IconTextView leaveIcon = (IconTextView) ViewBindings.findChildViewById(rootView, R.id.leave_icon);
        if (leaveIcon != null) {
          return new HealthToolListItemBinding((RelativeLayout) rootView, appText, appTitle, content, leaveIcon);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
