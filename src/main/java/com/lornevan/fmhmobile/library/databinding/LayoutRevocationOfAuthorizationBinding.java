/*
 * Binds the revocation of authorization screen. inflate builds the layout and passes the root to
 * bind. bind finds seven children by id in a fixed order, wraps the toolbar view in a
 * ToolbarBinding, and only then builds the binding, so callers get either every view or a
 * NullPointerException naming the first id absent. The root must be a LinearLayout.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds layout_revocation_of_authorization: the document, its progress bar and the accept and
 * decline buttons, under the included toolbar.
 */
public final class LayoutRevocationOfAuthorizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ProgressBar documentProgressBar;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView revocationDocument;

  /**
   * A nested binding. The Toolbar view is toolbar.toolbar, which is also toolbar.getRoot().
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutRevocationOfAuthorizationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnDecline,
      @NonNull LinearLayout btnLayout, @NonNull ProgressBar documentProgressBar,
      @NonNull TextView header, @NonNull TextView revocationDocument,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.btnLayout = btnLayout;
    this.documentProgressBar = documentProgressBar;
    this.header = header;
    this.revocationDocument = revocationDocument;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRevocationOfAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRevocationOfAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only gives layout params. The addView below does the
    // attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_revocation_of_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRevocationOfAuthorizationBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      // Order matters only for reporting: with btn_accept and header both absent, the message
      // names btn_accept because the block stops at the first miss.
      id = R.id.btn_accept;
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      AppCompatButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.document_progress_bar;
      ProgressBar documentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (documentProgressBar == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.revocation_document;
      TextView revocationDocument = ViewBindings.findChildViewById(rootView, id);
      if (revocationDocument == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View. ToolbarBinding.bind casts it to Toolbar, throwing
      // ClassCastException rather than NullPointerException if the view has another class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // All seven children exist at this point. The root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutRevocationOfAuthorizationBinding((LinearLayout) rootView, btnAccept,
          btnDecline, btnLayout, documentProgressBar, header, revocationDocument, binding_toolbar);
    }
    // id here is the resource id that failed, turned into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
