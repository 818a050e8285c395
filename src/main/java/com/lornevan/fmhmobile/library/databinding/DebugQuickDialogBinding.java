/*
 * Connects the debug_quick_dialog layout to typed fields for one button, one RecyclerView and two
 * EditText inputs. inflate builds the view tree and passes its root to bind. bind looks up the
 * four children by id and either returns a binding holding them or throws, naming the first id it
 * could not find. A binding is only built after every lookup succeeds, so each public field of an
 * instance is non-null for its whole life, and getRoot hands back the top of the tree.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class DebugQuickDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final RecyclerView lvUserpwd;

  @NonNull
  public final EditText tvEnterpwd;

  @NonNull
  public final EditText tvEnteruser;

  @NonNull
  public static DebugQuickDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is left detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugQuickDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params during inflation.
    // Attaching, if asked for, is done by hand below, which means parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.debug_quick_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  private DebugQuickDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnAdd, @NonNull RecyclerView lvUserpwd,
      @NonNull EditText tvEnterpwd, @NonNull EditText tvEnteruser) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.lvUserpwd = lvUserpwd;
    this.tvEnterpwd = tvEnterpwd;
    this.tvEnteruser = tvEnteruser;
  }

  @NonNull
  public static DebugQuickDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if btnAdd is found but
    // lv_userpwd is not, the block is left with id still set to R.id.lv_userpwd.
    missingId: {
      id = R.id.btnAdd;
      AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.lv_userpwd;
      RecyclerView lvUserpwd = ViewBindings.findChildViewById(rootView, id);
      if (lvUserpwd == null) {
        break missingId;
      }

      id = R.id.tv_enterpwd;
      EditText tvEnterpwd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterpwd == null) {
        break missingId;
      }

      id = R.id.tv_enteruser;
      EditText tvEnteruser = ViewBindings.findChildViewById(rootView, id);
      if (tvEnteruser == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a LinearLayoutCompat; any other root type
      // throws ClassCastException here.
      return new DebugQuickDialogBinding((LinearLayoutCompat) rootView, btnAdd, lvUserpwd,
          tvEnterpwd, tvEnteruser);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
