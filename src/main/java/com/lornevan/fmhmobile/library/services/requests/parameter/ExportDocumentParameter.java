package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Bounds the exportable documents to list by two dates, kept as the strings the server takes; an
 * empty string leaves that end open.
 */
public class ExportDocumentParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String startDate;
    private final String endDate;

    public ExportDocumentParameter(EventBus bus, String startDate, String endDate) {
        super(bus);

        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
