/*
 * Carries the finished business objects as a sticky EventBus event, and answers membership checks
 * against the last sticky instance posted.
 */
package com.lornevan.fmhmobile.library.views.forms.request;

import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Sticky event holding the relevant business objects whose forms are finished.
 */
public class PseudoFormsCompletedRequest
{
	public List<RelevantBusinessObj> finishedRBOs = new LinkedList<>();

	/**
	 * Returns false when no sticky instance has been posted; otherwise it returns the list's
	 * equals-based contains result.
	 */
	public static boolean checkPresent (EventBus eventBus, Attachment attachment)
	{
		PseudoFormsCompletedRequest sticky = eventBus.getStickyEvent (PseudoFormsCompletedRequest.class);
		if (sticky == null)
			return false;

		return sticky.finishedRBOs.contains (attachment);
	}
}
