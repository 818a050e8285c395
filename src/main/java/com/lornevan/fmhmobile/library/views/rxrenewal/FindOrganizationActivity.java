/*
 * Lets the user search for organizations and either pick one as a pharmacy or request a connection
 * to it, depending on a boolean intent extra read once in onFMHCreate. The search view calls
 * searchFor, which shows a progress dialog and submits an OrganizationSearchRequest. The finished
 * request comes back as a sticky event on the main thread, fills mPharmacies, and setupPharmacies
 * shows the list through OrgViewHolder. Tapping a row either returns the organization as a JSON
 * result extra or starts a connection request. Event subscription runs only between onFMHResume
 * and onPause, and selectedOrg survives recreation through the saved-state bundle.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationSearchRequest;
import com.lornevan.fmhmobile.library.services.requests.RefreshPatientConnectionsRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.support.OrganizationSearchResult;
import com.lornevan.fmhmobile.library.views.connections.OrgTypeForSearchView;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SearchHandler so that the embedded OrgTypeForSearchView can call searchFor when the
 * user submits a search.
 */
public class FindOrganizationActivity extends BaseActivity implements OrgTypeForSearchView.SearchHandler
{
  /**
   * Holds the rows of the latest search. It is always replaced, never modified in place:
   * Arrays.asList and Collections.emptyList both give fixed-size lists, so add or remove calls on
   * it would throw.
   */
  private List<OrganizationSearchResult> mPharmacies = new ArrayList<>();
  /**
   * Fixed for the life of the activity. It changes the title, the pharmacy-only filter, the
   * progress text, what a row tap does and whether the status column shows.
   */
  private boolean                        connectionSearch      = false;
  RecyclerView                           recyclerView;
  /**
   * Serves two purposes: the saved-state key for selectedOrg and the result-extra key for the
   * chosen Organization JSON.
   */
  public static final String             BUNDLE_KEY_FIND_PHARMA = "BUNDLE_KEY_FIND_PHARMA";
  public static final int                REQUEST_CODE           = 9981;

  @BindView( R.id.empty ) View emptyView;

  @BindView( R.id.searchView ) OrgTypeForSearchView searchView;
  /**
   * Null until a row is tapped or state is restored; finishPharmacySearch dereferences it, so it
   * must be set before that call.
   */
  OrganizationSearchResult selectedOrg = null;
  /**
   * Constant value for indicating if we are doing a connection search or not.
   */
  private static final String CONNECTION_SEARCH = "pharma_CONNECTION_SEARCH";

  private static CheckBox checkedCheckbox;

  /**
   * Start a connection search from a fragment.
   */
  public static void startConnectionSearch( Fragment fragment )
  {
    // The result is delivered to the fragment's onActivityResult, not the host activity's.
    Intent i = new Intent( fragment.getActivity(), FindOrganizationActivity.class );
    i.putExtra( FindOrganizationActivity.CONNECTION_SEARCH, true );
    fragment.startActivityForResult( i, REQUEST_CODE );
  }

  /**
   * Same launch as the fragment variant, but the result returns to the given activity.
   */
  public static void startConnectionSearch(Activity activity)
  {
    Intent i = new Intent( activity, FindOrganizationActivity.class );
    i.putExtra( CONNECTION_SEARCH, true );
    activity.startActivityForResult( i, REQUEST_CODE );
  }

  /**
   * Sets RESULT_OK with no data up front, so a caller sees OK with a null intent unless a later
   * path replaces the result.
   */
  @Override protected void onFMHCreate( Bundle savedInstanceState )
  {
    setContentView( R.layout.view_find_organization );
    setResult( Activity.RESULT_OK );
    if ( savedInstanceState != null )
    {
      String temp = savedInstanceState.getString( BUNDLE_KEY_FIND_PHARMA );
      selectedOrg = BaseApplication.INTERNAL_GSON.fromJson( temp, OrganizationSearchResult.class );
    }
    ButterKnife.bind( this );

    Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
    setSupportActionBar( toolbar );
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled( true );
    actionBar.setTitle( R.string.FindPharmacy );

    recyclerView = (RecyclerView) findViewById( R.id.recyclerView );
    LinearLayoutManager layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
    recyclerView.setLayoutManager( layoutManager );


    // The title set above is overwritten here in both branches.
    if( getIntent().getBooleanExtra( CONNECTION_SEARCH, false ) )
    {
      connectionSearch = true;
      actionBar.setTitle( R.string.title_add_connections );
    }
    else
    {
      connectionSearch = false;
      actionBar.setTitle( R.string.FindPharmacy );
      searchView.setPharmacyOnly();
    }
    searchView.setSearchHandler(this);
    // requestFocus returns true only when the field actually took focus, and only then is the
    // keyboard forced open.
    if ( searchView.edSearchTxt.requestFocus() )
    {
      getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
    }
  }

  @Override protected void onSaveInstanceState( Bundle outState )
  {
    // Gson writes a null selectedOrg as the text "null", and fromJson turns that back into null on
    // restore.
    outState.putString( BUNDLE_KEY_FIND_PHARMA, BaseApplication.INTERNAL_GSON.toJson( selectedOrg ) );
    super.onSaveInstanceState( outState );
  }

  @Override protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override public void onFMHResume()
  {
    super.onFMHResume();
    // Pairs with the unregister in onPause. Because both subscribers are sticky, a result posted
    // while paused can still arrive on the next resume.
    SessionState.register( this );
  }

  /**
   * Handles every menu item, the Up arrow included, as going back. It calls the superclass back
   * handling directly, so this class's onBackPressed and its sticky-event cleanup do not run on
   * this path.
   */
  @Override public boolean onOptionsItemSelected( MenuItem item )
  {
    recyclerView.setVisibility( View.GONE );

    super.onBackPressed();
    return super.onOptionsItemSelected( item );
  }

  /**
   * Builds the returned Organization from the virtual organization when one exists, otherwise from
   * the organization itself. For a result with virtual organization V and organization O, the id,
   * name, address and phone all come from V.
   */
  private void finishPharmacySearch()
  {
    Organization org = new Organization();
    org.setContactInformation( new OrganizationContactInformation() );
    OrganizationSearchResult.SimpleOrganization virtualOrg;
    if ( selectedOrg.getVirtualOrganization() != null )
    {
      virtualOrg = selectedOrg.getVirtualOrganization();
    }
    else
    {
      virtualOrg = selectedOrg.getOrganization();
    }
    Address address = virtualOrg.getAddress();
    org.getContactInformation().setMailingAddress( address );
    org.setId( virtualOrg.getId() );
    org.getContactInformation().setTelephoneNumber( virtualOrg.getPhone() );
    org.setName( virtualOrg.getName() );
    Intent data = new Intent();
    data.putExtra( BUNDLE_KEY_FIND_PHARMA, BaseApplication.INTERNAL_GSON.toJson( org ) );

    setResult( Activity.RESULT_OK, data );
    // Publish the chosen organization on the patient event bus
    sessionState.getPatientEventBus().postSticky( org );
    finish();
  }

  /**
   * Shows a modal progress dialog that stays up until onEventMainThread dismisses all dialogs when
   * the request comes back.
   */
  private void searchForPharmacies( String pharmacyName, String streetAddress, int milesDistance )
  {
    emptyView.setVisibility( View.GONE );
    Resources res = getResources();
    // The progress text follows the search mode.
    String progressMessage = connectionSearch ? res.getString( R.string.loading_organizations ) :
        res.getString( R.string.loading_pharmacies );
    ModalDialogFragments.showDownloadingFragment( getSupportFragmentManager(), progressMessage );
    OrganizationSearchRequest orgRequest = OrganizationSearchRequest.createSearchRequest( SessionState.getEventBus(), pharmacyName, streetAddress, milesDistance );
    SessionState.requestProcessor.acceptRequest( orgRequest );
  }

  /**
   * An empty result leaves the list hidden and shows the empty view and a snackbar. Otherwise it
   * hides the keyboard and installs a new adapter over the current mPharmacies.
   */
  private void setupPharmacies()
  {
    if ( mPharmacies.isEmpty() )
    {
      Snackbar.make( emptyView, R.string.search_no_orgs, Snackbar.LENGTH_LONG ).show();
      emptyView.setVisibility( View.VISIBLE );
      recyclerView.setVisibility( View.GONE );
    }
    else
    {
      InputMethodManager inputManager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
      inputManager.hideSoftInputFromWindow( searchView.edSearchTxt.getWindowToken(), 0 );
      recyclerView.setVisibility( View.VISIBLE );
      emptyView.setVisibility( View.GONE );

      // The holder passed in wraps the decor view. newInstance below creates a fresh OrgViewHolder
      // for whatever view it is given.
      recyclerView.setAdapter( new RecycleViewMappedArrayAdapter<>(
          R.layout.findorg_list_item, new OrgViewHolder( getWindow().getDecorView() ), mPharmacies ) );
    }
  }

  @Override public void onPause()
  {
    super.onPause();
    SessionState.unregister( this );
  }

  /**
   * Removes the sticky event first, so the same result is not delivered again on the next
   * register. A null or zero-length cache becomes an empty list, which makes setupPharmacies show
   * the empty state.
   */
  @Subscribe( sticky = true, threadMode = ThreadMode.MAIN )
  public void onEventMainThread( OrganizationSearchRequest orgSearchRequest )
  {
    SessionState.getEventBus().removeStickyEvent( orgSearchRequest );
    ModalDialogFragments.dismissAllDialogs( getSupportFragmentManager() );
    OrganizationSearchResult[] pharmacies = orgSearchRequest.getCache();
    if( pharmacies != null && pharmacies.length > 0 )
    {
      mPharmacies = Arrays.asList( pharmacies );
    }
    else
    {
      mPharmacies = Collections.emptyList();
    }
    if ( mPharmacies.size() > 0 )
    {
      getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
    }
    setupPharmacies();
  }

  private void viewSelected( OrganizationSearchResult p, boolean checked, boolean doUncheck )
  {
    if ( checked )
    {
      selectedOrg = p;
    }
    else
    {
      if ( doUncheck )
      {
        selectedOrg = null;
      }
    }
  }


  /**
   * A successful refresh closes the screen through this class's onBackPressed. A failure shows a
   * prompt whose retry shows progress again and resubmits the refresh with the patient data store.
   */
  @Subscribe( sticky = true, threadMode = ThreadMode.MAIN )
  public void onEventMainThread( RefreshPatientConnectionsRequest refreshPatientConnectionsRequest )
  {
    // Remove the sticky event
    SessionState.getEventBus().removeStickyEvent( RefreshPatientConnectionsRequest.class );

    // All dialog fragments
    ModalDialogFragments.dismissAllDialogs( getSupportFragmentManager() );

    // Success or failure?
    if ( refreshPatientConnectionsRequest.isSuccessful() )
    {
      onBackPressed();
    }
    else
    {
      // Display alert to the user (OK | RETRY)
      RetrofitErrorHandler.RetryCallback callback = new RetrofitErrorHandler.RetryCallback()
      {
        @Override public void doRetry( boolean doIt )
        {
          ModalDialogFragments.showDownloadingFragment( FindOrganizationActivity.this.getSupportFragmentManager(),
              FindOrganizationActivity.this.getString( R.string.refreshing_patient ) );
          SessionState.requestProcessor.acceptRequest( RefreshPatientConnectionsRequest.class, SessionState.getPatientDataStore() );
        }
      };

      RetrofitErrorHandler.handleErrorWithRetryPrompt( this, refreshPatientConnectionsRequest, getString( R.string.failed_refreshing_patient ), callback );
    }
  }

  /**
   * For the connection-request code the result is inverted: OK from that screen is reported as
   * RESULT_CANCELED, and any other code as RESULT_OK. The activity finishes either way. Other
   * request codes fall through to the superclass only.
   */
  @Override public void onActivityResult( int requestCode, int resultCode, Intent data )
  {
    if ( requestCode == RequestCodes.RC_REQUEST_CONNECTION )
    {
      // Connection has been added
      if ( resultCode == Activity.RESULT_OK )
      {
        setResult( Activity.RESULT_CANCELED );
      }
      else
      {
        setResult( Activity.RESULT_OK );
      }
      finish();
    }
    super.onActivityResult( requestCode, resultCode, data );
  }

  /**
   * Clears the list and the sticky search result so a later launch does not show stale rows. It
   * finishes without calling super, leaving whatever result was last set.
   */
  @Override public void onBackPressed()
  {
    mPharmacies = Collections.emptyList();
    SessionState.getEventBus().removeStickyEvent( OrganizationSearchRequest.class );

    finish();
  }

  @Override public String getActivityNameForAnalytics()
  {
    return this.getClass().getSimpleName();
  }

  @Override public void searchFor( String addressString, String city, int searchRadiusMiles )
  {
    // The handler's first two arguments are forwarded in order as the request's name and street
    // arguments.
    searchForPharmacies(addressString, city, searchRadiusMiles );
  }

  /**
   * An inner class because it reads and writes the activity's selectedOrg, connectionSearch and
   * sessionState.
   */
  private class OrgViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<OrganizationSearchResult>
  {
    /**
     * Recomputed at the start of every populateViews, so a recycled holder does not keep the flag
     * from its previous row.
     */
    boolean isCurrentlySelectedOrg = false;
    TextView name;
    TextView source;
    TextView value;
    View     content;
    TextView newItem;

    /**
     * Replaces the row's tap listener with a snackbar: "already connected" when connected is true,
     * "already pending" otherwise. It works only because it runs after populateViews has installed
     * the normal listener.
     */
    private void disableClick(final boolean connected)
    {
      View.OnClickListener snackbarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (connected)
          {
            Snackbar.make(view, R.string.already_connected, Snackbar.LENGTH_LONG).show();
          }
          else
          {
            Snackbar.make(view, R.string.already_pending, Snackbar.LENGTH_LONG).show();
          }
        }
      };

      content.setOnClickListener(snackbarOnClick);
    }

    @Override public void aboutToRecycle()
    {
      // Clears itemView's listener. The content listener is replaced on every populate anyway.
      itemView.setOnClickListener( null);
    }

    @Override public void doFindViewById( View view )
    {
      value = view.findViewById( R.id.value );
      name = (TextView)view.findViewById( R.id.name );
      source = view.findViewById( R.id.source );
      newItem = view.findViewById( R.id.new_item );
      content = view.findViewById(R.id.content);
    }

    public OrgViewHolder( View view )
    {
      super( view );
    }

    /**
     * Marks the row as selected when its organization id matches selectedOrg's. If both sides have
     * a provider, the provider ids must also match; if either side has none, the id match alone is
     * enough.
     */
    @Override public void populateViews( final OrganizationSearchResult pharmacy )
    {
      OrganizationSearchResult.SimpleOrganization organization = pharmacy.getOrganization();
      OrganizationSearchResult.SimpleOrganization virtualOrganization = pharmacy.getVirtualOrganization();


      isCurrentlySelectedOrg = false;
      Id pharmacyId = organization.getId();
      if ( selectedOrg != null && pharmacyId.equals( selectedOrg.getOrganization().getId() ) )
      {
        if ( pharmacy.getProvider() == null || selectedOrg.getProvider() == null )
        {
          isCurrentlySelectedOrg = true;
        }
        else
        {
          isCurrentlySelectedOrg = pharmacy.getProvider().mId.equals( selectedOrg.getProvider().mId );
        }
      }
      Address address = organization.getAddress();

      // Changes the shared result object itself. For a name "X" and a virtual organization "Y",
      // the name becomes "X" plus the part-of text naming Y. Since the new name then contains "Y",
      // later binds of the same row do not append it again.
      if( virtualOrganization != null && !organization.getName().contains( virtualOrganization.getName() ) )
      {
        organization.setName( organization.getName() + " " + getString( R.string.org_part_of, virtualOrganization.getName() ) );
      }

      // With a provider, the large text is the provider's full name and the detail is name,
      // address and phone. Without one, the organization name is the title and the detail is
      // address and phone. Both branches mark the address valid.
      if ( pharmacy.getProvider() != null )
      {
        value.setText( organization.getName() + "\n" + organization.getAddress().toString() + organization.getPhone().toStringWithLineFeed() );
        address.setValid( true );
        name.setText( pharmacy.getProvider().mName.getFullName() );
      }
      else
      {
        name.setText( organization.getName() );
        address.setValid( true );
        String valueText = address.toString() + organization.getPhone().toStringWithLineFeed();
        value.setText( valueText );
      }

      content.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Connection mode asks for confirmation, then starts a request for the virtual
          // organization's id if present, else the organization's. Pharmacy mode returns the row
          // at once.
          if (connectionSearch) {
            new AlertDialog.Builder( FindOrganizationActivity.this )
                .setMessage( getString( R.string.confirm_connection_request, pharmacy.getOrganization().getName() ) )
                .setNegativeButton( R.string.cancel, null )
                .setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
                  @Override public void onClick( DialogInterface dialog, int which )
                  {
                    selectedOrg = pharmacy;
                    OrganizationSearchResult org = pharmacy;
                    Id orgId = org.getVirtualOrganization() != null ? org.getVirtualOrganization().getId() : org.getOrganization().getId();
                    AddConnectionPresenter.startRequestConnection( FindOrganizationActivity.this, orgId );
                  }
                } )
                .show();
          } else {
            selectedOrg = pharmacy;
            finishPharmacySearch();
          }
        }

      });
      // Shadows the field with the same value, so the checks below read the activity's mode.
      boolean connectionSearch = FindOrganizationActivity.this.connectionSearch;
      if( connectionSearch )
      {
        HashMap<Id, PatientConnection> connectionMap = sessionState.getPatientData().getConnectionMap();
        // The same id rule as the connection request, so a row matches the connection it would
        // create.
        Id id = virtualOrganization != null ? virtualOrganization.getId() : pharmacyId;
        if ( connectionMap.containsKey( id ) )
        {
          PatientConnection connection = connectionMap.get( id );
          String displayedStatus = connection.getStatus().toString();
          newItem.setText( displayedStatus );

          // Only Pending counts as not connected; every other status shows "already connected".
          // Rows not in the map keep the confirm-dialog listener.
          boolean isConnected = connection.getStatus() != PatientConnectionStatusType.Pending;
          disableClick(isConnected);
        }
        else
        {
          newItem.setText( "" );
        }
      }
      else
      {
        // Never set visible again, which holds because the mode cannot change within one activity.
        newItem.setVisibility( View.GONE );
      }
    }

    @Override public RecycleViewMappedArrayAdapter.ViewHolder newInstance( View view )
    {
      return new OrgViewHolder( view );
    }
  }
}
