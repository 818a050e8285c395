/*
 * Binds a folder row whose LinearLayout root holds a divider image, a folder text view and a
 * RelativeLayout. bind looks up the three children in order and exposes the root under two fields,
 * so healthSummaryContent and getRoot return the same object. A missing child stops the lookups
 * and raises an exception naming it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_folders.xml</code>.
 */
public final class TablerowFoldersBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView folderContent;

  /**
   * Same object as rootView: bind assigns the root itself here rather than looking up a child.
   */
  @NonNull
  public final LinearLayout healthSummaryContent;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public static TablerowFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the row, not parent; attachToParent then adds it,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.tablerow_folders, parent, false);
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

  private TablerowFoldersBinding(@NonNull LinearLayout rootView, @NonNull ImageView divider,
      @NonNull TextView folderContent, @NonNull LinearLayout healthSummaryContent,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.folderContent = folderContent;
    this.healthSummaryContent = healthSummaryContent;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public static TablerowFoldersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labelled block: a failed lookup jumps past the return with id naming the view that was
    // missing.
    missingId: {
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.folder_content;
      TextView folderContent = ViewBindings.findChildViewById(rootView, id);
      if (folderContent == null) {
        break missingId;
      }

      // No lookup and no null check here; the root is reused, and this cast throws
      // ClassCastException before relativeLayout is checked if the root is not a LinearLayout.
      LinearLayout healthSummaryContent = (LinearLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      return new TablerowFoldersBinding((LinearLayout) rootView, divider, folderContent,
          healthSummaryContent, relativeLayout);
    }
    // Example: a layout with no folder_content reports that id, since id was last set just before
    // the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
