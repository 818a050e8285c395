/*
 * Question set from the service: the question list plus organization, session-identifier and id
 * fields.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.List;

public class ThirdPartyQuestionSet {
    public List<ThirdPartyQuestion> mQuestions;

    Id morganizationId;
    String msessionUniqueIdentifier;
    Id mId;
}
