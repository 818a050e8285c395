/*
 * Assigns the four bound view fields of a health tools list view by looking each one up by id
 * under a source view, and clears them again on unbind. A binding instance can be unbound only
 * once: it drops its target, so a second unbind fails.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

public class BaseHealthToolsListView_ViewBinding implements Unbinder
{
  private BaseHealthToolsListView target;

  @UiThread
  public BaseHealthToolsListView_ViewBinding(BaseHealthToolsListView target)
  {
    // Uses the list view itself as the search root.
    this(target, target);
  }

  @UiThread
  public BaseHealthToolsListView_ViewBinding(BaseHealthToolsListView target, View source)
  {
    this.target = target;

    // Each lookup requires a view with that id and type under the source; the string names the
    // field in any failure message.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", IconTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'listView'", ExpandableListView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    BaseHealthToolsListView target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.tvHeader = null;
    target.listView = null;
    target.fab = null;
    target.progressBar = null;
  }
}
