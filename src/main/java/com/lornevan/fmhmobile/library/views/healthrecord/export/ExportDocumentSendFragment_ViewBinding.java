/*
 * Connects an ExportDocumentSendFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the matching fragment field. It also routes the encrypt
 * checkbox's checked changes, and clicks on three views, to the fragment's onCheckedChanged and
 * onClick. Views that carry listeners are kept in this object's own fields so unbind can detach
 * them later. unbind reverses the work by nulling the view fields on the fragment and clearing the
 * listeners. It may run only once per binding: a second call finds target already null and throws.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

public class ExportDocumentSendFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private ExportDocumentSendFragment target;

  /**
   * Kept only so unbind can remove the checked-change listener; the fragment's cbEncrypt field is
   * cleared separately.
   */
  private View cbEncryptClickView;

  private View layoutExportHtmlView;

  private View layoutExportXmlView;

  private View tvEncryptView;

  @UiThread
  public ExportDocumentSendFragment_ViewBinding(final ExportDocumentSendFragment target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout without the id fails here at bind time instead of
    // leaving a null field; the quoted text names the field in that failure.
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tvDisclaimer'", TextView.class);
    target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layout_email, "field 'layoutEmail'", LinearLayout.class);
    View view;
    // The checkbox is found once as a plain View and then cast, so the same object serves as the
    // field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.cb_encrypt, "field 'cbEncrypt' and method 'onCheckedChanged'");
    target.cbEncrypt = Utils.castView(view, R.id.cb_encrypt, "field 'cbEncrypt'", CheckBox.class);
    cbEncryptClickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the fragment uses it to show or hide the
        // password input.
        target.onCheckedChanged(p1);
      }
    });
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed_email, "field 'edEmail'", EditText.class);
    target.tilEmailPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilEmailPassword'", TextInputLayout.class);
    target.edEmailPassword = Utils.findRequiredViewAsType(source, R.id.ed_email_password, "field 'edEmailPassword'", EditText.class);
    target.ivHtmlIcon = Utils.findRequiredViewAsType(source, R.id.iv_html_icon, "field 'ivHtmlIcon'", ImageView.class);
    target.tvHtmlTitle = Utils.findRequiredViewAsType(source, R.id.tv_html_title, "field 'tvHtmlTitle'", TextView.class);
    target.tvHtmlDescription = Utils.findRequiredViewAsType(source, R.id.tv_html_description, "field 'tvHtmlDescription'", TextView.class);
    target.ivXmlIcon = Utils.findRequiredViewAsType(source, R.id.iv_xml_icon, "field 'ivXmlIcon'", ImageView.class);
    target.tvXmlTitle = Utils.findRequiredViewAsType(source, R.id.tv_xml_title, "field 'tvXmlTitle'", TextView.class);
    target.tvXmlDescription = Utils.findRequiredViewAsType(source, R.id.tv_xml_description, "field 'tvXmlDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_export_html, "method 'onClick'");
    layoutExportHtmlView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a fast
    // double tap on a send option does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_export_xml, "method 'onClick'");
    layoutExportXmlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The label beside the checkbox also goes to onClick, where it toggles the checkbox.
    view = Utils.findRequiredView(source, R.id.tv_encrypt, "method 'onClick'");
    tvEncryptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportDocumentSendFragment target = this.target;
    // Guards against a second unbind, by which time every reference here is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisclaimer = null;
    target.layoutEmail = null;
    target.cbEncrypt = null;
    target.edEmail = null;
    target.tilEmailPassword = null;
    target.edEmailPassword = null;
    target.ivHtmlIcon = null;
    target.tvHtmlTitle = null;
    target.tvHtmlDescription = null;
    target.ivXmlIcon = null;
    target.tvXmlTitle = null;
    target.tvXmlDescription = null;

    ((CompoundButton) cbEncryptClickView).setOnCheckedChangeListener(null);
    cbEncryptClickView = null;
    // Listeners are detached before the references are dropped, so the views stop calling into a
    // fragment whose fields are now null.
    layoutExportHtmlView.setOnClickListener(null);
    layoutExportHtmlView = null;
    layoutExportXmlView.setOnClickListener(null);
    layoutExportXmlView = null;
    tvEncryptView.setOnClickListener(null);
    tvEncryptView = null;
  }
}
