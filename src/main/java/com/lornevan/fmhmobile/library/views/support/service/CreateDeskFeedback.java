/*
 * Declares a request that takes a DeskFeedback wrapped in a generic parameter object and yields a
 * Boolean, built on the parameterized GET request base.
 */
package com.lornevan.fmhmobile.library.views.support.service;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.support.model.DeskFeedback;

public class CreateDeskFeedback extends ParameterizedGetWebRequest<GenericParameterObject<DeskFeedback>, Boolean> {

    @Override
    protected Boolean doGet() {
        return null;
    }
}
