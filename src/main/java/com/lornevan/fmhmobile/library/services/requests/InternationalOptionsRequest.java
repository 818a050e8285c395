package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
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
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        try {
            Dao<InternationalOptionsResult, Id> dao = FMHDBHelper.getFMHDao(InternationalOptionsResult.class);
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        executor.performUpdateOperation(InternationalOptionsResult.class, getCache());
    }
}
