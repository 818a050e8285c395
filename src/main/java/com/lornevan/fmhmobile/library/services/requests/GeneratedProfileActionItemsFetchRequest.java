package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupType;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the action items that the app raises itself rather than the server: the passcode setup
 * prompt while the PIN question is pending, the prescription savings card until its item is
 * hidden, and the unpaid balance of a billing vendor when no unpaid invoice stands for it. These
 * go ahead of the server's items in the action center.
 */
public class GeneratedProfileActionItemsFetchRequest extends GetWebRequest<List<ProfileActionItems>> {

    /**
     * Public and caching, so a fetch of the server's items can run it in line and post it at once.
     */
    @Override
    public List<ProfileActionItems> doGet() {
        List<ProfileActionItems> items = new ArrayList<>();

        if (PreferencesFacade.getInstance().shouldAskAboutPin()) {
            items.add(generated(R.string.action_item_setuppin, ProfileActionItems.SETUP_PASSCODE));
        }
        if (!PreferencesFacade.getInstance().getPrescriptionCardACIHidden()) {
            // Hidden through the settings when swiped away, as the passcode prompt is.
            ProfileActionItems card = generated(R.string.prescription_card_title, ProfileActionItems.PRESCRIPTION_PLUS);
            card.setCanBeHidden(true);
            items.add(card);
        }
        if (unpaidVendorBalance()) {
            items.add(generated(R.string.action_center_unpaid_balance, ProfileActionItems.SSO_BILLS));
        }

        overrideCache(items);
        return items;
    }

    private ProfileActionItems generated(int actionText, String actionType) {
        ProfileActionItems item = new ProfileActionItems(actionText, actionType);
        item.setPatientId(getRequesterId());
        // No server id: hiding such an item goes by its action type.
        item.generateFakeId();
        item.setAsAppGenerated();
        return item;
    }

    /**
     * True when the patient has no unpaid invoice but a vendor billing group still shows a
     * balance. Offline, or without billing data, no item is raised.
     */
    private boolean unpaidVendorBalance() {
        if (!SessionState.isOnline()) {
            return false;
        }
        try {
            List<BillingGroup> billingGroups = FMHDBHelper.getInstance().getDao(BillingGroup.class).queryBuilder()
                    .where()
                    .eq("owner_id", SessionState.getPatient().getId())
                    .query();

            if (FMHDBHelper.getInstance().getDao(Invoice.class).queryBuilder()
                    .where()
                    .in("unpaid_owner", billingGroups)
                    .countOf() == 0) {
                for (BillingGroup billingGroup : billingGroups) {
                    if (billingGroup.getVendorType() == BillingGroupType.Sso && billingGroup.getBalance() > 0.0d) {
                        return true;
                    }
                }
            }
        } catch (SQLException e) {
            // no billing data stored yet
        }
        return false;
    }

    /**
     * The action center reads the items after the request is done, so the cache is kept.
     */
    @Override
    protected void clearCache() {
    }
}
