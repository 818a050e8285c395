/*
 * Obtains a proxy auth token for each patient in the parameter and sets it on that Patient object.
 * doGet returns an empty string, because the tokens live on the patients, and executeDBRequest
 * saves those same patient objects.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.requests.parameter.PatientRequestParameter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProxyAuthenticationTokenRequest extends ParameterizedPersistableGetWebRequest<PatientRequestParameter, String> {



	@Override
	public String doGet() {
		List<Patient> proxies = getParameter().getPatients();

		// Walks from the last patient to the first, making one REST call per patient.
		for (int i = proxies.size() - 1; i >= 0; i--) {
			Patient proxy = proxies.get(i);
			// If a call throws partway, the patients at higher indexes already carry their new
			// tokens.
			proxy.setAuthToken(getFMHRestService().getProxysAuthToken(proxy.getId()));
		}

		return "";
	}

	public String getResponse() {
		return getCache();
	}


	public static ProxyAuthenticationTokenRequest createWithParameter(EventBus bus, List<Patient> patients) {

		ProxyAuthenticationTokenRequest proxyAuthenticationTokenRequest = new ProxyAuthenticationTokenRequest();
		proxyAuthenticationTokenRequest.setParameter(new PatientRequestParameter(bus,patients));
		return proxyAuthenticationTokenRequest;
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor dbRequestExecutor) {
		dbRequestExecutor.performUpdateOperation(Patient.class, getParameter().getPatients());
	}
}
