/*
 * Hosts the screen where a patient's health tools are switched on or off, creating a presenter for
 * the edit view and forwarding resume and pause to it. The presenter's state is kept in a nested
 * bundle across recreation. Its result code becomes the activity result when the screen finishes.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.services.SessionState;

public class EditingHealthToolsActivity extends BaseActivity
{

  /**
   * Key of the nested bundle that holds the presenter's saved state.
   */
  private static final String PRESENTER_BUNDLE = "presenter_bundle";

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.htEditView) EditingHealthToolsView editView;

  EditingHealthToolsPresenter presenter;

  @Override
  public void finish()
  {
    if (presenter != null)
    {
      // Set before super.finish so the caller receives the presenter's code, which is the
      // updated-tools code once any switch has been toggled.
      setResult(presenter.getResultCode());
    }
    super.finish();
  }

  @Override
  public String getActivityNameForAnalytics()
  {
    return "EditHealthToolsActivity";
  }

  @Override
  protected void onFMHCreate(Bundle savedInstanceState)
  {
    setContentView(R.layout.activity_edit_health_tools);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null)
    {
      getSupportActionBar().setTitle(R.string.app_edit_tools_title);
      // The subtitle shows the current patient's display name.
      getSupportActionBar().setSubtitle(SessionState.getPatient().getDisplayName());
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    if (savedInstanceState == null)
    {
      // A null bundle makes the presenter treat this as a first run and show the spinner.
      presenter = new EditingHealthToolsPresenter(this, editView, null);
    }
    else
    {
      // The nested bundle is null if no presenter existed at save time, and the presenter then
      // behaves as on a first run.
      presenter = new EditingHealthToolsPresenter(this, editView, savedInstanceState.getBundle(PRESENTER_BUNDLE));
    }
  }

  @Override
  public void onFMHResume()
  {
    super.onFMHResume();
    presenter.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean rtn = true;
    switch (item.getItemId())
    {
      // The up arrow acts like the back button.
      case android.R.id.home:
        // back button
        onBackPressed();
        break;

      default:
        rtn = super.onOptionsItemSelected(item);
        break;
    }
    return rtn;
  }

  @Override
  public void onPause()
  {
    // The presenter pauses before the activity's own pause handling runs.
    presenter.onPause();
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // The nested bundle reuses the outer bundle's class loader.
    Bundle presBundle = new Bundle(outState.getClassLoader());
    if (presenter != null)
    {
      presenter.saveToBundle(presBundle);
      // Stored only when a presenter exists, so a restore may find no nested bundle.
      outState.putBundle(PRESENTER_BUNDLE, presBundle);
    }
    super.onSaveInstanceState(outState);
  }
}
