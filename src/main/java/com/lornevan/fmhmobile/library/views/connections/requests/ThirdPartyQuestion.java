package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.List;

/**
 * A third-party identity verification question, used for the Experian connection.
 * mSelectedAnswer is an index into mAnswers, or -1 when no answer has been chosen.
 */
public class ThirdPartyQuestion {
    /**
     * Indexes in mSelectedAnswer refer to positions in mAnswers.
     */
    Id mId;
    public String mQuestionText;

    public List<ThirdPartyAnswer> mAnswers;

    public int mSelectedAnswer = -1;
}
