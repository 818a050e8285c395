/*
 * Marks health-record clinical items as viewed. clearNewItems flattens each item's sub-item IDs
 * and its own ID into one list of single-entry maps keyed "Value". It sends that list in a single
 * asynchronous call to the REST service, logs any failure and checks it for expired authorization.
 * markItemAsRead instead persists each item locally through update(). Neither method calls the
 * other.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import com.crashlytics.android.Crashlytics;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClearNewItemsUtility {
    public static final String VALUE = "Value";

    public static void clearNewItems(List<BaseClinicalItem> clinicalIds) {
        // A null or empty list sends no request at all.
        if (clinicalIds != null && !clinicalIds.isEmpty()) {
            List<HashMap<String, String>> clearableIds = new ArrayList<>();
            for (BaseClinicalItem clinicalId : clinicalIds) {
                if (clinicalId.getSubItemIds() != null && !clinicalId.getSubItemIds().isEmpty()) {
                    // Sub-item IDs go first and null or empty ones are skipped: an item with ID 7
                    // and sub-items ["a", "", "b"] yields [{Value:a}, {Value:b}, {Value:7}].
                    for (String subItemId : (List<String>) clinicalId.getSubItemIds()) {
                        if (!Strings.isNullOrEmpty(subItemId)) {
                            HashMap<String, String> dateRow = new HashMap<>();
                            dateRow.put(VALUE, subItemId);
                            clearableIds.add(dateRow);
                        }
                    }
                }
                // The item's own ID is always added, whether or not it had sub-items, so getId()
                // must be non-null.
                HashMap<String, String> dateRow = new HashMap<>();
                dateRow.put(VALUE, clinicalId.getId().toString());
                clearableIds.add(dateRow);
            }
            BaseApplication.getFMHRestService().markHealthRecordAsViewed("", clearableIds, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    // Nothing
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures are logged to Crashlytics and then checked for an expired session;
                    // success needs no handling.
                    Crashlytics.getInstance().core.logException(error);
                    RetrofitErrorHandler.checkErrorForExpiredAuthorization(error);
                }
            });
        }
    }

    public static void markItemAsRead(List<BaseClinicalItem> clinicalItems) {
        for (BaseClinicalItem clinicalItem : clinicalItems) {
            // A SQLException on one item is printed and the loop moves on, so the remaining items
            // are still updated.
            try {
                clinicalItem.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
