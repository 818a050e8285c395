/*
 * Shows the health tools list inside the main activity, handing its list view to a list presenter
 * and forwarding resume, pause, activity results and state saving to it. The presenter is created
 * once the view exists, and it receives the saved state directly, without a nested bundle.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

public class HealthToolsFragment extends MainFragment
{

  HealthToolsListPresenter presenter;

  @BindView(R.id.progressBar) ProgressBar       progressBar;
  @BindView(R.id.htListView)  HealthToolsListView listView;

  @Override
  protected void fmhOnViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    // Created here because the bound list view exists only after the view has been created.
    presenter = new HealthToolsListPresenter(getActivity(), this, listView, savedInstanceState);
  }

  @Override
  public String getFragmentSubject()
  {
    return "HealthToolsFragment";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The presenter sees each result before the base handling does.
    presenter.receiveActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The host activity must be a MainActivity, since the title is set through it.
   */
  @Override
  protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ((MainActivity) getActivity()).setActionBarTitle(R.string.ad_health_tools);

    // Not attached to the container here; the fragment manager attaches the returned view.
    return inflater.inflate(R.layout.view_health_tools, container, false);
  }

  @Override
  public void onFMHResume()
  {
    super.onFMHResume();
    presenter.onResume();
  }

  @Override
  public void onPause()
  {
    presenter.onPause();
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    if (presenter != null)
    {
      // Writes the presenter's state straight into the fragment's bundle.
      presenter.saveToBundle(outState);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void refreshViews()
  {

  }


}
