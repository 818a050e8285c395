/*
 * Binds the fragment_healthrecord_detail layout to typed fields: a RelativeLayout root, a header,
 * a RecyclerView, a title TextView and two buttons. The inflate methods inflate the layout and
 * pass its root to bind. bind checks each required id in turn and builds the object only when all
 * of them are found; otherwise it throws with the name of the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentHealthrecordDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnLearn;

  @NonNull
  public final AppCompatButton btnRenewal;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView tvRecordtitle;

  /**
   * Private and positional; bind is the only caller, and only after every lookup has returned a
   * view.
   */
  private FragmentHealthrecordDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnLearn, @NonNull AppCompatButton btnRenewal,
      @NonNull LinearLayout header, @NonNull RecyclerView listView,
      @NonNull TextView tvRecordtitle) {
    this.rootView = rootView;
    this.btnLearn = btnLearn;
    this.btnRenewal = btnRenewal;
    this.header = header;
    this.listView = listView;
    this.tvRecordtitle = tvRecordtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthrecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthrecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets inflate attach the view, so the returned root is the layout's own RelativeLayout;
    // attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_healthrecord_detail, parent, false);
    // A true value with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthrecordDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id is set before each lookup so that a break leaves the failing id in place. For
      // example, if btn_learn is found but btnRenewal is not, the exception names btnRenewal.
      id = R.id.btn_learn;
      AppCompatImageButton btnLearn = ViewBindings.findChildViewById(rootView, id);
      if (btnLearn == null) {
        break missingId;
      }

      id = R.id.btnRenewal;
      AppCompatButton btnRenewal = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewal == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_recordtitle;
      TextView tvRecordtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordtitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a RelativeLayout.
      return new FragmentHealthrecordDetailBinding((RelativeLayout) rootView, btnLearn, btnRenewal,
          header, listView, tvRecordtitle);
    }
    // Converts the id to its resource name for the message, so a missing tv_recordtitle shows as
    // text ending in id/tv_recordtitle instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
