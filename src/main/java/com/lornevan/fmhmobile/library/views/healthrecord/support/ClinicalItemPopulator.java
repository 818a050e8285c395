/*
 * Contract for a source of one health-record section, run as a web request that yields an Integer
 * and takes an Integer parameter object. Implementers load their items, expose them grouped by
 * label through getClinicalMap, and track the ids of new items per group. By default, getLabel
 * returns the group itself and getDate returns null.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.WebRequest;

import java.util.List;
import java.util.Map;

public interface ClinicalItemPopulator<T extends BaseClinicalItem> extends WebRequest<Integer>, ParameterizedRequest<ParameterizedRequest.ParameterObject<Integer>>{
    Map<String, List<T>> getClinicalMap();

    String getClinicalType();

    int getClinicalTypeInt();

    default String getLabel(String group) {
        return group;
    }
    default String getDate(String group) {
        return null;
    }

    Map<String, List<Id>> getNewItems();

    List<T> fetchClinicalItem();

    boolean moreItemsOutstanding();
}
