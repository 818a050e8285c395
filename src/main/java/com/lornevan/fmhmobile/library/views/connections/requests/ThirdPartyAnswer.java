/*
 * One answer option: its id, its position, and the text shown for it.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;

public class ThirdPartyAnswer {
    public Id mId;

    public int mIndex;

    public String mAnswerText;
}
