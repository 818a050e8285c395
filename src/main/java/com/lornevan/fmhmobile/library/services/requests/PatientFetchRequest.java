/*
 * Loads the signed-in patient from the server and writes the patient, its insurance policies and
 * its healthcare app preferences to the database. doGet fetches the patient and clears a preferred
 * pharmacy that no longer resolves to a true pharmacy. It replaces connections when the server
 * returns some and fetches auto-added apps into a field. executeDBRequest runs later on the cached
 * patient: it reads that field, pads policies to three and saves everything, saving policies last
 * so their owner is already stored.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppDataSetting;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class PatientFetchRequest extends PersistableGetWebRequest<Patient>  {

    /**
     * Carries auto-added apps from doGet to executeDBRequest; it is null when every fetch attempt
     * failed.
     */
    private List<HealthcareAppPreference> autoAddedApps= null;

    @Override
    protected void clearCache() {
    }

    @Override
    public Patient doGet() {

        FMHRestService fmhRestService = getFMHRestService();
        Patient patient = fmhRestService.getPatient();
        if (patient.getPreferredPharmacy() != null) {
            // The pharmacy id is looked up as an organization. A null result keeps the current
            // value, while an empty list or a first entry that is not a true pharmacy clears it.
            List<Organization> organizations = fmhRestService.getOrganizations(patient.getPreferredPharmacy().toString());
            if (organizations != null) {
                if (organizations.isEmpty()) {
                    patient.setPreferredPharmacy(null);
                } else {
                    if (!organizations.get(0).isTruePharmacy()) {
                        patient.setPreferredPharmacy(null);
                    }
                }
            }
        }



        List<PatientConnection> connections = fmhRestService.refreshOrganizationConnections();
        // A null or empty refresh keeps the connections that came with the patient.
        if(connections != null && !connections.isEmpty()){
            patient.setConnections(connections);
        }

        this.autoAddedApps = fetchAutoAddedApps(0,fmhRestService);
        return patient;
    }

    public Patient getResponse() {
        return getCache();
    }

    private List<HealthcareAppPreference> fetchAutoAddedApps(int retryCount, FMHRestService service) {
        List<HealthcareAppPreference> result = null;
        // At most three attempts are made, with retryCount 0, 1 and 2.
        if(retryCount<3){
            try {
                // The wait grows linearly: 0 ms before the first attempt, 750 ms before the second
                // and 1500 ms before the last.
                Thread.sleep(retryCount*750);
                result = service.getAutoAddedApps();
            } catch (RetrofitError e) {
                // Only RetrofitError triggers a retry, and after the third failure the recursion
                // returns null; other runtime exceptions propagate.
                result = fetchAutoAddedApps(retryCount+1, service);
            } catch (InterruptedException e) {
                //do nothing
            }
        }
        // An interrupted sleep skips the call and returns null, and the exception clears the
        // thread's interrupted status.
        return result;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        getCache().setAutoAddedAppPreferences(this.autoAddedApps);
        ArrayList<BaseInsurancePolicy> policyList = new ArrayList<>(getCache().mInsurancePolicies.mCollection);

        // Pads the list to exactly three entries with fresh blank policies: one fetched policy
        // gets two new ones, while three or more stay unchanged.
        if (policyList.size() < 3) {
            int i = policyList.size();
            for (; i < 3; i++) {
                BaseInsurancePolicy policy = new BaseInsurancePolicy();
                policy.setId(new Id());
                policyList.add(policy);
            }
        }

        getCache().setInsurancePolicies(policyList);
        // The patient is saved before its policies, which reference it as their owner.
        executor.performUpdateOperation(Patient.class, getCache());
        saveHCAppData(getCache(), executor);

        // Orders are 1-based and follow list order, so the padded blanks come after the fetched
        // policies.
        int i = 1;

        for (BaseInsurancePolicy policy : policyList) {
            policy.setOrder(i++);
            policy.setOwnerPatient(getCache());
        }

        executor.performUpdateOperation(BaseInsurancePolicy.class, policyList);
    }

    public static void saveHCAppData(Patient patient, DBRequest.DBRequestExecutor executor) throws SQLException {
        // Collects every preference the patient owns in any of the three roles before anything is
        // rewritten.
        List<HealthcareAppPreference> apps = FMHDBHelper.getInstance().getDao(HealthcareAppPreference.class).queryBuilder().where().in("col_home_owner", patient).or().in("col_summary_owner",patient).or().in("col_autoadded_owner",patient).query();
        // Data settings are deleted before their owning preferences, and then all current
        // preferences are written back fresh.
        executor.performDeleteOperation(HealthcareAppDataSetting.class, FMHDBHelper.getInstance().getDao(HealthcareAppDataSetting.class).queryBuilder().where().in("col_owning_preference", apps).query());
        executor.performDeleteOperation(HealthcareAppPreference.class, apps);
        for (HealthcareAppPreference preference : patient.getHomeScreenHealthcareApplications()) {
            preference.setHomeScreenOwner(patient);
            // Each preference is saved before its settings, which point back to it as their owner.
            executor.performUpdateOperation(HealthcareAppPreference.class, preference);
            for (HealthcareAppDataSetting setting : preference.getDataSettings()) {
                setting.setOwnerPreference(preference);
            }
            executor.performUpdateOperation(HealthcareAppDataSetting.class, preference.getDataSettings());
        }

        for (HealthcareAppPreference preference : patient.getSummaryScreenHealthcareApplications()) {
            preference.setSummaryScreenOwner(patient);
            executor.performUpdateOperation(HealthcareAppPreference.class, preference);

            for (HealthcareAppDataSetting setting : preference.getDataSettings()) {
                setting.setOwnerPreference(preference);
            }
            executor.performUpdateOperation(HealthcareAppDataSetting.class, preference.getDataSettings());

        }
        // Auto-added apps may be null, for example when the fetch gave up, and are then skipped;
        // the home and summary lists are iterated without a null check.
        if(patient.getAutoAddedApps() != null) {
            for (HealthcareAppPreference preference : patient.getAutoAddedApps()) {
                preference.setAutoAddedOwner(patient);
                executor.performUpdateOperation(HealthcareAppPreference.class, preference);

                for (HealthcareAppDataSetting setting : preference.getDataSettings()) {
                    setting.setOwnerPreference(preference);
                }
                executor.performUpdateOperation(HealthcareAppDataSetting.class, preference.getDataSettings());

            }
        }
    }
}
