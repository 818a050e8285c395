/*
 * Provides a LinearLayout that inflates a header, an expandable list, a floating action button and
 * a progress bar into itself, and lets subclasses drive them. Views are bound once inflation
 * finishes and again whenever the view is reattached, and they are unbound on detach, so the bound
 * fields can only be used while the view is attached or after inflation is done. Callers set an
 * adapter and may then expand every group and set the header text.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class BaseHealthToolsListView extends LinearLayout
{

  protected Context        context;
  private Unbinder         unbinder;

  @BindView(R.id.expandable) ExpandableListView listView;
  @BindView(R.id.fab)        FloatingActionButton fab;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.tv_header) IconTextView tvHeader;

  public BaseHealthToolsListView(Context context)
  {
    super(context);
    setupView(context);
  }

  public void setHeaderText( @StringRes int stringId)
  {
    // Resolves the string through the context kept by setupView.
    setHeaderText(context.getString(stringId));
  }

  public void setHeaderText(String text)
  {
    tvHeader.setText(text);
  }

  public BaseHealthToolsListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setupView(context);
  }

  private void setupView(Context context)
  {
    this.context = context;
    // Inflates with this view as the root and attaches the children to it, so the layout's views
    // become the direct content of this LinearLayout.
    LayoutInflater.from(context).inflate(R.layout.view_health_tools_expandable, this);
  }

  public void expandAll()
  {
    // Requires setAdapter to have been called first; with three groups this expands indices 0, 1
    // and 2.
    int count = listView.getExpandableListAdapter().getGroupCount();
    for (int i = 0; i < count; i++)
    {
      listView.expandGroup(i);
    }
  }

  public void init()
  {
    // Implemented by child classes.
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Skips binding when onFinishInflate has already bound, and rebinds after a detach has cleared
    // the unbinder.
    if (unbinder == null)
    {
      unbinder = ButterKnife.bind(this);
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (unbinder != null)
    {
      unbinder.unbind();
      // Clearing the unbinder lets the next attach bind again.
      unbinder = null;
    }
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    unbinder = ButterKnife.bind(this);
    // Runs after binding so that subclass setup can use the bound views.
    init();
  }

  public void setAdapter(FMHExpandableListViewAdapter adapter)
  {
    listView.setAdapter(adapter);
  }
}
