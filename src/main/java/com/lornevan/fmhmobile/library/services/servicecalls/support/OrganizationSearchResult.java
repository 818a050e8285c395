/*
 * Search result pairing a provider with an organization and a virtual organization, each read
 * through its getter. SimpleProvider exposes public name and id fields, while SimpleOrganization
 * keeps id, name, phone and address private, with the name as its only setter.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;

public class OrganizationSearchResult {

	SimpleProvider mProvider;
    SimpleOrganization mVirtualOrganization;
    SimpleOrganization mOrganization;

    public SimpleOrganization getOrganization() { return mOrganization; }

	public SimpleProvider getProvider()
	{
		return mProvider;
	}

    public SimpleOrganization getVirtualOrganization() { return mVirtualOrganization; }
	public static class SimpleProvider
	{
		public PersonName mName;
		public Id mId;
		public SimpleProvider()
		{
		}
	}

    public static class SimpleOrganization {
        private Id mId;
        private String mName;

        /**
         * If there is no phone stored, return an empty number rather than a null.
         *
         * @return Phone number.
         */
        public TelephoneNumber getPhone() {
            // When no phone is stored, each call builds a new TelephoneNumber, so edits to that
            // returned object are not kept on this organization.
            return mPhone == null ? new TelephoneNumber() : mPhone;
        }

        private TelephoneNumber mPhone;
        private Address mAddress;

        public void setName(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public Address getAddress() {
            return mAddress;
        }

        public Id getId() {
            return mId;
        }
    }
}
