/*
 * Files a Desk support or feedback case and attaches diagnostics to it. A static factory wraps a
 * DeskCase or DeskFeedback in a parameter object. The constructor injects DeskRestService through
 * the app's Dagger component. doGet creates the case, posts a note holding the patient's
 * organizations and the app version, and, when a patient is present, writes the patient id into
 * the Desk customer's custom fields.
 */
package com.lornevan.fmhmobile.library.views.support.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.StandaloneCallRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.support.model.CaseLinks;
import com.lornevan.fmhmobile.library.views.support.model.Customer;
import com.lornevan.fmhmobile.library.views.support.model.DeskCase;
import com.lornevan.fmhmobile.library.views.support.model.DeskFeedback;
import com.lornevan.fmhmobile.library.views.support.model.DeskObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CreateDeskRequest<T extends DeskObject> extends StandaloneCallRequest<DeskRestService, Boolean> {
    /**
     * Custom-field key that doGet reads and sets on the Desk customer.
     */
    public static final String PERSONID = "personid";
    @Inject
    DeskRestService deskRestService;
    String note;
    private GenericParameterObject<T> genericParameterObject;

    /**
     * Private, so instances come only from the two factories. The double cast lets this generic
     * instance reach the injector declared for DeskObject. retrofit is assigned after injection
     * because deskRestService is null before it.
     */
    private CreateDeskRequest(T object) {
        super(null);
        BaseApplication.getDaggerAppComponent().inject((CreateDeskRequest<DeskObject>) (CreateDeskRequest) this);
        this.retrofit = deskRestService;
        genericParameterObject = new GenericParameterObject<>(SessionState.getEventBus(), object);
    }

    public static CreateDeskRequest createFeedbackTicket(String email, String subject, String comment) {
        return new CreateDeskRequest<>(new DeskFeedback(email, subject, comment));
    }

    public static CreateDeskRequest createSupportTicket(String email, String subject, String comment) {
        return new CreateDeskRequest<>(new DeskCase(email, subject, comment));
    }

    /**
     * Patient and organization lines appear only when online and patient is non-null. Each
     * organization line is id:shortName:connection status. The version line follows, for example
     * versionName 2.3 and versionCode 41 give "Android 2.3-41". SQLException from the data store
     * is rethrown unchecked.
     */
    protected String buildNote(Patient patient) {
        StringBuilder note = new StringBuilder();
        try {
            if (SessionState.isOnline() && patient != null) {
                final PatientDataStore patientDataStore = SessionState.getPatientDataStore();
                final List<Organization> organizations = patientDataStore.getOrganizations();
                final HashMap<Id, PatientConnection> connectionHashMap = patientDataStore.getConnectionMap();
                note.append("Patient:\n");
                note.append(patient.getId());
                note.append("\n");
                note.append("\nOrganizations:\n");
                for (Organization organization : organizations) {
                    note.append(organization.getId());
                    note.append(':');
                    note.append(organization.getShortName());
                    note.append(':');
                    note.append(connectionHashMap.get(organization.getId()).getStatus().name());
                    note.append('\n');
                }
                note.append('\n');
            }
            try {
                Context context = BaseApplication.getContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = packageInfo.versionName + "-" + Integer.toString(packageInfo.versionCode);
                note.append("Android ").append(version);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return note.toString();
    }

    @Override
    protected Boolean doGet() {
        final T parameterObject = genericParameterObject.getParameterObject();
        Patient patient = null;
        // The patient is read only while online, so an offline note holds just the version line
        // and the customer update below is skipped.
        if (SessionState.isOnline()) {
            patient = SessionState.getPatient();
        }

        final SimpleBody body = SimpleBody.createNoteForDesk(buildNote(patient));
        // The case must be created first, because both the note and the customer link come from
        // the returned case.
        DeskCase deskCase = deskRestService.createCase(parameterObject);
        deskRestService.createNote(deskCase.getId(), body);

        final CaseLinks.Link customerLink = deskCase.getLinks().getCustomer();
        if (patient != null) {
            final Customer customer = deskRestService.fetchCustomer(customerLink.href);
            Map<String, String> customFields = customer.getCustomFields();
            String personid = null;
            // An empty map is replaced with a new mutable one before the put below. A non-empty
            // map is reused and checked for an existing person id.
            if (customFields.isEmpty()) {
                customFields = new HashMap<>(1);
            } else {
                personid = customFields.get(PERSONID);
            }
            // Tag the desk customer with the patient id unless one is already set
            if (Strings.isNullOrEmpty(personid)) {
                customFields.put(PERSONID, patient.getId().toString());
            }
            // The PATCH body carries the whole custom-field map, so existing fields are sent back
            // along with any added id.
            Map<String, Object> fieldUpdate = new HashMap<>(1);
            fieldUpdate.put("custom_fields", customFields);
            deskRestService.updateCustomer(customer.getId(), fieldUpdate);
        }
        return Boolean.TRUE;
    }
}
