/*
 * Fetches the list of exportable documents between a start date and an end date. create stores
 * both date strings as given, together with the session event bus. doGet forwards them to the
 * server and returns the parsed list; no date parsing or checking happens here.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.ExportDocument;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.ExportDocumentParameter;

import java.util.List;

public class ExportableDocumentsFetchRequest
    extends ParameterizedGetWebRequest<ExportDocumentParameter, List<ExportDocument>> {

    @Override
    public List<ExportDocument> doGet() {
        return getFMHRestService().getExportableDocuments(getParameter().getStartDate(), getParameter().getEndDate());
    }

    private ExportableDocumentsFetchRequest() {
    }

    public static ExportableDocumentsFetchRequest create(String startDate, String endDate) {
        ExportableDocumentsFetchRequest request = new ExportableDocumentsFetchRequest();
        request.setParameter(new ExportDocumentParameter(SessionState.getEventBus(), startDate, endDate));
        return request;
    }

    @Override
    public void clearCache() {

    }
}
