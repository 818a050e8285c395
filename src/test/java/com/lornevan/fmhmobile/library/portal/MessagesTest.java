/*
 * Robolectric tests of the secure-message screens, reached from the drawer after the inherited
 * sign-in. Each test drives the inbox list in MainActivity, then builds each later screen (message
 * pager, compose, folders, attachment viewer) from the intent the previous screen started. It
 * checks the result against the requests and JSON records that the test server keeps in
 * `server.calls` and `server.state`. Opening a child screen and returning from it go in pairs,
 * openMessage then backFrom and openFolders then pickFolder, because the pair shares the `opened`
 * intent and the inherited `mainScreen` lifecycle. The view helpers find rows by scrolling a
 * RecyclerView to each position and idling before reading its holder.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.email.EmailComposeActivity;
import com.lornevan.fmhmobile.library.views.email.EmailPagerActivity;
import com.lornevan.fmhmobile.library.views.email.EmailSingleView;
import com.lornevan.fmhmobile.library.views.email.EmailFoldersActivity;
import com.lornevan.fmhmobile.library.views.email.EmailViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import portal.PortalState;

/** Secure messages, from the drawer's Messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends SignedInStart {

    /**
     * Subjects and bodies that the tests match against the list rows, the message cards and the
     * server records. The list row shows the subject in R.id.email_content.
     */
    static final String LABS = "Your lab results";
    static final String FOLLOW_UP = "Follow-up visit";
    static final String LABS_BODY = "Your cholesterol panel is within the normal range. The full report and a chart are attached.";
    static final String NOTICE = "Messages are answered within two business days. For an emergency call 911.";
    static final String FLU = "Flu clinic hours";
    static final String VISIT = "Before your physical";
    static final String VISIT_BODY = "Please come fasting to your annual physical on January 12.";
    /**
     * Compared with the ProviderId of a sent message and with the first recipient of a reply, so
     * both must name the same provider record on the server.
     */
    static final String DANA = "9f8e7d6c-3333-4c4c-8d8d-000000000201";
    /**
     * Written to a cache file by attach as readings.png, so the compose test uploads real image
     * bytes. The viewer test expects a bitmap 8 wide, but it loads that picture from the server's
     * attachment, not from these bytes.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4UaGBFTEMLQkAUtVaAV8W4QQAAAAASUVORK5CYII=");

    /**
     * The compose steps share one view model in a static, and the message views their DAOs and
     * appointment fetcher; they end with the test's screens, as when the app closes them.
     */
    @After
    public void dropMessageStatics() throws ReflectiveOperationException {
        // Clearing the shared view model makes the next test's compose steps start without a
        // provider, subject or attachments from this one.
        EmailViewModel.vm = null;
        // The attachments' picture loader is made once for the process, on the app of the test
        // that first asks for it: it ends with this test's app (one that a test of another class
        // left behind no longer has its network receiver to take back).
        Field keep = FMHImageService.class.getDeclaredField("dontRecycle");
        // The field is private and static, so it is read by reflection with a null owner and set
        // to false just before recycleStandalone runs.
        keep.setAccessible(true);
        keep.set(null, false);
        FMHImageService.recycleStandalone();
        // idle runs the main-looper work that the release posted. If it throws
        // IllegalArgumentException, the second idle drains what is left; a second failure is not
        // caught and fails the teardown.
        try {
            idle();
        } catch (IllegalArgumentException leftOver) {
            idle();
        }
        // destroyStaticReferences is private and static, so it is reached by reflection and
        // invoked with a null receiver.
        Method drop = EmailSingleView.class.getDeclaredMethod("destroyStaticReferences");
        drop.setAccessible(true);
        drop.invoke(null);
    }

    /** The inbox from the drawer, then another folder picked on the folder screen. */
    @Test
    public void inboxAndAnotherFolder() throws Exception {
        MainActivity main = openMessages();
        // In a list row R.id.email_subject holds the sender, not the subject, which is why the row
        // is found by its subject in email_content.
        assertEquals("Dr. Dana Whitfield", ((TextView) row(main, LABS).findViewById(R.id.email_subject)).getText().toString());
        assertFalse(subjects(main).contains("Refill question"));
        // Opening Messages must also have asked the server for all provider types. The exact path
        // and query string are matched against the recorded calls.
        assertTrue(server.calls.contains("GET /api/patientaccess/Providers?includeAllProviderTypes=true"));

        // false means the menu's Folders item is clicked here; true would expect the screen to
        // have been started already by the action mode's Move.
        EmailFoldersActivity folders = openFolders(main, false);
        List<String> names = rowTexts(folders.findViewById(R.id.table), R.id.folder_content);
        assertTrue(names.toString(), names.containsAll(List.of("Inbox", "Sent", "Trash", "Lab results", "Billing")));
        pickFolder(main, folders, "Lab results");
        // The folder's rows load after the result reaches the list, so the test polls until a
        // message filed only in that folder appears.
        waitFor("the folder's messages", () -> subjects(main).contains("Vitamin D result"));
        assertFalse(subjects(main).contains(LABS));
    }

    /** A message opened from the list: its content and history, marked read, its picture and PDF opened. */
    @Test
    public void readAMessageAndItsAttachments() throws Exception {
        MainActivity main = openMessages();
        EmailPagerActivity pager = openMessage(main, LABS);
        // The pager fills its cards after its fetch returns, so every read of a card is polled.
        // cardTexts returns an empty list until the thread with that subject exists.
        waitFor("the message's content", () -> cardTexts(pager, LABS, R.id.email_content).contains(LABS_BODY));
        // The thread lists the current message first and then its history, so both the subjects
        // and the senders come in that order.
        assertEquals(List.of(LABS, "Question about my labs"), cardTexts(pager, LABS, R.id.email_subject));
        assertEquals(List.of("Dr. Dana Whitfield", "Pat Morgan"), cardTexts(pager, LABS, R.id.email_from));
        // Being marked read is checked on the server's record, not on the screen, so the test
        // proves the request was made.
        waitFor("the read mark on the stand-in", () -> email(LABS).get("IsRead").getAsBoolean());

        RecyclerView files = card(pager, LABS).findViewById(R.id.recycleList_attachments);
        assertEquals(List.of("cholesterol-chart.png", "lab-report.pdf"), rowTexts(files, R.id.tv_filename));
        // The PDF is downloaded and handed to the device's viewer (the host).
        rowWithText(files, R.id.tv_filename, "lab-report.pdf").performClick();
        // The PDF click downloads first and then starts a view intent on the host. The returned
        // intent's data ends in the file name.
        Intent viewer = waitForStart(pager, 30);
        assertEquals(viewer.toString(), Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("lab-report.pdf", viewer.getData().getLastPathSegment());
        // The downloaded file is read back from the app's cache under clinical_files. ISO_8859_1
        // maps each byte to one char, so the `%PDF` prefix compares byte for byte.
        File pdf = new File(new File(pager.getCacheDir(), "clinical_files"), "lab-report.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // The picture opens in the attachment viewer, which loads it from the stand-in.
        rowWithText(files, R.id.tv_filename, "cholesterol-chart.png").performClick();
        Intent picture = nextStarted(pager);
        assertEquals(GenericActivity.class.getName(), picture.getComponent().getClassName());
        // The started intent only names GenericActivity, so the test builds that activity itself
        // from the intent. It then waits until an ImageView shows a bitmap 8 wide.
        Activity shown = Robolectric.buildActivity(GenericActivity.class, picture).setup().get();
        waitFor("the picture", () -> bitmapWidth(shown) == 8);

        // A message about an appointment shows once the appointment is in.
        pager.onBackPressed();
        backFrom(main, pager);
        EmailPagerActivity visit = openMessage(main, VISIT);
        waitFor("the message about the visit", () -> cardTexts(visit, VISIT, R.id.email_content).contains(VISIT_BODY));
        // The visit message needs the appointment summary, so its body shows only after that
        // request.
        assertTrue(server.calls.contains("GET /api/patientaccess/AppointmentSummary"));
    }

    /** The message screen swiped on and back again: each message's page is there once, none left behind. */
    @Test
    public void swipingBackAndForthKeepsEachMessageOnce() throws Exception {
        MainActivity main = openMessages();
        EmailPagerActivity pager = openMessage(main, LABS);
        ViewPager pages = pager.findViewById(R.id.pager);
        // The adapter is set once the inbox messages arrive. Three pages are expected, one for
        // each inbox message.
        waitFor("the inbox's three messages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // These positions visit every page, then go back over them. After each move, idle lets the
        // pager add and drop its child pages.
        for (int page : new int[] {0, 1, 2, 1, 0, 1}) {
            pages.setCurrentItem(page);
            idle();
        }
        // The expected subjects come from the adapter's data, sorted so they can be compared with
        // pageSubjects regardless of child order.
        List<String> subjects = new ArrayList<>();
        for (int page = 0; page < 3; page++) {
            subjects.add(((SlidingTabsViewAdapter<?>) pages.getAdapter()).getDataAt(page).getTitle());
        }
        subjects.sort(null);
        // Equality needs the pager to hold exactly one child per message. An extra child, a
        // duplicate page or a blank one makes the lists differ, so the wait times out.
        waitFor("each message's page once", () -> subjects.equals(pageSubjects(pages)));
    }

    /** The subject of each page that the pager holds, sorted ("" for one not loaded yet). */
    static List<String> pageSubjects(ViewGroup pages) {
        // Each pager child is searched for its thread list, and the first card's subject stands
        // for the page. A child not loaded yet adds "" so it still counts.
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            List<View> threads = new ArrayList<>();
            collect(pages.getChildAt(i), R.id.lv_emailThread, threads);
            // Each page is expected to contain a thread list. Without one, get(0) throws
            // IndexOutOfBoundsException.
            RecyclerView thread = (RecyclerView) threads.get(0);
            subjects.add(thread.getAdapter() == null || thread.getAdapter().getItemCount() == 0 ? ""
                    : ((TextView) row(thread, 0).findViewById(R.id.email_subject)).getText().toString());
        }
        subjects.sort(null);
        return subjects;
    }

    /** A new message from the list's button: organization, its notice, provider, subject, body and a picture. */
    @Test
    public void composeAndSendAMessageWithAnAttachment() throws Exception {
        MainActivity main = openMessages();
        EmailComposeActivity compose = openCompose(main);
        // The notice comes from the chosen organization and shows before any provider is picked.
        assertEquals(NOTICE, ((TextView) compose.findViewById(R.id.organization_message)).getText().toString());
        assertFalse("no subject before a provider is chosen", compose.findViewById(R.id.compose_subject).isShown());
        // Continue moves from the organization notice to the provider list that pickProvider waits
        // for.
        compose.findViewById(R.id.btn_continue).performClick();
        // pickProvider returns the row's second line, which for this provider is the specialty.
        assertEquals("the provider's specialty under the name", "Family Medicine", pickProvider(compose, "Dana Whitfield"));
        assertEquals("Lakeside Family Clinic", ((TextView) compose.findViewById(R.id.tv_selected_org)).getText().toString());
        type(compose, R.id.compose_subject, "Blood pressure log");
        type(compose, R.id.compose_body, "My readings for this week are in the picture.");

        // Two files picked (the host's picker): both upload, and the PDF is removed again.
        attach(compose, "readings.png", PNG);
        attach(compose, "notes.pdf", "%PDF-1.4 notes".getBytes(StandardCharsets.ISO_8859_1));
        RecyclerView files = compose.findViewById(R.id.recycleList_attachments);
        // The count message is formatted with 2 and 3 as arguments, so the wait ends only when
        // both uploads are counted.
        waitFor("both uploads", () -> text(compose, R.id.attachment_count_message).equals(
                compose.getString(R.string.compose_email_attachment_message_with_files, 2, 3)));
        // The discard button removes the uploaded file on the server as well as the row. The wait
        // checks the server before the row list.
        rowWithText(files, R.id.tv_filename, "notes.pdf").findViewById(R.id.btn_discard).performClick();
        waitFor("the PDF removed on the stand-in", () -> server.state.find("messageFiles", "Name", "notes.pdf") == null);
        assertFalse(rowTexts(files, R.id.tv_filename).contains("notes.pdf"));

        send(compose);
        // Sending files the message in Sent as a new email record; the provider-side record is
        // looked up separately by subject.
        waitFor("the message filed in Sent", () -> email("Blood pressure log") != null);
        assertEquals("Sent", folderOf("Blood pressure log"));
        JsonObject received = server.state.find("providerMessages", "Subject", "Blood pressure log");
        assertEquals(DANA, received.get("ProviderId").getAsString());
        assertEquals("ComposeNewMessage", received.get("Type").getAsString());
        // Only the picture remains after the PDF was discarded, so one attachment is recorded and
        // the single file record names readings.png.
        assertEquals(1, received.get("Attachments").getAsInt());
        assertEquals("readings.png", server.state.find("messageFiles", "EmailId", id(email("Blood pressure log"))).get("Name").getAsString());
        // dialog waits for the alert that follows the progress dialog; its text must be the sent
        // confirmation.
        assertEquals(main.getString(R.string.your_message_has_been_sent), message(dialog()));
    }

    /** The billing-question variant: the box ticked, sent as a billing question (no attachments offered). */
    @Test
    public void sendABillingQuestion() throws Exception {
        MainActivity main = openMessages();
        EmailComposeActivity compose = openCompose(main);
        compose.findViewById(R.id.btn_continue).performClick();
        pickProvider(compose, "Dana Whitfield");
        // The billing-question box appears only once a provider is chosen.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.billing_question_layout).getVisibility());
        compose.findViewById(R.id.cb_billing_question).performClick();
        // Ticking the box hides the attachments section, so this message is sent with no files.
        assertEquals(View.GONE, compose.findViewById(R.id.attachments_layout).getVisibility());
        type(compose, R.id.compose_subject, "Charge from November");
        type(compose, R.id.compose_body, "Why was I billed twice for the November visit?");
        send(compose);
        waitFor("the question on the stand-in", () -> server.state.find("providerMessages", "Subject", "Charge from November") != null);
        // The ticked box changes the record's Type from ComposeNewMessage to
        // BillingQuestionRequest.
        assertEquals("BillingQuestionRequest", server.state.find("providerMessages", "Subject", "Charge from November").get("Type").getAsString());
    }

    /** The organizations, then the providers, listed with no tick before the patient has chosen one. */
    @Test
    public void noChoiceIsTickedBeforeItIsMade() throws Exception {
        MainActivity main = openMessages();
        main.findViewById(R.id.fab).performClick();
        // The compose screen is built here directly rather than through openCompose, so the
        // organization list can be checked before any row is tapped.
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the organizations", () -> rowTexts(compose.findViewById(R.id.rv_org), R.id.tv_main).contains("Riverbend Medical Group"));
        // ticked returns the names of rows whose tick is shown; an empty list means nothing is
        // preselected.
        assertEquals(new ArrayList<>(), ticked(compose.findViewById(R.id.rv_org)));
        rowWithText(compose.findViewById(R.id.rv_org), R.id.tv_main, "Lakeside Family Clinic").performClick();
        idle();
        compose.findViewById(R.id.btn_continue).performClick();
        // rv_provider exists only after Continue, so the wait checks for the view before reading
        // its rows.
        waitFor("the providers", () -> compose.findViewById(R.id.rv_provider) != null
                && rowTexts(compose.findViewById(R.id.rv_provider), R.id.tv_main).contains("Dana Whitfield"));
        assertEquals(new ArrayList<>(), ticked(compose.findViewById(R.id.rv_provider)));
    }

    /** Mistakes: no subject, then a body over the limit; the screen says so and nothing is sent. */
    @Test
    public void aMessageWithoutSubjectIsNotSent() throws Exception {
        MainActivity main = openMessages();
        EmailComposeActivity compose = openCompose(main);
        compose.findViewById(R.id.btn_continue).performClick();
        // The subject is left empty while the body is filled, so the first send fails only on the
        // subject.
        pickProvider(compose, "Nurse of Dana Whitfield");
        type(compose, R.id.compose_body, "Is the clinic open on the holiday?");
        send(compose);
        assertEquals(main.getString(R.string.please_enter_a_subject),
                String.valueOf(((TextInputLayout) compose.findViewById(R.id.compose_subject)).getError()));
        type(compose, R.id.compose_subject, "Holiday hours");
        // 1001 characters is one over the limit of 1000 that the error message is formatted with.
        type(compose, R.id.compose_body, "x".repeat(1001));
        send(compose);
        assertEquals(main.getString(R.string.character_length_exceeded, 1000),
                String.valueOf(((TextInputLayout) compose.findViewById(R.id.compose_body)).getError()));
        // Neither failed send may reach the server, so no POST to the Email path is recorded.
        assertFalse(server.calls.contains("POST /api/patientaccess/Email"));
    }

    /** A reply from the message's menu, the original quoted under it; it lands in Sent with the history. */
    @Test
    public void replyToAMessage() throws Exception {
        MainActivity main = openMessages();
        EmailPagerActivity pager = openMessage(main, LABS);
        waitFor("the message's content", () -> cardTexts(pager, LABS, R.id.email_content).contains(LABS_BODY));
        shadowOf(pager).clickMenuItem(R.id.email_reply);
        // The reply's compose screen is built from the intent the menu item started, with the
        // subject prefilled as RE: plus the original subject.
        EmailComposeActivity reply = Robolectric.buildActivity(EmailComposeActivity.class, nextStarted(pager)).setup().get();
        assertEquals("RE: " + LABS, text(reply, R.id.compose_subject));
        // The reply screen shows the original in its own thread list, found by subject like a
        // message screen.
        waitFor("the original quoted", () -> cardTexts(reply, LABS, R.id.email_content).contains(LABS_BODY));
        type(reply, R.id.compose_body, "Thank you, that is good news.");
        send(reply);
        waitFor("the reply in Sent", () -> email("RE: " + LABS) != null);
        JsonObject sent = email("RE: " + LABS);
        assertEquals("Sent", folderOf("RE: " + LABS));
        // The reply's record carries a two-entry History, and its first recipient is the provider
        // who sent the original.
        assertEquals(2, sent.getAsJsonArray("History").size());
        assertEquals(DANA, PortalState.text(sent.getAsJsonArray("Recipients").get(0)));
    }

    /** Deleted from the list's action mode, and from the message's menu: both move to the trash. */
    @Test
    public void deleteFromTheListAndFromTheMessage() throws Exception {
        MainActivity main = openMessages();
        // Ticking a row starts the list's action mode; actionMode then calls the callback directly
        // with the chosen item.
        check(main, FOLLOW_UP);
        actionMode(main, R.id.delete);
        // Waiting for another row to stay listed separates the reload after the delete from a list
        // that is only empty.
        waitFor("the row gone", () -> !subjects(main).contains(FOLLOW_UP) && subjects(main).contains(LABS));
        assertEquals("Trash", folderOf(FOLLOW_UP));

        EmailPagerActivity pager = openMessage(main, LABS);
        waitFor("the message's content", () -> cardTexts(pager, LABS, R.id.email_content).contains(LABS_BODY));
        shadowOf(pager).clickMenuItem(R.id.email_delete);
        // Deleting from the message menu finishes the pager. backFrom then returns its result so
        // the list reloads without the message.
        waitFor("the message closed", pager::isFinishing);
        assertEquals("Trash", folderOf(LABS));
        backFrom(main, pager);
        waitFor("the row gone", () -> !subjects(main).contains(LABS));
    }

    /** From the trash: the message is deleted for good. */
    @Test
    public void deleteFromTheTrashIsForGood() throws Exception {
        MainActivity main = openMessages();
        pickFolder(main, openFolders(main, false), "Trash");
        waitFor("the trash", () -> subjects(main).contains(FLU));
        check(main, FLU);
        actionMode(main, R.id.delete);
        waitFor("the row gone", () -> !subjects(main).contains(FLU));
        // In the trash a delete removes the record, so the lookup by subject finds nothing rather
        // than a record in another folder.
        assertEquals(null, email(FLU));
    }

    /** Moved with the action mode's folder picker, which offers only the folders one may move to. */
    @Test
    public void moveAMessageToAFolder() throws Exception {
        MainActivity main = openMessages();
        check(main, FOLLOW_UP);
        actionMode(main, R.id.move);
        // true: the Move item has already started the folder screen, so openFolders only checks it
        // and builds it.
        EmailFoldersActivity folders = openFolders(main, true);
        List<String> names = rowTexts(folders.findViewById(R.id.table), R.id.folder_content);
        // The move picker must list the target folders and leave Trash out.
        assertTrue(names.toString(), names.containsAll(List.of("Inbox", "Lab results", "Billing")) && !names.contains("Trash"));
        pickFolder(main, folders, "Billing");
        waitFor("the row gone", () -> !subjects(main).contains(FOLLOW_UP) && subjects(main).contains(LABS));
        assertEquals("Billing", folderOf(FOLLOW_UP));
    }

    /** A folder made with the folder screen's button, then opened (empty). */
    @Test
    public void createAFolder() throws Exception {
        MainActivity main = openMessages();
        EmailFoldersActivity folders = openFolders(main, false);
        folders.findViewById(R.id.fab).performClick();
        AlertDialog prompt = dialog();
        // The new-folder prompt is an AlertDialog. Its first EditText takes the name before the
        // positive button is clicked.
        editText(prompt.getWindow().getDecorView()).setText("Insurance");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the new folder listed", () -> rowTexts(folders.findViewById(R.id.table), R.id.folder_content).contains("Insurance"));
        JsonObject made = server.state.find("mailFolders", "Name", "Insurance");
        // The new folder record must carry this mailbox id.
        assertEquals("5e1f0c2a-8b7d-4c3e-9f10-aa11bb22cc01", made.get("MailboxId").getAsString());
        pickFolder(main, folders, "Insurance");
        // An empty folder shows the empty-folder string in R.id.empty instead of rows.
        waitFor("the empty folder", () -> main.getString(R.string.empty_email_folder).equals(text(main, R.id.empty)));
    }

    // ---------------------------------------------------------------------------------------

    /** Taps the list's row: the message screen, the list paused behind it. */
    EmailPagerActivity openMessage(MainActivity main, String subject) {
        // Tapping the row starts the pager for a result. The intent is kept for backFrom and
        // cleared from the list's started queue, so later reads see only newer starts.
        row(main, subject).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        opened = open;
        // mainScreen is the inherited controller of the list's activity. Pausing and stopping it
        // mimics the list going behind the new screen.
        mainScreen.pause().stop();
        return Robolectric.buildActivity(EmailPagerActivity.class, open).setup().get();
    }

    /**
     * Set by openMessage and read by backFrom. Only the last opened message's intent is kept, so
     * each backFrom belongs to the openMessage before it.
     */
    private Intent opened;

    /** Back from the message screen: its result to the list, which comes to the front again. */
    void backFrom(MainActivity main, Activity screen) {
        // The screen's own result code and intent are delivered against the intent that started
        // it, as if the screen had returned.
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        close(screen);
        // The list is restarted only after the screen is closed, so the result is handled before
        // the list resumes.
        mainScreen.restart().start().resume();
    }

    /** The list's button: the compose screen, past the organization choice (Lakeside) to its notice. */
    EmailComposeActivity openCompose(MainActivity main) {
        // The list's button starts compose for a result; the intent is cleared so it is not taken
        // for a later start.
        main.findViewById(R.id.fab).performClick();
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, start).setup().get();
        // Organizations load asynchronously. The wait checks that a known organization is listed
        // before the row for the organization being chosen is tapped.
        waitFor("the organizations", () -> rowTexts(compose.findViewById(R.id.rv_org), R.id.tv_main).contains("Riverbend Medical Group"));
        rowWithText(compose.findViewById(R.id.rv_org), R.id.tv_main, "Lakeside Family Clinic").performClick();
        idle();
        return compose;
    }

    static String pickProvider(EmailComposeActivity compose, String name) {
        // Providers load after Continue. The assertion passes if the wait succeeds or, once it
        // gives up, a final check still finds the name.
        assertTrue("no provider " + name, waitUntil(30, () -> compose.findViewById(R.id.rv_provider) != null
                && rowTexts(compose.findViewById(R.id.rv_provider), R.id.tv_main).contains(name), 30)
                || rowTexts(compose.findViewById(R.id.rv_provider), R.id.tv_main).contains(name));
        View row = rowWithText(compose.findViewById(R.id.rv_provider), R.id.tv_main, name);
        row.performClick();
        idle();
        // A chosen provider must reveal the message section with subject and body.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.compose_message_layout).getVisibility());
        return ((TextView) row.findViewById(R.id.tv_sub1)).getText().toString();
    }

    /**
     * The fields are TextInputLayouts, so the text goes into their inner EditText.
     */
    static void type(Activity screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /**
     * Handles both a TextInputLayout, through its EditText, and a plain TextView; String.valueOf
     * turns a null text into "null".
     */
    static String text(Activity screen, int field) {
        View view = screen.findViewById(field);
        return String.valueOf(view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText().getText() : ((TextView) view).getText());
    }

    /**
     * Send is a menu item, clicked through the shadow. idle then runs the checks or the request it
     * starts.
     */
    static void send(EmailComposeActivity compose) {
        shadowOf(compose).clickMenuItem(R.id.send);
        idle();
    }

    /** The attachments' add item, the picker's file choice, and the file the host's picker hands back. */
    void attach(EmailComposeActivity compose, String name, byte[] data) throws Exception {
        // The storage permissions are granted first so the picker opens without asking. The MIME
        // mappings let the app give the cached file's extension a type.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        RecyclerView files = compose.findViewById(R.id.recycleList_attachments);
        // The add item is the last row of the attachments list, so it is tapped by position.
        row(files, files.getAdapter().getItemCount() - 1).performClick();
        idle();
        // The choice dialog is searched for the view whose text is the pick-storage string.
        View storage = find(dialog().getWindow().getDecorView(), compose.getString(R.string.pick_storage));
        storage.performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        shadowOf(compose).clearNextStartedActivities();
        // The storage choice must start a GET_CONTENT picker. Its result is a file URI to the
        // bytes written in the cache.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(compose.getCacheDir(), name);
        Files.write(file.toPath(), data);
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Ticks the row's box, as a tap on it would: the list's action mode starts. */
    static void check(MainActivity main, String subject) {
        ((CheckBox) row(main, subject).findViewById(R.id.checkBox1)).performClick();
        // idle lets the action mode start before actionMode reads it from the fragment.
        idle();
    }

    /** Taps the action mode's item (its callback, as the action bar's button hands on a tap). */
    static void actionMode(MainActivity main, int item) throws Exception {
        // The list fragment's action mode and callback are private fields, read by reflection from
        // the fragment tagged TAG_FRAGMENT.
        Fragment list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FRAGMENT);
        ActionMode mode = (ActionMode) field(list, "mActionMode");
        ActionMode.Callback callback = (ActionMode.Callback) field(list, "mActionModeCallBack");
        // The item is looked up in the mode's own menu and passed to the callback, as the action
        // bar would on a tap.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(item));
        idle();
    }

    /**
     * getDeclaredField looks only at the object's runtime class, so a field declared in a
     * superclass raises NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The message screen's (or the reply's history's) card list for the email with that subject. */
    static RecyclerView thread(Activity screen, String subject) {
        // Every thread list in the window is gathered. The one whose first card has the subject is
        // returned, or null if none has it yet.
        List<View> threads = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), R.id.lv_emailThread, threads);
        for (View view : threads) {
            RecyclerView thread = (RecyclerView) view;
            if (thread.getAdapter() != null && thread.getAdapter().getItemCount() > 0
                    && subject.equals(((TextView) row(thread, 0).findViewById(R.id.email_subject)).getText().toString())) return thread;
        }
        return null;
    }

    /**
     * The first card of the thread is the current message, which holds its attachment list.
     */
    static View card(Activity screen, String subject) {
        return row(thread(screen, subject), 0);
    }

    /** One view's text of each card of the email's thread (the current message first). */
    static List<String> cardTexts(Activity screen, String subject, int id) {
        // A missing thread gives an empty list, so polls keep waiting instead of failing.
        RecyclerView thread = thread(screen, subject);
        return thread == null ? new ArrayList<>() : rowTexts(thread, id);
    }

    /**
     * Depth-first walk that adds the view itself and every descendant with the id, in layout
     * order.
     */
    static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the string, or
     * null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Walks all ImageViews in the window and returns the width of the first one holding a
     * BitmapDrawable, or -1 if none holds one yet.
     */
    static int bitmapWidth(Activity screen) {
        List<View> images = new ArrayList<>();
        collectImages(screen.getWindow().getDecorView(), images);
        for (View image : images) {
            Drawable drawable = ((ImageView) image).getDrawable();
            if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap().getWidth();
        }
        return -1;
    }

    /**
     * Collects every ImageView under the view, in layout order, including the view itself.
     */
    static void collectImages(View view, List<View> into) {
        if (view instanceof ImageView) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectImages(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * Polls until the latest dialog is a showing AlertDialog, skipping a progress dialog that has
     * not closed yet.
     */
    static AlertDialog dialog() {
        // A progress dialog may still be closing when the answer's dialog comes.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the platform's message view of the dialog.
     */
    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the first EditText found depth-first under the view, or null.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Signed in, then Messages from the drawer, until the inbox lists its messages and no request is left running: when
     * both fetches end together each loads the folder, and the later load redraws the rows (and clears a tick).
     */
    MainActivity openMessages() throws Exception {
        // The drawer item is fired through the menu's performIdentifierAction, as a tap on
        // Messages would.
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_msgs, 0);
        // The request queue is private, so its executor is read by reflection. Waiting until it
        // has no active or queued task keeps a late reload from redrawing rows after the test
        // ticks one.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field(SessionState.requestProcessor, "executorService");
        waitFor("the inbox", () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && subjects(main).contains(LABS) && subjects(main).contains(FOLLOW_UP));
        return main;
    }

    /** The menu's Folders (or the action mode's Move): the folder screen, the list paused behind it. */
    EmailFoldersActivity openFolders(MainActivity main, boolean moving) {
        // With moving true the folder screen was already started, so only its intent is peeked,
        // not cleared; pickFolder reads and clears it later.
        if (!moving) shadowOf(main).clickMenuItem(R.id.folders);
        ShadowActivity.IntentForResult pick = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(EmailFoldersActivity.class.getName(), pick.intent.getComponent().getClassName());
        mainScreen.pause().stop();
        // The folder screen is built from the peeked intent after the list is paused and stopped,
        // mirroring openMessage.
        return Robolectric.buildActivity(EmailFoldersActivity.class, pick.intent).setup().get();
    }

    /** Taps the folder's row; its result goes back to the list, which comes to the front again. */
    void pickFolder(MainActivity main, EmailFoldersActivity folders, String name) {
        RecyclerView table = folders.findViewById(R.id.table);
        // Tapping a folder finishes the folder screen with a result.
        rowWithText(table, R.id.folder_content, name).performClick();
        idle();
        assertTrue(folders.isFinishing());
        // The folder screen's result is delivered against its starting intent before it is closed,
        // and only then does the list resume and load that folder.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        close(folders);
        mainScreen.restart().start().resume();
    }

    /** The subjects that the message list shows. */
    static List<String> subjects(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.lv_email);
        // Returns an empty list until the message list exists. The subject is read from each row's
        // email_content.
        return list == null ? new ArrayList<>() : rowTexts(list, R.id.email_content);
    }

    /** The texts of one view of every row, scrolled through one by one. */
    static List<String> rowTexts(RecyclerView list, int id) {
        // Rows are scrolled into view one by one, because a RecyclerView only binds holders near
        // what is shown. Positions with no holder after idle are skipped.
        List<String> texts = new ArrayList<>();
        if (list == null || list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null) texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The names of the list's rows that show the tick. */
    static List<String> ticked(RecyclerView list) {
        // Every row must bind. A tick counts only when its view is shown, not merely present.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.itv_check).isShown()) names.add(((TextView) row.findViewById(R.id.tv_main)).getText().toString());
        }
        return names;
    }

    /**
     * Scrolls the position into view and idles so the holder binds. Returns null if no holder is
     * bound at that position.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Returns the first row whose view text equals the string, and throws an AssertionError naming
     * it when no row matches.
     */
    static View rowWithText(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The message list's row with that subject. */
    static View row(Activity screen, String subject) {
        // Inbox rows are matched on email_content, which holds the subject in this list.
        return rowWithText(screen.findViewById(R.id.lv_email), R.id.email_content, subject);
    }

    /** The stand-in's email with that subject (its current message's). */
    JsonObject email(String subject) {
        // Locked on the state object while iterating, since the server's threads may change the
        // email list meanwhile. Matches the current message's subject and returns the first match
        // or null.
        synchronized (server.state) {
            for (JsonElement item : server.state.list("emails")) {
                JsonObject email = item.getAsJsonObject();
                if (subject.equals(email.getAsJsonObject("CurrentMessage").get("Subject").getAsString())) return email;
            }
        }
        return null;
    }

    /** The stand-in's folder name that the email is filed in. */
    String folderOf(String subject) {
        // Resolves the email's FolderId to a folder record by Id and returns its Name. A missing
        // email makes email return null.
        synchronized (server.state) {
            JsonObject folder = server.state.find("mailFolders", "Id", email(subject).get("FolderId").getAsString());
            return folder.get("Name").getAsString();
        }
    }

    /**
     * Reads a record's Id through PortalState.text, the same reader used for reply recipients.
     */
    static String id(JsonObject record) {
        return PortalState.text(record.get("Id"));
    }
}
