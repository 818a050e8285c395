/*
 * Extends the shared health tools list view with a presenter reference and a way to redraw the
 * rows after an install or uninstall.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseExpandableListAdapter;

public class EditingHealthToolsView extends BaseHealthToolsListView
{
  EditingHealthToolsPresenter presenter;

  public EditingHealthToolsView(Context context)
  {
    super(context);
  }

  public EditingHealthToolsView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Requires an adapter that extends BaseExpandableListAdapter to have been set.
   */
  public void notifyDataChanged()
  {
    ((BaseExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
  }

  public void setPresenter(EditingHealthToolsPresenter presenter)
  {
    this.presenter = presenter;
  }
}
