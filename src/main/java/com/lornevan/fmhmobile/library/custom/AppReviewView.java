/*
 * Shows an in-app card that asks the user to review the app, driven by a chain of ReviewStep
 * objects. Each button click asks the current step for the next one. A step's execute writes the
 * question and button labels, and a null next step starts the close sequence. Closing runs through
 * OutroHandler on the main looper: slide in the thanks text, swap out the question, then after 5
 * seconds slide the card out and hide it. The PreferencesFacade rated flag is written along the
 * way, and the current step key and store flag are kept across state save and restore.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.databinding.ViewAppReviewBinding;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.support.service.SubmitFeedback;

public class AppReviewView extends CardView implements View.OnClickListener {

    /***************************************
     ************Constants*****************
     ***************************************/
    public static final String KEY_REVIEW_STEP = "key_review_step";
    /***************************************
     ************Saved Keys*****************
     ***************************************/
    public static final byte KEY_REVIEW_INITIAL = 1;
    /**
     * Step keys written to the saved state. Restore maps each key back to a fresh step object, so
     * a new step type needs both a key and a restore case.
     */
    public static final byte KEY_REVIEW_BADREVIEW = 4;
    private static final String IS_AMAZON = "is_amazon";
    private static final String KEY_SUPER = "key_super";
    /***************************************
     ***********View control************
     ***************************************/
    TextView tvReviewQuestion;
    TextView tvReviewRefused;
    /**
     * Index 0 is the positive button and index 1 the negative one, and steps relabel them by these
     * positions.
     */
    TextView[] btnResponse;
    View viewClose;
    ViewAppReviewBinding binding;
    private Animation slideIn;
    private Animation slideOut;
    private ReviewStep mReviewStep;
    /***************************************
     *********Animation Controller**********
     ***************************************/
    Handler mHandler;
    /**
     * True when the package name contains "amazon". It picks both the store URI and the store name
     * used in prompts.
     */
    boolean isAmazonApp;

    public AppReviewView(Context context) {
        super(context);
        init(context, false);
    }

    public AppReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, true);
    }

    private void init(Context context, boolean ignore) {
        binding = ViewAppReviewBinding.inflate(LayoutInflater.from(context), this, true);
        tvReviewQuestion = binding.tvReviewQuestion;
        btnResponse = new TextView[]{binding.btnPositive, binding.btnNegative};
        tvReviewRefused = binding.tvAppReviewRefused;
        viewClose = binding.close;
        slideIn = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        slideIn.setDuration(1000);
        slideOut = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        slideOut.setDuration(1000);
        mReviewStep = new InitialReviewStep();
        // Runs the first step so the card opens on the review question.
        mReviewStep.execute();
        isAmazonApp = context.getPackageName().contains("amazon");
        mHandler = new OutroHandler(this);
        // The close icon hides the card at once, without the animated close sequence, but still
        // marks the app as rated.
        viewClose.setOnClickListener(v -> {
            final PreferencesFacade pref = PreferencesFacade.getInstance();
            pref.setRated(true);
            binding.getRoot().setVisibility(GONE);
        });
        btnResponse[0].setOnClickListener(this);
        btnResponse[1].setOnClickListener(this);
    }

    /**
     * Marks the app as rated, slides in the thanks text, then queues the switch to the support
     * view. A null delay waits for the slide-in length of 1000 ms, so the switch follows the
     * animation.
     */
    private void doCloseView(Integer delay) {
        final PreferencesFacade pref = PreferencesFacade.getInstance();
        pref.setRated(true);
        tvReviewRefused.startAnimation(slideIn);
        mHandler.sendEmptyMessageDelayed(OutroHandler.INIT_SUPPORT_SCROLL, delay == null ? slideIn.getDuration() : delay);
    }

    @Override
    public void onClick(View v) {
        if (mReviewStep != null) {
            // Only the positive button counts as positive, so any other clicked view, here the
            // negative button, yields false.
            mReviewStep = mReviewStep.getNextStep(v == binding.btnPositive);
            if (mReviewStep == null) {
                //User is done with review
                doCloseView(null);
            } else {
                mReviewStep.execute();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle that carries the super state under KEY_SUPER is read as this view's own
        // state; anything else goes straight to the superclass.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            if (bundle.getParcelable(KEY_SUPER) != null) {
                super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
                if (bundle != null) {
                    this.isAmazonApp = bundle.getBoolean(IS_AMAZON, false);
                    // A missing key reads as 127, which matches no case, so the step currently
                    // held, such as the one built in init, is kept and executed again if non-null.
                    byte keyReviewStep = bundle.getByte(KEY_REVIEW_STEP, (byte) 127);
                    switch (keyReviewStep) {
                        case KEY_REVIEW_BADREVIEW:
                            this.mReviewStep = new NegativeReviewStep();
                            break;
                        case KEY_REVIEW_INITIAL:
                            this.mReviewStep = new InitialReviewStep();
                            break;
                    }
                    if (this.mReviewStep != null) {
                        // Executing the restored step shows its question and, for the negative
                        // step, its button labels again.
                        this.mReviewStep.execute();
                    }
                }
                return;
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        final Bundle bundle = new Bundle();
        // The step key is written only while a step is active, so after the review has finished no
        // key is saved.
        if (mReviewStep != null) {
            bundle.putByte(KEY_REVIEW_STEP, mReviewStep.key());
        }
        bundle.putBoolean(IS_AMAZON, isAmazonApp);
        bundle.putParcelable(KEY_SUPER, superState);
        return bundle;
    }

    /***************************************
     **************Extracted****************
     ***************************************/

    /**
     * Sends the user to the market so they can review the app
     */
    private void sendUserToStore() {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        String packageName = getContext().getPackageName();
        if (!isAmazonApp) {
            i.setData(Uri.parse("market://details?id=" + packageName));
        } else {
            i.setData(Uri.parse("amzn://apps/android?p=" + packageName));
        }
        tvReviewRefused.setText(R.string.thanks);
        // The close sequence starts right away, and the store is opened 1250 ms later while the
        // thanks text slides in.
        doCloseView(null);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getContext().startActivity(i);
                    final PreferencesFacade pref = PreferencesFacade.getInstance();
                    pref.setRated(true);
                } catch (ActivityNotFoundException a) {
                    try {
                        // Falls back to the Play Store web page unless this is the Amazon build on
                        // a non-Amazon device; in that case the user is told the store was not
                        // found.
                        if (!isAmazonApp || Util.isAmazonDevice()) {
                            //Couldn't find the store, supposedly the play store
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            getContext().startActivity(i);
                            FMHAlertDialog.cast(new FMHAlertDialog.Builder(getContext())
                                    .setMessage(R.string.msg_sent_feedback)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (d, w) -> d.dismiss()))
                                    .showDialog(((AppCompatActivity) getContext())
                                            .getSupportFragmentManager());
                        } else {
                            cantFindStore();
                        }
                        final PreferencesFacade pref = PreferencesFacade.getInstance();
                        // After a failed store launch the rated flag is cleared, undoing the value
                        // written by doCloseView. If the fallback throws first, this line is
                        // skipped and the flag stays set.
                        pref.setRated(false);//False for now
                    } catch (Throwable e) {
                        //No store could be opened; let the user know.
                        new AlertDialog.Builder(getContext())
                                .setPositiveButton(R.string.ok, null)
                                .setMessage(R.string.error_wrong_appstore)
                                .show();
                    }
                }
            }
        }, 1250);
    }

    private void cantFindStore() {
        AlertDialog.Builder builder = new FMHAlertDialog.Builder(getContext());
        builder.setPositiveButton(R.string.ok, null);
        FMHAlertDialog.cast(builder.setMessage(getPrompt(R.string.app_review_store_notfound)))
                .showDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    /***************************************
     ******************Helper***************
     ***************************************/
    @NonNull
    protected String getPrompt(int resId) {
        // Formats the given resource with the store name, Google or Amazon according to
        // isAmazonApp, as its argument.
        Context context = getContext();
        return context.getString(resId, context.getString(isAmazonApp ? R.string.amazon_store : R.string.google_store));
    }

    /**
     * Swaps the question area for the thanks text, hides the close icon, then queues the slide-out
     * 5000 ms later. The message is sent even when either view is null.
     */
    protected void replaceQuestionWithSupport() {
        if (viewClose != null && tvReviewRefused != null) {
            tvReviewRefused.setVisibility(VISIBLE);
            viewClose.setVisibility(GONE);
            ((View) tvReviewQuestion.getParent()).setVisibility(GONE);
        }
        mHandler.sendEmptyMessageDelayed(OutroHandler.INIT_DISMISS, 5000);
    }

    /**
     * Slides the whole card out, then hides it through INIT_FINALSTEP once the 1000 ms animation
     * has run.
     */
    protected void startRemoveSelf() {
        startAnimation(slideOut);
        mHandler.sendEmptyMessageDelayed(OutroHandler.INIT_FINALSTEP, slideOut.getDuration());
    }

    protected void removeSelfDone() {
        setVisibility(GONE);
    }

    /***************************************
     ******************Static***************
     ***************************************/
    public interface ReviewStep {
        /**
         * Contract for one stage: execute updates the visible texts, getNextStep reacts to a
         * button and returns the stage to show next or null to finish, and key gives the value
         * saved for restore.
         */
        void execute();

        ReviewStep getNextStep(boolean isPositive);

        byte key();
    }

    /**
     * Runs the close-sequence steps on the main looper. The messages chain as INIT_SUPPORT_SCROLL,
     * then INIT_DISMISS, then INIT_FINALSTEP, which takes about 7 seconds from a finished review.
     */
    public static class OutroHandler extends Handler {
        public static final int INIT_DISMISS = 0;
        public static final int INIT_SUPPORT_SCROLL = 1;
        public static final int INIT_FINALSTEP = 3;
        private final AppReviewView appReview;

        public OutroHandler(AppReviewView reviewView) {
            super(Looper.getMainLooper());
            appReview = reviewView;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_DISMISS:
                    appReview.startRemoveSelf();
                    break;
                case INIT_SUPPORT_SCROLL:
                    appReview.replaceQuestionWithSupport();
                    break;
                case INIT_FINALSTEP:
                    appReview.removeSelfDone();
                    break;
            }
        }
    }

    /***************************************
     ***************ReviewSteps*************
     ***************************************/
    public class InitialReviewStep implements ReviewStep {
        @Override
        public void execute() {
            tvReviewQuestion.setText(getPrompt(R.string.askforreview));
        }

        @Override
        public ReviewStep getNextStep(boolean isPositive) {
            // Any answer marks the app as rated. A positive answer opens a dialog whose confirm
            // button calls sendUserToStore, and returns a fresh initial step so the card stays on
            // the question; a negative answer moves to the feedback step.
            final PreferencesFacade pref = PreferencesFacade.getInstance();
            pref.setRated(true);
            if (isPositive) {
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(getContext())
                        .setMessage(getPrompt(R.string.askforplayreview))
                        .setPositiveButton(R.string.sure_exclaimation,
                                (d, w) -> sendUserToStore())
                        .setNegativeButton(R.string.maybelater, null))
                        .showDialog(
                                ((AppCompatActivity) getContext())
                                        .getSupportFragmentManager());
                return new InitialReviewStep();
            } else {
                return new NegativeReviewStep();
            }
        }

        @Override
        public byte key() {
            return KEY_REVIEW_INITIAL;
        }
    }

    public class NegativeReviewStep implements ReviewStep {
        @Override
        public void execute() {
            // Asks for feedback instead of a review, relabelling the positive button to submit
            // feedback and the negative one to maybe later.
            String feedbackPrompt = getPrompt(R.string.askforfeedback);
            btnResponse[1].setText(R.string.maybelater);
            btnResponse[0].setText(R.string.submit_feedback);
            tvReviewQuestion.setText(feedbackPrompt);
        }

        @Override
        public ReviewStep getNextStep(boolean isPositive) {
            // Positive opens the SubmitFeedback screen through DynamicViewActivity and leaves the
            // rated flag as it is; negative marks the app rated. Both return null, so onClick runs
            // the close sequence, which sets rated anyway.
            if (isPositive) {
                tvReviewRefused.setText(R.string.thanks);
                Class<SubmitFeedback> c = SubmitFeedback.class;
                Intent intent = new Intent(getContext(), DynamicViewActivity.class);
                DynamicViewActivity.DynamicPresenter.populateBundle(c, intent);
                getContext().startActivity(intent);
            } else {
                final PreferencesFacade pref = PreferencesFacade.getInstance();
                pref.setRated(true);
            }
            return null;
        }

        @Override
        public byte key() {
            return KEY_REVIEW_BADREVIEW;
        }
    }
}
