/*
 * Drives the identity-question step of a connection request. When its view is established, it
 * registers on the patient event bus and requests a question set, unless one was restored. It
 * shows one question at a time as radio buttons and writes each chosen answer back into that set.
 * Next and Back move through the questions, and the last question submits the whole set. Results
 * arrive as sticky events on the main thread. The set is saved as JSON and the current index
 * through Icepick, and the bus registration is dropped in finish and in saveToBundle.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.views.connections.requests.ExperianQuestionsRequest;
import com.lornevan.fmhmobile.library.views.connections.requests.SubmitExperianQuestionsRequest;
import com.lornevan.fmhmobile.library.views.connections.requests.ThirdPartyAnswer;
import com.lornevan.fmhmobile.library.views.connections.requests.ThirdPartyQuestion;
import com.lornevan.fmhmobile.library.views.connections.requests.ThirdPartyQuestionSet;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExperianQuestionPresenter extends BaseRequestConnectionPresenter<ExperianQuestionView> implements AddConnectionTemplateView.Presenter {
	private static final String ARG_QUESTIONSET = "arg_exp_questionset";
	/**
	 * Null until the fetch succeeds or a saved copy is restored. Each question's mSelectedAnswer
	 * holds the user's answer and is submitted with the set.
	 */
	private ThirdPartyQuestionSet questions;
	@State
	int currentQuestion = 0;
	private Patient patient;

	public ExperianQuestionPresenter(BaseActivity activity, AddConnectionPresenter master, AddConnectionPresenter.OrgConnectionData connectionData,  Patient patient ) {
		super( activity, master, connectionData );
		this.patient = patient;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ExperianQuestionsRequest event) {
		activity.showProgressBar(false);
		// A sticky event stays on the bus after delivery. Removing it keeps a later registration
		// from receiving the same result again.
		getSessionState().getPatientEventBus().removeStickyEvent( event );

		if (event.isSuccessful()) {
			questions = event.getCache();
			setQuestionView();
		} else {
			RetrofitErrorHandler.logError(event);
			AlertDialog.Builder ret = new AlertDialog.Builder( activity ).setTitle( R.string.warning );
			// Not cancelable, so the user must choose: No calls requestConnectionWithVerification
			// with "Cancel", and Yes resets this same request object and resubmits it.
			ret.setMessage( activity.getString( R.string.error_generic_fetch_issue,  activity.getString(R.string.conn_req_identification_questions)  ) )
					.setCancelable(false)
					.setNegativeButton( R.string.no, ( d, w ) -> requestConnectionWithVerification("Cancel") )
					.setPositiveButton( R.string.yes, ( d, w ) -> {
						// The progress bar is shown again because the start of onEvent hid it.
						activity.showProgressBar(true);
						event.resetToReady();
						getSessionState().requestProcessor.acceptRequest(event);
					} )
					.create()
					.show();
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(SubmitExperianQuestionsRequest event) {
		// Success and failure both go straight to showCompletionDialog.
		showCompletionDialog( event );
	}
	@Override
	public ExperianQuestionView establishView(Bundle savedInstanceState) {
		// The set is rebuilt from JSON, so answers chosen before recreation come back along with
		// currentQuestion.
		if (savedInstanceState != null) {
			questions = BaseApplication.INTERNAL_GSON.fromJson( savedInstanceState.getString( ARG_QUESTIONSET ), ThirdPartyQuestionSet.class );
			Icepick.restoreInstanceState(this, savedInstanceState);
		}

		return new ExperianQuestionView(activity);
	}

	@Override
	public void viewEstablished(ExperianQuestionView view) {
		super.viewEstablished(view);

		view.setPresenter(this);
		setViewHeader();

		// Registered before the request is sent so its result event reaches onEvent.
		getSessionState().getPatientEventBus().register( this );

		// A null set means no fetch has finished and nothing was restored. Otherwise the existing
		// set and index are redrawn without a new request.
		if (questions==null) {
			activity.showProgressBar( true );

			getSessionState().requestProcessor.acceptRequest( ExperianQuestionsRequest.create( currentOrg.id,
					masterPresenter.getMergeSsn(),
					getSessionState().getPatientEventBus(),
					patient ) );
		} else {
			activity.showProgressBar( false );
			setQuestionView();
		}

	}

	private void setQuestionView() {
		// An empty set means there is nothing to answer: both buttons are disabled, the activity
		// result is RESULT_OK, and the dialog's OK ends the flow with RESULT_FIRST_USER+1.
		if ( questions.mQuestions.isEmpty() ) {
			baseView.btnAccept.setEnabled( false );
			baseView.btnDecline.setEnabled( false );
			activity.setResult( Activity.RESULT_OK );
			AlertDialog.Builder ret = new AlertDialog.Builder(activity).setTitle( R.string.conn_req_success_title );
			// A null currentOrg puts an empty name in the message.
			ret.setMessage( activity.getString( R.string.connection_request_sent, currentOrg==null ? "" : currentOrg.name ) )
					.setCancelable(false)
					.setPositiveButton( R.string.ok, (d, w)->masterPresenter.handlePresenterComplete(Activity.RESULT_FIRST_USER+1) )
					.create()
					.show();
		} else {
			// Example: with 4 questions and currentQuestion 2, the counter string is given 3 and
			// 4, since the index is shown plus one.
			ThirdPartyQuestion question = questions.mQuestions.get( currentQuestion );
			baseView.tvQuestionCount.setText(
					activity.getString( R.string.question_blankofblank, currentQuestion + 1,  questions.mQuestions.size() ) );
			baseView.tvQuestion.setText( question.mQuestionText );
			// The group is rebuilt for every question. clearCheck also drops the checked ID
			// remembered from the previous question.
			baseView.rgAnswers.removeAllViews();
			baseView.rgAnswers.clearCheck();

			for ( ThirdPartyAnswer answer : question.mAnswers ) {
				RadioButton ans = new RadioButton( activity );
				ans.setText( answer.mAnswerText );
				// The button ID is the answer's mIndex, which the click listener stores as the
				// selection; RadioGroup relies on these IDs being distinct within a question.
				ans.setId( answer.mIndex );

				// Re-checks an earlier choice when the user goes back or after recreation.
				if ( question.mSelectedAnswer == answer.mIndex ) {
					ans.setChecked( true );
				}

				TextViewCompat.setTextAppearance( ans, R.style.TextAppearance_AppCompat_Small );

				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams( RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT );
				baseView.rgAnswers.addView( ans, lp );
				// The listener reads currentQuestion at click time rather than capturing the
				// question. This matches because the group is rebuilt whenever the index changes.
				ans.setOnClickListener(v->{
					baseView.btnAccept.setEnabled( true );
					questions.mQuestions.get( currentQuestion ).mSelectedAnswer = v.getId();
				});
			}

			setupButtons();
		}
	}
	private void setViewHeader() {
		String title = activity.getString( R.string.conn_req_demo_header_1, currentOrg.name ) +
				activity.getString( R.string.conn_req_qa_header_2 );
		baseView.tvHeader.setText( title );
	}

	private void setupButtons() {
		// Accept reads Connect only on the last index, for example index 2 of 3 questions. It is
		// enabled only when the current answer is not -1, and Back is disabled on the first
		// question.
		baseView.btnAccept.setText( currentQuestion == questions.mQuestions.size() - 1 ? R.string.connect : R.string.next );
		baseView.btnAccept.setEnabled( questions.mQuestions.get( currentQuestion ).mSelectedAnswer != -1 );
		baseView.btnDecline.setEnabled( currentQuestion != 0 );
	}

	@Override
	public void acceptClicked(AddConnectionTemplateView view) {
		// On the last question the whole set is submitted with its answers; on any earlier
		// question the index just advances.
		if (currentQuestion==questions.mQuestions.size()-1) {
			activity.showProgressBar( true );
			getSessionState().requestProcessor.acceptRequest( SubmitExperianQuestionsRequest.create( questions, getSessionState().getPatientEventBus() ) );

		} else {
			currentQuestion++;
			setQuestionView();
		}

	}

	@Override
	public void declineClicked(AddConnectionTemplateView view) {
		// On the first question this does nothing, so a back press there has no effect.
		if (currentQuestion>0) {
			currentQuestion--;
			setQuestionView();
		}
	}

	@Override
	public boolean displayMenuClose() {
		return true;
	}

	@Override
	public void finish() {
		if (getSessionState().getPatientEventBus()!=null) {
			getSessionState().getPatientEventBus().unregister( this );
		}
	}

	@Override
	@StringRes
	public int getTitle() {
		return R.string.title_add_connections_questions;
	}

	@Override
	public void onBackPressed() {
		// declineClicked ignores its view argument, so null is passed.
		declineClicked( null );
	}

	@Override
	public boolean onClose() {
		// Confirming the quit sends the same "Cancel" request as the No choice in the failed-fetch
		// dialog.
		FMHAlertDialog.cast( new FMHAlertDialog.Builder( activity )
				.setTitle( R.string.cancel )
				.setMessage( R.string.conn_req_quit_questions )
				.setNegativeButton( R.string.no, null )
				.setPositiveButton( R.string.yes, ( d, w ) -> requestConnectionWithVerification("Cancel") ) ).showDialog( activity.getSupportFragmentManager() );

		return true;
	}

	@Override
	public void saveToBundle(Bundle outBundle) {
		// Gson writes a null set as "null", which reads back as null, so establishView's caller
		// then triggers a new fetch in viewEstablished.
		outBundle.putString( ARG_QUESTIONSET, BaseApplication.INTERNAL_GSON.toJson( questions ) );
		Icepick.saveInstanceState(this, outBundle);

		// Stops events from reaching the presenter while its view is torn down; viewEstablished
		// registers again.
		getSessionState().getPatientEventBus().unregister( this );
	}


}
