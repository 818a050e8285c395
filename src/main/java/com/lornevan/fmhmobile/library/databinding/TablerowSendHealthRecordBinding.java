/*
 * Binds a send-health-record row: a LinearLayout root holding two check boxes with ids checkBox
 * and checkBox2. inflate creates the row and hands it to bind, which looks up both boxes, throwing
 * with the missing id's name if either is absent, and otherwise builds the binding through the
 * private constructor.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_send_health_record.xml</code>.
 */
public final class TablerowSendHealthRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public static TablerowSendHealthRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowSendHealthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the row itself; attachToParent then adds it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tablerow_send_health_record, parent, false);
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

  private TablerowSendHealthRecordBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull CheckBox checkBox2) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBox2 = checkBox2;
  }

  /**
   * checkBox is looked up before checkBox2, so when both are absent only checkBox is named in the
   * exception.
   */
  @NonNull
  public static TablerowSendHealthRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      // The cast runs only after both boxes are found; a root other than a LinearLayout throws
      // ClassCastException here.
      return new TablerowSendHealthRecordBinding((LinearLayout) rootView, checkBox, checkBox2);
    }
    // id holds whichever lookup failed; getResourceName converts it to a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
