/*
 * Filters a grouped list of providers by name and regroups the matches by the first letter of each
 * last name. Filtering always searches the complete map kept from construction, so each new query
 * starts from all providers rather than from the previous result. The background pass only builds
 * a flat match list. The UI-thread publish step builds the new groups, sorts each group, and
 * replaces the adapter's group map and key list before notifying.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter.ViewHolder;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FilterableProviderAdapter extends FMHExpandableListViewAdapter implements Filterable {

    public FilterableProviderAdapter(Context context, Map<String, List<Provider>> groupToChildMap, int childLayoutResource, ViewHolder<Provider> viewHolder) {
        super(context, groupToChildMap, childLayoutResource, viewHolder);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<BasePerson> filteredSortedObjectList = new ArrayList<BasePerson>();

                // Trimmed and lower-cased; an empty query matches every provider.
                String filterString = constraint.toString().trim().toLowerCase();

                Collection<List<Provider>> providerLists = mInitialGroupToChildMap.values();

                for (List<Provider>providersInList : providerLists) {
                    for (Provider provider : providersInList) {
                        PersonName callText = provider.getProperNameToUse();
                        // Name parts are joined with no separator, so a match can cross part
                        // boundaries: Ann Lee Smith becomes annleesmith, which matches ees but not
                        // ann smith.
                        StringBuilder filterableText = new StringBuilder();

                        if (callText.getFirstName() != null)
                            filterableText.append(callText.getFirstName());
                        if (callText.getMiddleName() != null)
                            filterableText.append(callText.getMiddleName());
                        if (callText.getLastName() != null)
                            filterableText.append(callText.getLastName());

                        if (filterableText.toString().toLowerCase().contains(filterString))
                            filteredSortedObjectList.add(provider);
                    }
                }

                results.count = filteredSortedObjectList.size();
                results.values = filteredSortedObjectList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // TreeMap keeps group keys in ascending order, so the empty key for providers
                // without a last name comes before A through Z.
                Map<String, List<Provider>> sortedObjectMap = new TreeMap<String, List<Provider>>();
                String objectString = "", lastname;

                for(BasePerson resultProvider : (List<BasePerson>) results.values){
                    lastname = resultProvider.getProperNameToUse().getLastName();
                    // The key is the upper-cased first character of the last name, so smith goes
                    // under S; it is empty when the last name is null or empty.
                    objectString = lastname == null || lastname.length() <= 0? "" : String.valueOf(lastname.charAt(0)).toUpperCase();

                    List<Provider> objectList = sortedObjectMap.get(objectString);

                    if(objectList == null){
                        objectList = new ArrayList<Provider>();
                        sortedObjectMap.put(objectString, objectList);
                    }

                    objectList.add((Provider) resultProvider);
                }

                Collection<List<Provider>> sortedPatientLists = sortedObjectMap.values();

                for(List<Provider> list : sortedPatientLists)
                    Collections.sort(list, new BasePerson.Comparator());

                // The map and the key list are replaced together so that group positions and child
                // lookups agree.
                mGroupToChild = sortedObjectMap;
                mGroups = new ArrayList<String>(mGroupToChild.keySet());
                notifyDataSetChanged();
            }
        };

        return filter;
    }
}
