/*
 * Binds the view_tou_comm_prefs layout to four CheckBox fields, two for email and two for text,
 * each split between fmh and 3rd party. The layout has no standalone root: inflate places its
 * content into a required parent and then binds that parent. bind looks up the four boxes in order
 * and throws on the first one that is missing.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewTouCommPrefsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox cbEmail3rdParty;

  @NonNull
  public final CheckBox cbEmailFmh;

  @NonNull
  public final CheckBox cbText3rdParty;

  @NonNull
  public final CheckBox cbTextFmh;

  private ViewTouCommPrefsBinding(@NonNull View rootView, @NonNull CheckBox cbEmail3rdParty,
      @NonNull CheckBox cbEmailFmh, @NonNull CheckBox cbText3rdParty,
      @NonNull CheckBox cbTextFmh) {
    this.rootView = rootView;
    this.cbEmail3rdParty = cbEmail3rdParty;
    this.cbEmailFmh = cbEmailFmh;
    this.cbText3rdParty = cbText3rdParty;
    this.cbTextFmh = cbTextFmh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTouCommPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the parent explicitly because the annotation does not stop a null at run time, and
    // inflating into null would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent; bind then uses parent as the root, so getRoot
    // returns the caller's container.
    inflater.inflate(R.layout.view_tou_comm_prefs, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTouCommPrefsBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is overwritten before each lookup, so after a break it identifies exactly
    // which checkbox was not found.
    missingId: {
      id = R.id.cb_email_3rd_party;
      CheckBox cbEmail3rdParty = ViewBindings.findChildViewById(rootView, id);
      if (cbEmail3rdParty == null) {
        break missingId;
      }

      id = R.id.cb_email_fmh;
      CheckBox cbEmailFmh = ViewBindings.findChildViewById(rootView, id);
      if (cbEmailFmh == null) {
        break missingId;
      }

      id = R.id.cb_text_3rd_party;
      CheckBox cbText3rdParty = ViewBindings.findChildViewById(rootView, id);
      if (cbText3rdParty == null) {
        break missingId;
      }

      id = R.id.cb_text_fmh;
      CheckBox cbTextFmh = ViewBindings.findChildViewById(rootView, id);
      if (cbTextFmh == null) {
        break missingId;
      }

      // rootView is passed through uncast, so the container can be of any View type.
      return new ViewTouCommPrefsBinding(rootView, cbEmail3rdParty, cbEmailFmh, cbText3rdParty,
          cbTextFmh);
    }
    // The resource name in the message comes from the same Resources object as the view, so it
    // matches the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
