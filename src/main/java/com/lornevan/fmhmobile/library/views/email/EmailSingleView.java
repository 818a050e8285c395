/*
 * Shows one email thread as a tab page: setData loads the email and its message history from the
 * local database, looks up any associated appointment summary, and then either requests missing
 * content from the server or builds the thread list. Content results come back as sticky events on
 * a private EventBus and are handled on the main thread. Appointment summaries arrive through the
 * fetcher callback on a background thread and are posted back to the UI thread. The progress bar
 * stays up until content is complete, any associated appointment is loaded, and no PDF download
 * for this email is running. The DAOs and appointment fetcher are static, created lazily, shared
 * by every instance, and cleared by destroyStaticReferences.
 */
package com.lornevan.fmhmobile.library.views.email;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.AttachmentState;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MessageHistory;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.databinding.ViewSingleEmailBinding;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentViewerFragment;
import com.lornevan.fmhmobile.library.views.attachments.BaseAttachmentViewHolder;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.email.event.AssociatedAppointmentFetcher;
import com.lornevan.fmhmobile.library.views.email.event.FetchEmailContentRequest;
import com.lornevan.fmhmobile.library.views.forms.FormsListPresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmailSingleView extends FrameLayout
        implements SlidingTabsViewAdapter.TabView<Email>,
        AssociatedAppointmentFetcher.Callback,
        PdfDownloadProgressListener {

    /**
     * Query path for attachment downloads; the attachment id is appended as the query value after
     * FMHImageService.BaseAPIUrl plus this path.
     */
    private static final String API_ATTACHMENT_PATH = "/MessageFileAttachment?id=";
    /**
     * Shared by all instances and created on first use by getEmailDao; destroyStaticReferences
     * resets it to null so the next getter call rebuilds it.
     */
    private static Dao<Email, Id> emailDao;
    private static Dao<MessageHistory, Id> messageHistoryDao;
    /**
     * Shared fetcher that caches appointment summaries and notifies subscribed views; it is
     * stopped and dropped by destroyStaticReferences.
     */
    private static AssociatedAppointmentFetcher appointmentFetcher;
    /**
     * Each view has its own bus, so the FetchEmailContentRequest this view posts reaches only this
     * view. Subscriber exceptions are not rethrown to the poster.
     */
    private final EventBus eventBus = EventBus.builder().throwSubscriberException(false).build();
    /**
     * Set by setData; nearly every method dereferences it, so setData must run before them,
     * including before the view is detached.
     */
    private Email mEmail;
    /**
     * Null while the summary is still loading, when it was not found, or after formViewSetup
     * clears it for the interface-ready forms state.
     */
    private AppointmentSummary appointmentSummary;
    private ViewSingleEmailBinding binding;
    private TemporarySessionStateHolder tssh;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own copy. The pattern gives a
     * two-digit month and day and a four-digit year, followed by a trailing space.
     */
    private final ThreadLocal<DateFormat> defaultDateFormatter = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yyyy "));

    /**
     * Used when the view is built in code, where it always registers for PDF download progress.
     */
    public EmailSingleView(Context context) {
        super(context);
        init(context, true);
    }

    public EmailSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the EmailSingleView styleable controls whether the view registers as a
        // download progress listener; it defaults to true when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmailSingleView);
        boolean registerListener = typedArray.getBoolean(0, true);

        // The TypedArray is recycled as soon as the flag is read, before init runs.
        typedArray.recycle();
        init(context, registerListener);
    }

    /**
     * Stops the fetcher before dropping it so it does not keep working without an owner; the DAOs
     * are recreated lazily by their getters.
     */
    static void destroyStaticReferences() {
        emailDao = null;
        messageHistoryDao = null;
        if (appointmentFetcher != null) {
            appointmentFetcher.stop();
            appointmentFetcher = null;
        }
    }

    /**
     * Checks the contentType of the attachment
     * if PDF, starts downloading it through the pdf download manager
     * otherwise, assumes its an image and starts an activity to view it
     */
    private void downloadAndOpenAttachment(Attachment attachment) {
        // Only an exact "application/pdf" type goes to the download manager; every other type is
        // treated as an image.
        if (attachment.mContentType.equals("application/pdf")) {

            // Shows the spinner right away; downloadStopped hides it again once nothing else is
            // pending.
            binding.progressBar.setVisibility(VISIBLE);
            getPdfDownloadManager().startDownload(mEmail.getId(), attachment);
        } else {
            // Cancels any PDF download that is in progress before the image viewer activity opens.
            getPdfDownloadManager().cancelDownload();
            GenericActivity.startActivityWithFragment(getContext(), AttachmentViewerFragment.class.getCanonicalName(),
                    AttachmentViewerFragment.createFragmentArgs(attachment.getAttachmentId(), attachment.getName()),
                    null);
        }
    }

    /**
     * Attempts to fetch an appointment summary for the given id. If one is not found in the
     * cache, subscribes to be notified once it has been fetched
     */
    private void fetchAssociatedAppointment () {
        Id appointmentId = mEmail.getAssociatedAppointment();
        if (appointmentId != null) {
            AssociatedAppointmentFetcher fetcher = getAppointmentFetcher();
            // Returns the cached summary or null. On null the view subscribes, and
            // appointmentReceived is called later with the result.
            this.appointmentSummary = fetcher.getAppointmentSummary(appointmentId);
            if (appointmentSummary == null) {
                fetcher.subscribe(appointmentId, this);
            }
        }
    }

    /**
     * Loads the attachment image for the given guid into imageView through the shared Picasso
     * instance, with a progress placeholder and the alert drawable on failure. The optional
     * callback runs first, then the progress bar is hidden, on both success and error.
     */
    public static void fetchEmailAttachment (final String attachmentGuid,
                                             final ImageView imageView,
                                             final ProgressBar progressBar,
                                             final Callback cb){
        String url = FMHImageService.BaseAPIUrl + API_ATTACHMENT_PATH + attachmentGuid;

        EmailFragmentList.picasso()
                .load(url)
                .placeholder(R.drawable.progressbar)
                .error(R.drawable.alert)
                .into(imageView, new Callback() {
                    @Override
                    public void onError() {
                        if (cb!=null) cb.onError();
                        progressBar.setVisibility(GONE);
                    }

                    @Override
                    public void onSuccess() {
                        if (cb!=null) cb.onSuccess();
                        progressBar.setVisibility(GONE);
                    }
                });
    }

    /**
     * PDFs get the bundled PDF thumbnail scaled to fit inside the view, while other types are
     * fetched from the attachment URL and center-cropped. fit() makes Picasso wait until the
     * ImageView has been measured.
     */
    public static void fetchEmailAttachmentForThumbnail (final Attachment attachment,
                                                       final ImageView imageView,
                                                       final ProgressBar progressBar,
                                                       final Callback cb){
        Picasso p = EmailFragmentList.picasso();
        RequestCreator rc;

        if (attachment.mContentType.equals("application/pdf")) {
            rc = p.load(R.drawable.pdf_thumbnail).fit().centerInside();
        } else {
            String url = FMHImageService.BaseAPIUrl + API_ATTACHMENT_PATH + attachment.getAttachmentId().toString();
            rc =  p.load(url).fit().centerCrop() ;
        }

        // Placeholder, error image and callback handling are shared by both branches; the progress
        // bar is hidden whether the load succeeds or fails.
        rc.placeholder(R.drawable.progressbar)
        .error(R.drawable.alert)
        .into(imageView, new Callback() {
            @Override
            public void onError() {
                if (cb!=null) cb.onError();
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onSuccess() {
                if (cb!=null) cb.onSuccess();
                progressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * Creates the shared fetcher on first use; later calls and other instances get the same
     * object.
     */
    private synchronized AssociatedAppointmentFetcher getAppointmentFetcher() {
        if (appointmentFetcher == null) {
            appointmentFetcher = new AssociatedAppointmentFetcher();
        }

        return appointmentFetcher;
    }

    /**
     * Lazily obtains the ORMLite DAO for Email from FMHDBHelper and keeps it in the static field.
     */
    private synchronized Dao<Email, Id> getEmailDao() {
        if (emailDao == null) {
            emailDao = FMHDBHelper.getFMHDao(Email.class);
        }

        return emailDao;
    }

    /**
     * Lazily obtains the ORMLite DAO for MessageHistory, which getEmailWithHistoryFromDB uses to
     * fill in an email's history.
     */
    private synchronized Dao<MessageHistory, Id> getMessageHistoryDao() {
        if (messageHistoryDao == null) {
            messageHistoryDao = FMHDBHelper.getFMHDao(MessageHistory.class);
        }

        return messageHistoryDao;
    }

    /**
     * Requires the hosting Context to be a PdfDownloadManagerActivity; any other context fails
     * here with a ClassCastException.
     */
    private PdfDownloadManager getPdfDownloadManager() {
        return ((PdfDownloadManagerActivity) getContext()).getDownloadManager();
    }

    /**
     * Inflates the layout with this view as parent, so the card list and spinner become children.
     * The spinner starts visible and is hidden only by setData, onEvent, appointmentReceived or
     * downloadStopped.
     */
    private synchronized void init(Context context, boolean registerListener) {
        binding = ViewSingleEmailBinding.inflate(LayoutInflater.from(context), this);
        binding.lvEmailThread.setLayoutManager(new LinearLayoutManager(context));
        binding.progressBar.setVisibility(VISIBLE);

        tssh = new TemporarySessionStateHolder();
        // Injection fills tssh.sessionState, which requestEmailContent and formViewSetup read.
        BaseApplication.getSessionComponent().inject(tssh);

        // When false, for example from the XML attribute, this view never receives downloadStarted
        // or downloadStopped calls.
        if (registerListener) {
            getPdfDownloadManager().registerProgressListener(this);
        }
    }

    /**
     * True iff:
     *  The Email associated with this view has no associated appointment or
     *  The associated appointment's summary is non-null
     */
    private boolean isAssociatedAppointmentLoaded() {
        return mEmail.getAssociatedAppointment() == null
                || appointmentSummary != null;
    }

    private void requestEmailContent() {
        FetchEmailContentRequest fetchEmailContentRequest;
        // attempt to download the email content from the web api
        fetchEmailContentRequest = new FetchEmailContentRequest(eventBus, mEmail);
        // The session's request processor runs the fetch; the finished request comes back to
        // onEvent as a sticky event on this view's bus.
        tssh.sessionState.getRequestProcessor().acceptRequest(fetchEmailContentRequest);
    }

    /**
     * Invoked when an appointment summary has finished loading. If it was not found,
     * opens a dialog asking the user whether they want to reattempt the request.
     *
     * @param appointmentSummaries a map of requested ids to appointments. not guaranteed
     * to be in order requested.
     *
     * REMEMBER: This is on a background thread
     */
    @Override
    public void appointmentReceived(@NonNull ArrayMap<Id, AppointmentSummary> appointmentSummaries) {
        Id associatedId = mEmail.getAssociatedAppointment();
        if (associatedId == null) {
            return;
        }

        // Returns null when the map does not contain the requested id, which counts as a failed
        // load below.
        this.appointmentSummary = appointmentSummaries.get(associatedId);

        final AppCompatActivity context = (AppCompatActivity) getContext();
        // Posting through the progress bar moves the UI work from the fetcher's background thread
        // onto the main thread.
        binding.progressBar.post(() -> {
            if (appointmentSummary == null) {
                // The dialog's action re-subscribes this view, so a retry brings the result back
                // into this same method.
                FMHAlertDialog.Builder.shortCutSimple(context, context.getSupportFragmentManager(),
                        context.getString(R.string.err_fail_assoc_appointment),
                        (d, w) -> appointmentFetcher.subscribe(associatedId, EmailSingleView.this), false);
                return;
            }
            // Unsubscribes after a success so later deliveries for the same id do not rebuild the
            // list.
            appointmentFetcher.unsubscribe(associatedId, EmailSingleView.this);

            // If content is still missing, nothing is built here; onEvent builds the adapter once
            // content arrives, because the appointment now counts as loaded.
            if (mEmail.allContentAvailable()) {
                binding.lvEmailThread.setAdapter(new EmailRecycleAdapter());

                if (!getPdfDownloadManager().isDownloading(mEmail.getId())) {
                    binding.progressBar.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void downloadStarted(@NonNull Id associatedEmail) {
        // One download manager can serve several views, so only the view showing the downloading
        // email shows its spinner.
        if (associatedEmail.equals(mEmail.getId())) {
            binding.progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void downloadStopped() {
        // The callback carries no email id, so the spinner is hidden only when this view has
        // nothing else pending: full content and any appointment summary.
        if (mEmail.allContentAvailable() && isAssociatedAppointmentLoaded()) {
            binding.progressBar.setVisibility(GONE);
        }
    }

    Email getEmailWithHistoryFromDB(Id emailId) throws SQLException {
        // Always reloads from the database by id rather than trusting the passed object;
        // refreshing the message history through its own DAO fills in the messages the thread list
        // reads.
        Email email = getEmailDao().queryForId(emailId);
        getMessageHistoryDao().refresh(email.getMessageHistory());
        return email;
    }

    /**
     * SneakyThrows lets the SQLException from the database read propagate without being declared.
     */
    @SneakyThrows
    @Override
    public void setData(Email email) {
        // Three outcomes follow. Missing content starts a network request. Complete content with a
        // loaded appointment builds the list now. Complete content with a pending appointment
        // waits for appointmentReceived. The appointment lookup runs first so
        // isAssociatedAppointmentLoaded sees any cached summary.
        mEmail = getEmailWithHistoryFromDB(email.getId());
        fetchAssociatedAppointment();

        if (!mEmail.allContentAvailable()){
            requestEmailContent();
        } else if (isAssociatedAppointmentLoaded()) {
            binding.lvEmailThread.setAdapter(new EmailRecycleAdapter());

            if (!getPdfDownloadManager().isDownloading(mEmail.getId())){
                binding.progressBar.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber is registered twice, so the check allows repeated
        // attach calls.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        // Stops appointment deliveries to a detached view, so no dialog or adapter work reaches it
        // from the background callback.
        if (appointmentFetcher != null && mEmail.getAssociatedAppointment() != null) {
            appointmentFetcher.unsubscribe(mEmail.getAssociatedAppointment(), this);
        }

        // A sticky event posted while detached stays on the bus and is delivered when the view
        // attaches and registers again.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * sticky delivers a result posted before registration, and MAIN runs this handler on the UI
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchEmailContentRequest fetchEmailContentRequest) {
        // Removing the sticky event keeps the same result from being handled again after a later
        // detach and reattach.
        eventBus.removeStickyEvent(fetchEmailContentRequest);
        final AppCompatActivity context = (AppCompatActivity) getContext();

        // On failure, a positive answer to the retry prompt issues a new request, whose result
        // returns to this handler.
        if (!(fetchEmailContentRequest.isSuccessful())) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    context,
                    fetchEmailContentRequest,
                    R.string.email,
                    (choice) -> {
                        if (choice) {
                            requestEmailContent();
                        }
                    });
            return;
        }
        try {
            // The email and its history are read again from the database instead of from the event
            // object.
            mEmail = getEmailWithHistoryFromDB(mEmail.getId());

            // If the appointment summary is still pending, appointmentReceived builds the list
            // when it arrives.
            if (isAssociatedAppointmentLoaded()) {
                binding.lvEmailThread.setAdapter(new EmailRecycleAdapter());

                if (!getPdfDownloadManager().isDownloading(mEmail.getId())){
                    binding.progressBar.setVisibility(GONE);
                }
            }
        } catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e, context);
        }
    }

    /**
     * Binds one Message to a thread card: header fields, a truncated body, the attachment grid,
     * and the forms or attachments banner for the whole email.
     */
    private class EmailViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bodies longer than this are cut. For example, a 12000-character body shows its first
         * 10000 characters followed by a blank line and the too-long notice in parentheses.
         */
        private final int MAX_BODY_CHARS_TO_DISPLAY = 10000;
        private final RecyclerView recyclerAttachments;
        private final TextView from;
        private final TextView date;
        private final TextView content;
        private final TextView to;
        private final TextView email_recipient;
        private final TextView subject;
        private final TextView time;
        private final View eof;

        private final TextView tvFormsInfo;
        private final View viewForms;

        private EmailViewHolder(View itemView) {
            super(itemView);
            from = (TextView) itemView.findViewById(R.id.email_from);
            date = (TextView) itemView.findViewById(R.id.email_date);
            content = (TextView) itemView.findViewById(R.id.email_content);
            email_recipient = itemView.findViewById(R.id.to);
            to = (TextView) itemView.findViewById(R.id.email_to);
            subject = (TextView) itemView.findViewById(R.id.email_subject);
            time = (TextView) itemView.findViewById(R.id.email_time);
            eof = itemView.findViewById(R.id.eof);

            tvFormsInfo = itemView.findViewById(R.id.tv_formsinfo);
            viewForms = itemView.findViewById(R.id.view_forms);
            recyclerAttachments = itemView.findViewById(R.id.recycleList_attachments);
            Context context = itemView.getContext();
            // Attachment tiles are laid out in a five-column grid.
            recyclerAttachments.setLayoutManager(new GridLayoutManager(context, 5));
            recyclerAttachments.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
        }

        /**
         * Formats with this thread's copy of the shared formatter and passes an empty string as
         * the helper's third argument.
         */
        private String dateToStringWithFormat(Date date) {
            return MainFragment.dateToStringWithFormat(date, defaultDateFormatter.get(), "");
        }

        private void formViewSetup() {
            // special setup for forms message
            Drawable d = DrawableCompat.wrap(tvFormsInfo.getCompoundDrawablesRelative()[0]);
            d.mutate();
            DrawableCompat.setTintList(d,ResourcesCompat.getColorStateList(getResources(), R.color.pseudo_primary_textcolor,
                    null));


            // The pair holds the AttachmentState code first and the attachments it applies to
            // second; every branch below reads both.
            Pair<Integer, List<Attachment>> processorResult = mEmail.processAttachments(tssh.sessionState);
            int attCount = processorResult.second.size();

            // Java matches the named cases by value whatever their order, so default runs only for
            // states other than the four named ones. The interface-ready forms state is one of
            // those.
            switch (processorResult.first) {
                case AttachmentState.SCANNED_DOCUMENTS: // plain attachments
                    if (attCount > 0) {
                        tvFormsInfo.setVisibility(VISIBLE);
                        // Plural text chosen by attCount. For example, 3 picks the plural form and
                        // fills in 3 and the attachment label.
                        tvFormsInfo.setText(getContext().getResources().
                                getQuantityString(R.plurals.email_attachments, attCount, attCount,
                                        getContext().getResources().getString(R.string.attachment)));
                        tvFormsInfo.setCompoundDrawablesWithIntrinsicBounds(
                                ResourcesCompat.getDrawable(
                                        getContext().getResources(),
                                        R.drawable.ic_attachment,
                                        null),
                                null, null, null);

                        Util.setTextViewDrawableTintColor(tvFormsInfo, R.color.allscriptsGreen);

                        viewForms.setOnClickListener(v -> {
                            // A single attachment opens directly in EmailAttachmentPresenter,
                            // passed as JSON under the "attachment" extra; two or more open the
                            // attachment list.
                            if (attCount == 1) {
                                Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(getContext(), EmailAttachmentPresenter.class);
                                intent.putExtra("attachment", BaseApplication.INTERNAL_GSON.toJson(processorResult.second.get(0)));
                                getContext().startActivity(intent);
                            } else {
                                EmailAttachmentListPresenter.Companion.showAttachments(getContext(), processorResult.second);
                            }
                        });
                    }
                    break;

                case AttachmentState.APPT_NONE: // no attachments
                    viewForms.setVisibility(GONE);
                    break;

                default: // forms still to complete
                    if (attCount > 0) {
                        tvFormsInfo.setVisibility(VISIBLE);

                        // Starts as the loaded summary, which may be null when the email has no
                        // appointment or the lookup failed.
                        AppointmentSummary associatedAppointment = appointmentSummary;
                        boolean isValid = true;
                        // forms not tied to an appointment get a placeholder summary built from the due date
                        if (processorResult.first == AttachmentState.INTERFACE_APPT_READY) {
                            // Clearing the field makes the validity check below skip, so forms in
                            // this state are always offered against the placeholder summary built
                            // from the first attachment's due date and organization.
                            appointmentSummary = null;

                            associatedAppointment = new AppointmentSummary();
                            associatedAppointment.setId(new Id("00000000-0000-0000-0000-000000000000"));
                            associatedAppointment.setDate(processorResult.second.get(0).mDueDate);
                            associatedAppointment.setOrganization(processorResult.second.get(0).mOrganizationId);
                        }

                        // The field null check also guards associatedAppointment, which equals the
                        // field unless replaced above. A real summary that is canceled or past
                        // disables the forms.
                        if (appointmentSummary != null && (associatedAppointment.showAsCanceledForForms() || associatedAppointment.isPast()))
                            isValid = false;

                        if (isValid) {
                            tvFormsInfo.setText(getContext().getResources().getQuantityString(R.plurals.email_forms_to_complete
                                    , attCount, attCount));

                            // The lambda needs an effectively final variable, and
                            // associatedAppointment is reassigned above.
                            AppointmentSummary tempAppointment = associatedAppointment;
                            viewForms.setOnClickListener(view -> {
                                FormsListPresenter.launch(getContext(), mEmail.getId().toString(), tempAppointment, processorResult.second);
                                AnalyticsHandler.instance().trackEvent("Normal", "Launch Appt Forms", "from email", 0);
                            });
                        } else {
                            tvFormsInfo.setEnabled(false);
                            viewForms.setEnabled(false);
                            // The message states which condition disabled the forms: canceled when
                            // the appointment shows as canceled, otherwise past.
                            tvFormsInfo.setText(associatedAppointment.showAsCanceledForForms() ? R.string.email_forms_canceled : R.string.email_forms_past);
                        }
                    }
                    break;

                // Forms already done leave the banner visible but disabled, with the completed
                // text.
                case AttachmentState.FORMS_COMPLETED: // forms already completed
                    viewForms.setEnabled(false);
                    tvFormsInfo.setEnabled(false);
                    tvFormsInfo.setText(getContext().getString(R.string.email_forms_done));
                    break;

                // Expired forms stay visible but disabled, so the expired text is shown without
                // any click action.
                case AttachmentState.INTERFACE_FRM_EXPIRED: // forms expired
                    viewForms.setVisibility(VISIBLE);
                    tvFormsInfo.setEnabled(false);
                    viewForms.setEnabled(false);
                    tvFormsInfo.setText(R.string.email_forms_expired);
            }
        }

        private void refreshViews(Message message) {
            // Read-only patients never see the forms or attachments banner.
            if (!SessionState.getPatient().isReadOnly()) {
                formViewSetup();
            } else {
                viewForms.setVisibility(GONE);
            }

            try {
                // Every card's end marker carries the email id as its content description.
                eof.setContentDescription(mEmail.getId().toString());
                from.setText(EmailFragmentList.getSenderNameForEmail(message));
                date.setText(dateToStringWithFormat(message.getSendDateTimeUtc()));

                // The creation date is wrapped in a Calendar because the time-only formatter takes
                // a Calendar.
                Calendar creationSafe = Calendar.getInstance();
                creationSafe.setTime(message.getCreationDate());
                time.setText(ResourceHelpers.dateToStringTimeOnlyNoZone(creationSafe));

                String body = message.getBody();

                if (body.length() > MAX_BODY_CHARS_TO_DISPLAY) {
                    body = body.substring(0, MAX_BODY_CHARS_TO_DISPLAY) +
                            "\n\n (" + getContext().getString(R.string.message_too_long) + ")";
                }
                content.setText(body);
                subject.setText(message.getSubject());

                List<Attachment> attachments = message.getAttachments();
                // Hidden first so a recycled card does not keep the previous message's tiles; it
                // is shown again only for a non-empty list.
                recyclerAttachments.setVisibility(View.GONE);
                if ((attachments != null) && (!attachments.isEmpty())) {
                    recyclerAttachments.setVisibility(View.VISIBLE);
                    RecycleViewMappedArrayAdapter<Attachment, AttachmentViewOnlyHolder>  attachAdapter = new RecycleViewMappedArrayAdapter<>(
                            R.layout.view_single_attachment,
                            new AttachmentViewOnlyHolder(recyclerAttachments),
                            attachments);
                    attachAdapter.setHasStableIds(true);

                    recyclerAttachments.setAdapter(attachAdapter);
                }
            } catch (NullPointerException ex) {
                from.setText(getContext().getString(R.string.fmh_name));
                Util.logFMHException(ex);
                BaseApplication
                        .analytics()
                        .trackEvent("NPE", "EmailFragment", (message == null) ?"msg null":message.toString(), 0);
                throw new RuntimeException(ex);
            }

            ((ViewGroup) to.getParent()).setVisibility(View.VISIBLE);

            //collapse the to: field on messages that are not the most recent.
            if (message.getId() == mEmail.getCurrentMessage().getId()) {
                // Only the newest message shows the recipient line; older cards hide both the
                // recipient label and its value.
                to.setText(EmailFragmentList.getRecipientNameForEmail(mEmail, getContext()));
                to.setVisibility(View.VISIBLE);
                email_recipient.setVisibility(View.VISIBLE);

            } else {
                to.setVisibility(View.GONE);
                email_recipient.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read-only attachment tile inside a message card: it has no discard button, and a tap opens
     * the attachment when it has an id.
     */
    private class AttachmentViewOnlyHolder extends BaseAttachmentViewHolder<Attachment> {
        private AttachmentViewOnlyHolder(View v){
            super(v);
        }

        @Override
        protected String getFileName(Attachment source) {
            return source.getName();
        }

        @Override
        protected Uri getUri(Attachment source) {
            return Uri.parse(source.getUrl());
        }

        @Override
        public void populateViews(Attachment source) {
            super.populateViews(source);
            // Without an attachment id there is nothing to download, so the tile gets no click
            // action and shows the alert icon.
            if (source.getAttachmentId() != null) {
                itemView.setOnClickListener((v) -> downloadAndOpenAttachment(source));
            }

            btnDiscard.setVisibility(GONE);

            // if only viewing, try to update thumbnail
            if (source.getAttachmentId() != null){
                fetchEmailAttachmentForThumbnail(source, ivAttachment, progressBar,null);
            } else {
                // Hides the progress bar immediately, since no network load will finish and hide
                // it.
                hideProgressBar(true);
                EmailFragmentList
                        .picasso()
                        .load(R.drawable.alert)
                        .placeholder(R.drawable.progressbar)
                        .into(ivAttachment);
            }
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Attachment> newInstance(View view) {
            return new AttachmentViewOnlyHolder(view);
        }

        @Override
        public void aboutToRecycle() {
            // Cancels any pending Picasso load so a late image does not land in a tile that is
            // being reused.
            EmailFragmentList.picasso().cancelRequest(ivAttachment);
        }
    }

    /**
     * Supplies the thread cards: the current message first, then older messages from the history.
     */
    private class EmailRecycleAdapter extends RecyclerView.Adapter<EmailViewHolder> {
        private final List<Message> historyAsList = new ArrayList<>();

        private EmailRecycleAdapter() {
            // Copies the history so sorting does not reorder the email's own message list.
            List<Message> sortedMessages = new ArrayList<>(mEmail.getMessageHistory().getMessages());
            Collections.sort(sortedMessages, new Message.MessageComparator());

            // keep only the messages sent before the current message, walking the sorted list
            // backwards and skipping its last item
            for (int i = sortedMessages.size() - 2; i >= 0; i--) {
                Message item = sortedMessages.get(i);
                // The comparison is strict, so history entries sent at the same instant as the
                // current message are left out. For a sorted list [A,B,C,D], the loop visits C, B
                // and A in that order and keeps those sent before the current message.
                if (mEmail.getCurrentMessage().getSendDateTimeUtc().after(item.getSendDateTimeUtc())) {
                    historyAsList.add(item);
                }
            }

            // add the current message to the FRONT of the list
            historyAsList.add(0, mEmail.getCurrentMessage());
        }

        @Override
        public void onBindViewHolder(EmailViewHolder holder, int position) {
            // Position 0 is always the current message because it was inserted at the front.
            Message mess = historyAsList.get(position);

            holder.refreshViews(mess);
        }

        @NonNull
        @Override
        public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches the card itself.
            return new EmailViewHolder(mInflater.inflate(R.layout.fragment_email_card, parent, false));
        }

        @Override
        public int getItemCount() {
            return historyAsList.size();
        }
    }
}
