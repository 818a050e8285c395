/*
 * Fetches the patients this account can act for as proxy and stores them locally. doGet turns each
 * access entry into its Patient, setting read-only from the proxy record and young-adult from the
 * health-record flag. executeDBRequest pads each patient's insurance policies to at least three.
 * It then saves the patient's HC app data, the patient, and each policy with its order and owner.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProxyFetchRequest extends PersistableGetWebRequest<List<Patient>> {



	@Override
	public List<Patient> doGet() {
		FMHRestService.PatientAndProxyAccessList response = getFMHRestService().getProxies();

		int count = response.size();
		List<Patient> proxies = new ArrayList<>(count);

		for (int i = 0; i < count; i++) {
			PatientAndProxyAccess ppa = response.get(i);
			Patient proxy = ppa.getPatient();
			proxy.setReadOnly(ppa.getProxy().isReadOnly());
			// A patient counts as a young adult exactly when health record updates are disabled.
			boolean youngAdult = !ppa.isHealthRecordUpdatesEnabled();
			proxy.setIsYoungAdult(youngAdult);

			proxies.add(proxy);
		}

		return proxies;
	}

	@Override public List<Patient> getResponse() {
		return getCache();
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {

		for (Patient proxy : getCache()) {
			// Works on a copy of the patient's policy collection, then sets that copy back on the
			// patient below.
			ArrayList<BaseInsurancePolicy> policies = new ArrayList<>(proxy.mInsurancePolicies
					.mCollection);

			// Pads to three policies: one stored policy gets two blank ones with fresh Ids, while
			// four or more are left unchanged.
			if (policies.size() < 3) {
				for (int i = policies.size(); i < 3; i++) {
					BaseInsurancePolicy policy = new BaseInsurancePolicy();
					policy.setId(new Id());
					policies.add(policy);
				}
			}

			proxy.setInsurancePolicies(policies);
			PatientFetchRequest.saveHCAppData(proxy,executor);

			executor.performUpdateOperation(Patient.class, proxy);

			int order = 1;

			// Orders run 1, 2, 3 in list order, so blank padding policies come after the real
			// ones.
			for (BaseInsurancePolicy oneInsurance : policies) {
				oneInsurance.setOrder(order);
				oneInsurance.setOwnerPatient(proxy);
				executor.performUpdateOperation(BaseInsurancePolicy.class, oneInsurance);
				order++;
			}
		}



	}
}
