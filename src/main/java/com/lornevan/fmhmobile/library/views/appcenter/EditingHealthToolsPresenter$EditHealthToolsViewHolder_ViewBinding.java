/*
 * Binds the title, price, author, description and install switch of one app row holder to views
 * found under a row view, and clears them on unbind. There is only the two-argument constructor,
 * so a source row must always be supplied; the holder's doFindViewById supplies it. Unbinding
 * twice throws.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class EditingHealthToolsPresenter$EditHealthToolsViewHolder_ViewBinding implements Unbinder
{
  private EditingHealthToolsPresenter.EditHealthToolsViewHolder target;

  @UiThread
  public EditingHealthToolsPresenter$EditHealthToolsViewHolder_ViewBinding(EditingHealthToolsPresenter.EditHealthToolsViewHolder target,
                                                                           View source)
  {
    this.target = target;

    // Every lookup requires a view with that id and that type in the row.
    target.title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.app_price, "field 'price'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.app_author, "field 'author'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.app_description, "field 'description'", TextView.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.switch_install, "field 'install'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    EditingHealthToolsPresenter.EditHealthToolsViewHolder target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes any repeated unbind fail.
    this.target = null;

    target.title = null;
    target.price = null;
    target.author = null;
    target.description = null;
    target.install = null;
  }
}
