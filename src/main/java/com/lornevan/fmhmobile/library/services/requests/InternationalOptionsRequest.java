package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the address and phone options (states, formats, validation patterns) of each country
 * group that InternationalOptionsResult.countryToInternationalOptionsCountry maps to, and stores
 * them for the demographics screens to look up by country.
 */
public class InternationalOptionsRequest extends PersistableGetWebRequest<List<InternationalOptionsResult>> {

    private static final String[] OPTION_COUNTRIES = {"United States", "Canada", "United Kingdom", "Foreign"};

    @Override
    protected List<InternationalOptionsResult> doGet() {
        List<InternationalOptionsResult> results = new ArrayList<>(OPTION_COUNTRIES.length);
        for (String country : OPTION_COUNTRIES) {
            results.add(getFMHRestService().getInternationalOptions(country));
        }
        return results;
    }

    /**
     * The fetched options replace those stored, so each country keeps one row.
     */
    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        FMHDBHelper.getFMHDao(InternationalOptionsResult.class).deleteBuilder().delete();
        executor.performUpdateOperation(InternationalOptionsResult.class, getCache());
    }
}
