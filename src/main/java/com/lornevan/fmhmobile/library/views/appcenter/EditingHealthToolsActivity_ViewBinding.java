/*
 * Binds the activity's toolbar and health tools edit view by id and clears both on unbind; a
 * second unbind throws.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class EditingHealthToolsActivity_ViewBinding implements Unbinder
{
  private EditingHealthToolsActivity target;

  @UiThread
  public EditingHealthToolsActivity_ViewBinding(EditingHealthToolsActivity target)
  {
    // Searches the window's decor view, so the views can sit anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditingHealthToolsActivity_ViewBinding(EditingHealthToolsActivity target, View source)
  {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Requires the view with this id to be of the edit view type.
    target.editView = Utils.findRequiredViewAsType(source, R.id.htEditView, "field 'editView'", EditingHealthToolsView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    EditingHealthToolsActivity target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first means a second unbind hits the check above.
    this.target = null;

    target.toolbar = null;
    target.editView = null;
  }
}
