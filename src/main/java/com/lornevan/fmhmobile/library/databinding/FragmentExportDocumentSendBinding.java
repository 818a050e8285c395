/*
 * Wraps the fragment_export_document_send layout in an object that holds its sixteen views in
 * typed fields. These are an encryption checkbox and label, two email text inputs, a password
 * input layout, HTML and XML export rows with their icons, titles and descriptions, a disclaimer,
 * a progress bar and an email container. Creation follows one path: an inflate overload builds the
 * tree from the layout, then bind finds each child by id in a set order and stops at the first one
 * that is absent. The private constructor stores the views once in final fields and is called only
 * after every lookup succeeded, so no field of a returned binding is null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class FragmentExportDocumentSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbEncrypt;

  /**
   * Typed as TextInputEditText, so the view with id ed_email must be that class or a subclass of
   * it, or bind fails with a ClassCastException at its lookup.
   */
  @NonNull
  public final TextInputEditText edEmail;

  @NonNull
  public final TextInputEditText edEmailPassword;

  @NonNull
  public final ImageView ivHtmlIcon;

  @NonNull
  public final ImageView ivXmlIcon;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final RelativeLayout layoutExportHtml;

  @NonNull
  public final RelativeLayout layoutExportXml;

  /**
   * Uses the same R.id.progressBar as the chooser and feedback bindings. bind searches only under
   * the root it is given, so the shared id picks the bar of this layout.
   */
  @NonNull
  public final BlockingProgressBar progressBar;

  /**
   * The password field is reached through its TextInputLayout here and separately as
   * edEmailPassword; the two lookups are independent and both must succeed.
   */
  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvEncrypt;

  @NonNull
  public final TextView tvHtmlDescription;

  @NonNull
  public final TextView tvHtmlTitle;

  @NonNull
  public final TextView tvXmlDescription;

  @NonNull
  public final TextView tvXmlTitle;

  private FragmentExportDocumentSendBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbEncrypt, @NonNull TextInputEditText edEmail,
      @NonNull TextInputEditText edEmailPassword, @NonNull ImageView ivHtmlIcon,
      @NonNull ImageView ivXmlIcon, @NonNull LinearLayout layoutEmail,
      @NonNull RelativeLayout layoutExportHtml, @NonNull RelativeLayout layoutExportXml,
      @NonNull BlockingProgressBar progressBar, @NonNull TextInputLayout tilPassword,
      @NonNull TextView tvDisclaimer, @NonNull TextView tvEncrypt,
      @NonNull TextView tvHtmlDescription, @NonNull TextView tvHtmlTitle,
      @NonNull TextView tvXmlDescription, @NonNull TextView tvXmlTitle) {
    this.rootView = rootView;
    this.cbEncrypt = cbEncrypt;
    this.edEmail = edEmail;
    this.edEmailPassword = edEmailPassword;
    this.ivHtmlIcon = ivHtmlIcon;
    this.ivXmlIcon = ivXmlIcon;
    this.layoutEmail = layoutEmail;
    this.layoutExportHtml = layoutExportHtml;
    this.layoutExportXml = layoutExportXml;
    this.progressBar = progressBar;
    this.tilPassword = tilPassword;
    this.tvDisclaimer = tvDisclaimer;
    this.tvEncrypt = tvEncrypt;
    this.tvHtmlDescription = tvHtmlDescription;
    this.tvHtmlTitle = tvHtmlTitle;
    this.tvXmlDescription = tvXmlDescription;
    this.tvXmlTitle = tvXmlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the LinearLayout root cast in bind, which callers use as the fragment's content
    // view.
    return rootView;
  }

  @NonNull
  public static FragmentExportDocumentSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view tree without a parent, so layout params from a parent are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportDocumentSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the false flag makes inflate return the
    // layout root itself, which bind needs to find the children under it.
    View root = inflater.inflate(R.layout.fragment_export_document_send, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if a view turns out to be missing, the parent keeps
      // the added root even though the method throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportDocumentSendBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before its lookup and breaks out at the first null, so the throw below
    // always names the view that failed. For example, with layout_export_html absent, the seven
    // views before it are found, and id holds R.id.layout_export_html when control leaves the
    // block.
    missingId: {
      id = R.id.cb_encrypt;
      CheckBox cbEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (cbEncrypt == null) {
        break missingId;
      }

      id = R.id.ed_email;
      TextInputEditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.ed_email_password;
      TextInputEditText edEmailPassword = ViewBindings.findChildViewById(rootView, id);
      if (edEmailPassword == null) {
        break missingId;
      }

      id = R.id.iv_html_icon;
      ImageView ivHtmlIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHtmlIcon == null) {
        break missingId;
      }

      id = R.id.iv_xml_icon;
      ImageView ivXmlIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivXmlIcon == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_export_html;
      RelativeLayout layoutExportHtml = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportHtml == null) {
        break missingId;
      }

      id = R.id.layout_export_xml;
      RelativeLayout layoutExportXml = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportXml == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_encrypt;
      TextView tvEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (tvEncrypt == null) {
        break missingId;
      }

      id = R.id.tv_html_description;
      TextView tvHtmlDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHtmlDescription == null) {
        break missingId;
      }

      id = R.id.tv_html_title;
      TextView tvHtmlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHtmlTitle == null) {
        break missingId;
      }

      id = R.id.tv_xml_description;
      TextView tvXmlDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvXmlDescription == null) {
        break missingId;
      }

      id = R.id.tv_xml_title;
      TextView tvXmlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvXmlTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view. The cast requires the layout root
      // to be a LinearLayout, and any other root class throws ClassCastException here.
      return new FragmentExportDocumentSendBinding((LinearLayout) rootView, cbEncrypt, edEmail,
          edEmailPassword, ivHtmlIcon, ivXmlIcon, layoutEmail, layoutExportHtml, layoutExportXml,
          progressBar, tilPassword, tvDisclaimer, tvEncrypt, tvHtmlDescription, tvHtmlTitle,
          tvXmlDescription, tvXmlTitle);
    }
    // Resolves the failing id to its resource name for the message, so only the first missing view
    // in lookup order is reported, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
