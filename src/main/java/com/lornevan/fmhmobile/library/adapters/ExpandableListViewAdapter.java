/*
 * Backs an expandable side-navigation menu whose rows are prebuilt views rather than recycled
 * ones. setupDrawer fills seven header views and seven matching child lists, paired by index, so
 * group N's children sit in child list N. The get methods then hand back those stored views
 * directly. The header helper reads resources that setupDrawer caches, so setupDrawer must run
 * before any header is created. ProxyHolder is a separate holder that binds a patient name into a
 * single text row for MappedArrayAdapter.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.expandablelistitems.PatientAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Adapter for creating the Pop Over Menu.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Resources androidResources;
    private Context mContext;
    /**
     * Group i's children are in mListDataChild.get(i), so both lists must stay the same length and
     * order.
     */
    private List<View> mListDataHeader = new ArrayList<>();
    private ArrayList<List<View>> mListDataChild = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public ExpandableListViewAdapter(Context context) {
        this.mContext = context;

        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Set Header Views.
     *
     * @param headers the group header views.
     */
    public void setHeaderViews(ArrayList<View> headers) {
        // Keeps the caller's list itself, so a later setupDrawer clears and refills that same
        // list.
        this.mListDataHeader = headers;
    }

    /**
     * Set the Views within the Header Views.
     *
     * @param childMap child views, one list per group header.
     */
    public void setChildHashMap(ArrayList<List<View>> childMap) {
        // Each entry is one group's child list, indexed the same as the headers.
        this.mListDataChild = childMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns null only when there are no child lists at all; an out-of-range group or child
        // position still throws from the list lookup.
        return (mListDataChild != null && mListDataChild.size() > 0) ? this.mListDataChild.get(groupPosition).get(childPosititon) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups (child 0 of every group is 0), which fits hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is ignored and the stored view is returned every time, so each row keeps a
        // single view instance.
        return (View) getChild(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no child lists this reports 0, so groups show as empty rather than failing.
        return (mListDataChild != null && mListDataChild.size() > 0) ? this.mListDataChild.get(groupPosition)
                .size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (mListDataHeader != null && mListDataHeader.size() > 0) ? this.mListDataHeader.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        return (View) getGroup(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setupDrawer() {
        // Cached here because createHomeScreenHeaderView reads androidResources; creating headers
        // before this assignment would hit a null field.
        androidResources = mContext.getResources();
        // Clearing first lets setupDrawer be called again without duplicating rows.
        mListDataHeader.clear();
        mListDataChild.clear();

        // Adding header data
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_home, R.drawable.home));
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_myhealth, R.drawable.myhealth));
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_mail, R.drawable.messages));
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_appt, R.drawable.appointments));
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_providers, R.drawable.ic_menu_doctor));
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_healthjrnl, R.drawable.healthjournal));
        mListDataHeader.add(createHomeScreenHeaderView(R.string.ad_title_settings, R.drawable.settings));

        // Adding child data
        List<View> home = new ArrayList<>();
        // Child lists are built in the same order as the headers above: home, my health, mail,
        // appointments, providers, health journal, settings.
        home.add(createHomeScreenChildView("Home"));

        List<View> myHealth = new ArrayList<>();
        myHealth.add(createHomeScreenChildView("Conditions"));
        myHealth.add(createHomeScreenChildView("Medications"));
        myHealth.add(createHomeScreenChildView("Allergies"));
        myHealth.add(createHomeScreenChildView("Immunizations"));
        myHealth.add(createHomeScreenChildView("Results"));
        myHealth.add(createHomeScreenChildView("Vitals"));
        // Only this label comes from a string resource; the others are literal text.
        myHealth.add(createHomeScreenChildView(androidResources.getString(R.string.documents)));
        myHealth.add(createHomeScreenChildView("Renew Prescription"));

        List<View> mail = new ArrayList<>();
        mail.add(createHomeScreenChildView("Inbox"));
        mail.add(createHomeScreenChildView("All Folders"));

        List<View> appointments = new ArrayList<>();
        appointments.add(createHomeScreenChildView("Upcoming"));
        appointments.add(createHomeScreenChildView("Past"));
        appointments.add(createHomeScreenChildView("Other"));
        appointments.add(createHomeScreenChildView("Schedule an Appointment"));

        List<View> providers = new ArrayList<>();
        providers.add(createHomeScreenChildView("My Providers"));
        providers.add(createHomeScreenChildView("Connections"));

        List<View> healthJournal = new ArrayList<>();
        healthJournal.add(createHomeScreenChildView("Health Journal Entries"));
        healthJournal.add(createHomeScreenChildView("Add Health Journal Entry"));

        List<View> settings = new ArrayList<>();
        settings.add(createHomeScreenChildView("Support"));
        settings.add(createHomeScreenChildView("Logout"));

        // The add order must match the header order, since group position indexes both lists.
        mListDataChild.add(home);
        mListDataChild.add(myHealth);
        mListDataChild.add(mail);
        mListDataChild.add(appointments);
        mListDataChild.add(providers);
        mListDataChild.add(healthJournal);
        mListDataChild.add(settings);
    }

    /**
     * Creates child view of pop over menu.
     *
     * @param textHeader String value to be displayed in the child label.
     * @return Inflated child row view of the Side navigation pop over menu.
     */
    private View createHomeScreenChildView(String textHeader) {
        // Children built through this overload keep the layout's text size.
        return createHomeScreenChildView(textHeader, false);
    }

    /**
     * Creates child view of pop over menu.
     *
     * @param textHeader String value to be displayed in the child label.
     * @return Inflated child row view of the Side navigation pop over menu.
     */
    private View createHomeScreenChildView(String textHeader, boolean shrinkUnindentText) {
        String childText = textHeader;
        // Passing no parent means the row's root layout parameters are not applied at inflation.
        View convertView = mLayoutInflater.inflate(R.layout.child_rows_popovermenu, null);
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        if (shrinkUnindentText) {
            // Scales the current pixel size by 0.8; for example, 20 px becomes 16 px.
            txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtListChild.getTextSize() * 0.8f);
        }
        txtListChild.setText(childText);
        return convertView;
    }

    /**
     * Creates Header View of the Side navigation pop over menu.
     *
     * @param headerTitleRes String to be display as the Header title of the pop over menu.
     * @param navIcon        The icon to display next to the main nav view.
     * @return Returns the Header View element of the Side navigation pop over menu.
     */
    private View createHomeScreenHeaderView(int headerTitleRes, int navIcon) {

        View convertView = mLayoutInflater.inflate(R.layout.parent_rows_popovermenu, null);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        lblListHeader.setText(androidResources.getString(headerTitleRes));

        // A non-positive resource id skips icon setup and leaves the layout's default image.
        if (navIcon > 0) {
            ImageView navIconImg = (ImageView) convertView.findViewById(R.id.navigation_icon);

            navIconImg.setImageResource(navIcon);
            // Right padding becomes half the left padding by integer division, so left 16 gives
            // right 8 and left 15 gives right 7, while top and bottom stay the same.
            navIconImg.setPadding(navIconImg.getPaddingLeft(), navIconImg.getPaddingTop(), navIconImg.getPaddingLeft() / 2, navIconImg.getPaddingBottom());
        }

        return convertView;
    }

    public View getChildAtPosition(int parentPosition, int childPosition) {
        // Unlike getChild, there is no empty check here, so the positions must exist.
        return mListDataChild.get(parentPosition).get(childPosition);
    }

    public static class ProxyHolder extends MappedArrayAdapter.ViewHolder<PatientAdapterItem> {
        TextView txtViewProxy;

        @Override
        public MappedArrayAdapter.ViewHolder<PatientAdapterItem> newInstance() {
            return new ProxyHolder();
        }

        @Override
        public void doFindViewById(View view) {
            // Looks up the view with id text once, so populateViews only needs the cached field.
            txtViewProxy = (TextView) view.findViewById(R.id.text);
        }

        @Override
        public void populateViews(PatientAdapterItem item, View parentView) {
            txtViewProxy.setText(item.getPatient().getPrintablePersonName());
        }
    }
}
