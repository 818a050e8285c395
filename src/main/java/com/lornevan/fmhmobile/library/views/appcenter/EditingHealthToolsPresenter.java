/*
 * Loads the apps available to the current patient, groups them by organization and shows them in
 * an expandable list, where each row's switch sends an install or uninstall request. Requests go
 * out through the shared request processor, and their answers come back as events on the patient
 * event bus, handled on the main thread by the subscriber methods here. A successful install or
 * uninstall refreshes the rows, a failure offers a retry, and any toggle marks the result code
 * that the hosting activity reports when it finishes.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appcenter.model.AppDescriptor;
import com.lornevan.fmhmobile.library.views.appcenter.requests.AvailableAppsRequest;
import com.lornevan.fmhmobile.library.views.appcenter.requests.InstallAppRequest;
import com.lornevan.fmhmobile.library.views.appcenter.requests.UninstallAppRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lives as long as its activity; the grouping map and the result code are the state its handlers
 * share.
 */
public class EditingHealthToolsPresenter extends BasePresenter
{

  /**
   * Row holder that the adapter obtains through newInstance; it is bound to its row in
   * doFindViewById before populateViews fills it.
   */
  class EditHealthToolsViewHolder extends MappedArrayAdapter.ViewHolder<AppDescriptor>
  {

    @BindView(R.id.app_title)       TextView    title;
    @BindView(R.id.app_price)       TextView    price;
    @BindView(R.id.app_author)      TextView    author;
    @BindView(R.id.app_description) TextView    description;
    @BindView(R.id.switch_install)  SwitchCompat install;

    @Override
    public void populateViews(final AppDescriptor descriptor, View parent)
    {
      title.setText(descriptor.getTitle());

      // A price above zero shows as a dollar sign followed by the value, and a price of zero or
      // below shows the free label.
      String priceText = descriptor.getPrice() > 0
                         ? "$" + descriptor.getPrice()
                         : context.getString(R.string.app_free);

      price.setText(priceText);
      author.setText(descriptor.getAuthor());

      // An empty or null author hides the line so that no blank row is left.
      if (TextUtils.isEmpty(descriptor.getAuthor()))
      {
        author.setVisibility(View.GONE);
      }
      else
      {
        author.setVisibility(View.VISIBLE);
        author.setText(descriptor.getAuthor());
      }

      description.setText(descriptor.getDescription());

      // Read once per bind; the switch handler below chooses its request from this value, not from
      // isChecked.
      final boolean isInstalled = HealthToolsUtil.isAppInstalled(descriptor.getWidgetId());

      // Removing the listener before setChecked stops the programmatic change from sending a
      // request when a row is rebound.
      install.setOnCheckedChangeListener(null);
      install.setChecked(isInstalled);
      install.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                                         {
                                           // Any toggle marks the tools as changed for the
                                           // activity result.
                                           resultCode = ResultCodes.RESULT_HEALTH_TOOLS_UPDATED;
                                           // An app installed at bind time gets an uninstall
                                           // request, otherwise an install request; a successful
                                           // answer refreshes the rows, so the next bind reads the
                                           // new state.
                                           if (isInstalled)
                                           {
                                             SessionState.requestProcessor.acceptRequest(
                                                 UninstallAppRequest.create(getSessionState().getPatientEventBus(),
                                                                            descriptor.getWidgetId()));
                                           }
                                           else
                                           {
                                             SessionState.requestProcessor.acceptRequest(
                                                 InstallAppRequest.create(getSessionState().getPatientEventBus(),
                                                                          descriptor.getWidgetId()));
                                           }
                                         });
    }

    @Override
    public void doFindViewById(View parent)
    {
      ButterKnife.bind(this, parent);
    }

    @Override
    public MappedArrayAdapter.ViewHolder<AppDescriptor> newInstance()
    {
      return new EditHealthToolsViewHolder();
    }
  }

  private Activity  context;
  private EditingHealthToolsView view;

  /**
   * Maps each organization name to its apps; the tree map orders the groups by name, and entries
   * persist across repeated fetches.
   */
  private Map<String, List<AppDescriptor>> orgToAppMapping = new TreeMap<>();

  /**
   * Stays RESULT_OK unless a switch is toggled.
   */
  private int resultCode = Activity.RESULT_OK;

  private static final String BUNDLE_RESULT = "bundle_result_code";

  public EditingHealthToolsPresenter(Activity context, EditingHealthToolsView view, Bundle savedInstanceState)
  {
    this.context = context;
    this.view = view;
    view.setPresenter(this);

    if (savedInstanceState != null)
    {
      // Restores the result code so that a toggle made before recreation is still reported.
      resultCode = savedInstanceState.getInt(BUNDLE_RESULT);
    }
    else
    {
      // Only show spinner for the initial run.
      view.progressBar.setVisibility(View.VISIBLE);
    }
    // Fetched on every construction, including after restore. The presenter registers on the bus
    // first (onResume would be too late: the non-sticky answer could come before it and be lost).
    onResume();
    // Asks for the available apps; the answer arrives in onEvent.
    SessionState.requestProcessor.acceptRequest(
        AvailableAppsRequest.class, getSessionState().getPatientEventBus());
  }

  /**
   * Shows the message with a retry prompt tied to the failed install or uninstall request.
   */
  private void displayInstallationError(ParameterizedRequest<?> originalRequest, String message)
  {
    RetrofitErrorHandler.handleErrorWithRetryPrompt(
        context,
        originalRequest,
        message,
        retry ->
        {
          if (retry)
          {
            // Returns the same request to its ready state before it is submitted again.
            originalRequest.resetToReady();
            SessionState.requestProcessor.acceptRequest(originalRequest);
          }
        }
    );

  }

  @Override public void finish()
  {
    // Do nothing on finish
  }

  public int getResultCode()
  {
    return resultCode;
  }

  /**
   * Delivered on the main thread, so the view can be changed directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAppInstall(InstallAppRequest request)
  {
    if (request.isSuccessful())
    {
      // Redraws the rows, which re-reads each app's installed state.
      view.notifyDataChanged();
    }
    else
    {
      displayInstallationError(request, context.getString(R.string.app_error_install));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAppUninstall(UninstallAppRequest request)
  {
    if (request.isSuccessful())
    {
      view.notifyDataChanged();
    }
    else
    {
      displayInstallationError(request, context.getString(R.string.app_error_uninstall));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AvailableAppsRequest request)
  {
    if (request.isSuccessful())
    {
      for (AppDescriptor app : request.getCache())
      {
        // Apps for which this check holds are never listed.
        if (HealthToolsUtil.isMagicId(app.getWidgetId())) continue;

        String organizationName;
        try
        {
          // Looks up the organization in the local database by the app's organization id.
          Organization org = DatabaseUtil.getObject(Organization.class, app.getOrganizationId());
          if (org == null)
          {
            // Without a stored organization, the author names the group, or the unknown label does
            // if there is no author.
            organizationName = app.getAuthor() != null ? app.getAuthor() : context.getString(R.string.unknown);
          }
          else
          {
            organizationName = org.getShortName();
          }
        }
        catch (SQLException e)
        {
          // A database failure also files the app under the unknown label.
          organizationName = context.getString(R.string.unknown);
        }

        List<AppDescriptor> appList = orgToAppMapping.get(organizationName);
        if (appList == null)
        {
          appList = new ArrayList<>();
          orgToAppMapping.put(organizationName, appList);
        }
        // Uses equals, so an app returned again by a retried fetch is not added twice to its
        // group.
        if (!appList.contains(app))
        {
          appList.add(app);
        }
      }

      // sort each list for display
      for (Map.Entry<String, List<AppDescriptor>> entry : orgToAppMapping.entrySet())
      {
        // Each group is sorted in the natural order of AppDescriptor, which must therefore be
        // comparable.
        Collections.sort(entry.getValue());
      }

      // populate
      if (orgToAppMapping.size() > 0)
      {
        // When no app was grouped, neither the header nor the adapter is set, and only the spinner
        // is hidden.
        view.setHeaderText(R.string.app_list_edit_header);

        // The adapter receives the grouping map, the row layout and a holder prototype.
        FMHExpandableListViewAdapter adapter = new FMHExpandableListViewAdapter<>(context, orgToAppMapping, R.layout.edit_health_tool_list_item,
                                                                                  new EditHealthToolsViewHolder());
        view.setAdapter(adapter);
        // Comes after setAdapter because expandAll reads the adapter's group count.
        view.expandAll();
      }

      // Hidden on success even when nothing was listed; on failure it stays visible while the
      // retry prompt is shown.
      view.progressBar.setVisibility(View.GONE);
    }
    else
    {
      RetrofitErrorHandler.handleErrorWithRetryPrompt(
          context,
          request,
          String.format(context.getString(R.string.error_generic_fetch_issue), context.getString(R.string.app_available)),
          retry ->
          {
            if (retry)
            {
              // A retry sends a new available apps request rather than resubmitting the failed
              // one.
              SessionState.requestProcessor.acceptRequest(
                  AvailableAppsRequest.class, getSessionState().getPatientEventBus());
            }
          });
    }
  }

  @Override
  public void saveToBundle(Bundle bundle)
  {
    // Only the result code is saved; the app list is fetched again after recreation.
    bundle.putInt(BUNDLE_RESULT, resultCode);
  }
}
