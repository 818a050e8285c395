package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest.ParameterObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Returns the organizations for the given ids. Rows already in the local database are reused, and
 * only the missing ids go to the server.
 */
public class SpecificOrganizationFetchRequest extends
		ParameterizedPersistableGetWebRequest<ParameterObject<Collection<Id>>,
					List<Organization>>
{

	@Override
	public List<Organization> doGet() {
		Collection<Id> orgIdsRequested = getParameter().getParameterObject();

		//sort by what we have already and what we don't
		List<Id> idsToQuery = new ArrayList<Id>(orgIdsRequested.size());
		List<Organization> foundOrgs = new ArrayList<Organization>(orgIdsRequested.size());
		for(Id orgId : orgIdsRequested) {
			try {
				Organization found = FMHDBHelper.getFMHDao(Organization.class)
						.queryForId(orgId);
				if(found == null) {
					idsToQuery.add(orgId);
				} else {
					foundOrgs.add(found);
				}
			} catch(SQLException sqle) {
				idsToQuery.add(orgId);
			}
		}

		List<Organization> retrievedOrgs = null;
		int len;
		// When every id was found locally, no network call is made, parentOrgs stays null, and the
		// database phase rewrites only the cached list.
		if((len=idsToQuery.size()) > 0) {
			String[] orgIds = new String[len];
			for(int i = 0; i < len; i++) {
				orgIds[i] = idsToQuery.get(i).toString();
			}
			retrievedOrgs = getFMHRestService().getOrganizations(orgIds);

			//also get the video appointment types
			for(Organization org : retrievedOrgs) {
				org.setVideoAppointmentTypes(getFMHRestService()
						.getOrgVideoAppointmentTypes(org.getId()));
			}

			// Determine whether or not each new organization is "Virtual"
			parentOrgs = new ArrayList<>();
			for(int i = retrievedOrgs.size()-1; i > -1; i--) {
				Organization org = retrievedOrgs.get(i);
				List<Organization> parentOrg =
						getFMHRestService().getVirtualOrganization(new String[]{org.getId().toString()});
				// Use the first parent org, if there is one
				if(parentOrg.size() > 0) {
					Organization parent = parentOrg.get(0);
					parent.setAsVirtualOrg();

					// Mark our child with it's parent's ID
					org.setVirtualOrg(parent.getId());
					parentOrgs.add(parent);
				}
			}

			// Server results come first and local hits follow, so the output order does not match
			// the requested order.
			retrievedOrgs.addAll(foundOrgs);
		} else {
			retrievedOrgs = foundOrgs;
		}

		return retrievedOrgs;
	}

	private List<Organization> parentOrgs = null;

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
		// Parent organizations are written after the children that point to them. Only rows still
		// missing are written: one that the organizations' fetch stored meanwhile (and that was then
		// flagged for video visits) keeps its flags, which this older answer doesn't carry.
		Dao<Organization, Id> organizations = FMHDBHelper.getFMHDao(Organization.class);
		if(getCache() != null)
			for(Organization org : getCache()) organizations.createIfNotExists(org);

		if(parentOrgs != null)
			for(Organization org : parentOrgs) organizations.createIfNotExists(org);
	}

	@Override
	protected void clearCache() {
		//no op
	}

	public static SpecificOrganizationFetchRequest createWithParameter(EventBus bus, Collection<Id> orgsToFetch) {
		ParameterObject<Collection<Id>> parameter = new ParameterObject<>(bus, orgsToFetch);
		SpecificOrganizationFetchRequest request = new SpecificOrganizationFetchRequest();
		request.setParameter(parameter);

		return request;
	}
}
