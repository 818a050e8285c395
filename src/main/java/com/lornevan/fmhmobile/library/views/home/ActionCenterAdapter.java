/*
 * Recycler adapter that lists the patient's action-center items from a database cursor, with up to
 * two rows prepended that have no database record. getItemCount and getItem must agree on these
 * rows. When the PIN prompt applies it takes position 0, and when fakeBillingItemNeeded holds, the
 * unpaid-balance row comes next. Cursor rows shift down by one for each synthetic row. Both
 * methods rerun the preference check and the billing queries on every call.
 */
package com.lornevan.fmhmobile.library.views.home;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupType;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.viewholders.ActionCenterViewHolder;

import java.sql.SQLException;
import java.util.List;

public class ActionCenterAdapter extends RecycleViewMappedCursorAdapter<ProfileActionItems, ActionCenterViewHolder>{

    /**
     * @param vh The view holder to be used in this adapter
     */
    public ActionCenterAdapter(ActionCenterViewHolder vh) throws SQLException {
        super(R.layout.tablerow_action_center, vh);
    }

    /**
     * Decides whether to show the unpaid-balance row. It is shown only while online, only when
     * none of the patient's billing groups owns an unpaid invoice, and only if at least one of
     * those groups is an Sso vendor group with a balance above zero.
     */
    private boolean fakeBillingItemNeeded(){
        //Fake action-center item needed for BillingGroup balance
        boolean fakeBillingItemNeeded = false;
        if(SessionState.isOnline()) {
            try {
                List<BillingGroup> billingGroups = FMHDBHelper.getInstance().getDao(BillingGroup.class).queryBuilder()
                        .where()
                        .eq("owner_id", SessionState.getPatient().getId())
                        .query();

                //if no unpaid invoices, check for a billing balance
                if((int) FMHDBHelper.getInstance().getDao(Invoice.class).queryBuilder()
                        .where()
                        .in("unpaid_owner", billingGroups)
                        .countOf() == 0) {
                    for (BillingGroup billingGroup : billingGroups) {
                        if (billingGroup.getVendorType() == BillingGroupType.Sso &&
                                billingGroup.getBalance() > 0.0d) {
                            fakeBillingItemNeeded = true;
                            break;
                        }
                    }
                }
            }catch(SQLException | NullPointerException e){
                //ignored
            }
        }
        return fakeBillingItemNeeded;
    }

    /**
     * @param position The position of this item
     *
     * @return Returns the object that is in view in this cell
     * @throws java.sql.SQLException
     */
    @Override
    protected ProfileActionItems getItem(int position) throws SQLException {
        if (PreferencesFacade.getInstance().shouldAskAboutPin()) {
            // Example: with both synthetic rows shown, position 0 is the PIN prompt, position 1 is
            // the balance row, and position 2 becomes cursor position 0.
            if(position == 0) {
                ProfileActionItems act = new ProfileActionItems();
                act.setActionText(BaseApplication.getApp().getString(R.string.action_item_setuppin));
                act.setActionType("aca_sc_PASSCODE");
                return act;
            }

            position--;
        }

        if(fakeBillingItemNeeded()) {
            if(position == 0) {
                ProfileActionItems balanceAction = new ProfileActionItems();
                balanceAction.setActionText(BaseApplication.getApp().getString(R.string.action_center_unpaid_balance));
                balanceAction.setActionType("pai_UNPAID_SSO_BILLS");
                return balanceAction;
            }

            position--;
        }

        return super.getItem(position);
    }

    @Override
    public int getItemCount(){
        // Each synthetic row adds one to the cursor count, mirroring the position shifts in
        // getItem.
        int count = super.getItemCount();
        if (PreferencesFacade.getInstance().shouldAskAboutPin()) {
            count++;
        }
        if(fakeBillingItemNeeded()){
            count++;
        }
        return count;
    }
}
