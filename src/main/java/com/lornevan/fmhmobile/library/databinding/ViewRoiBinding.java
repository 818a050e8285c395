/*
 * Binds the view_roi layout, whose content is inflated straight into a caller's parent, to accept
 * and decline buttons and two TextViews. The parent becomes the root that getRoot returns. Bind
 * finds the four children in a fixed order and throws a NullPointerException naming the first
 * absent id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewRoiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvRoitxt;

  private ViewRoiBinding(@NonNull View rootView, @NonNull AppCompatButton btnAccept,
      @NonNull AppCompatButton btnDecline, @NonNull TextView tvHeader, @NonNull TextView tvRoitxt) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.tvHeader = tvHeader;
    this.tvRoitxt = tvRoitxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoiBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check makes a null parent fail at
    // once with the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag attaches the views to it, so bind searches parent
    // for btn_accept and the rest.
    inflater.inflate(R.layout.view_roi, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRoiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_accept;
      // findChildViewById is generic, so its result is cast to AppCompatButton on assignment. A
      // view of another type under this id gives ClassCastException rather than the missing-view
      // error.
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      AppCompatButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_roitxt;
      TextView tvRoitxt = ViewBindings.findChildViewById(rootView, id);
      if (tvRoitxt == null) {
        break missingId;
      }

      return new ViewRoiBinding(rootView, btnAccept, btnDecline, tvHeader, tvRoitxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
