package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.views.email.EmailFoldersActivity;
import com.lornevan.fmhmobile.library.views.email.EmailViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import portal.PortalState;

/** Secure messages (issue 20, jobs 19 to 25), from the drawer's Messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends SignedInStart {

    static final String LABS = "Your lab results";
    static final String FOLLOW_UP = "Follow-up visit";

    /** The compose steps share one view model in a static; it ends with the test's screens. */
    @After
    public void dropComposeModel() {
        EmailViewModel.vm = null;
    }

    /** Job 19: the inbox from the drawer, then another folder picked on the folder screen. */
    @Test
    public void inboxAndAnotherFolder() throws Exception {
        MainActivity main = openMessages();
        assertEquals("Dr. Dana Whitfield", ((TextView) row(main, LABS).findViewById(R.id.email_subject)).getText().toString());
        assertFalse(subjects(main).contains("Refill question"));
        assertTrue(server.calls.contains("GET /api/patientaccess/Providers?includeAllProviderTypes=true"));

        EmailFoldersActivity folders = openFolders(main, false);
        List<String> names = rowTexts(folders.findViewById(R.id.table), R.id.folder_content);
        assertTrue(names.toString(), names.containsAll(List.of("Inbox", "Sent", "Trash", "Lab results", "Billing")));
        pickFolder(main, folders, "Lab results");
        waitFor("the folder's messages", () -> subjects(main).contains("Vitamin D result"));
        assertFalse(subjects(main).contains(LABS));
    }

    // ---------------------------------------------------------------------------------------

    /** Signed in, then Messages from the drawer, until the inbox lists its messages. */
    MainActivity openMessages() throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_msgs, 0);
        waitFor("the inbox", () -> subjects(main).contains(LABS) && subjects(main).contains(FOLLOW_UP));
        return main;
    }

    /** The menu's Folders (or the action mode's Move): the folder screen, the list paused behind it. */
    EmailFoldersActivity openFolders(MainActivity main, boolean moving) {
        if (!moving) shadowOf(main).clickMenuItem(R.id.folders);
        ShadowActivity.IntentForResult pick = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(EmailFoldersActivity.class.getName(), pick.intent.getComponent().getClassName());
        mainScreen.pause().stop();
        return Robolectric.buildActivity(EmailFoldersActivity.class, pick.intent).setup().get();
    }

    /** Taps the folder's row; its result goes back to the list, which comes to the front again. */
    void pickFolder(MainActivity main, EmailFoldersActivity folders, String name) {
        RecyclerView table = folders.findViewById(R.id.table);
        rowWithText(table, R.id.folder_content, name).performClick();
        idle();
        assertTrue(folders.isFinishing());
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        close(folders);
        mainScreen.restart().start().resume();
    }

    /** The subjects that the message list shows. */
    static List<String> subjects(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.lv_email);
        return list == null ? new ArrayList<>() : rowTexts(list, R.id.email_content);
    }

    /** The texts of one view of every row, scrolled through one by one. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        if (list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null) texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static View rowWithText(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The message list's row with that subject. */
    static View row(Activity screen, String subject) {
        return rowWithText(screen.findViewById(R.id.lv_email), R.id.email_content, subject);
    }

    /** The stand-in's email with that subject (its current message's). */
    JsonObject email(String subject) {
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
        synchronized (server.state) {
            JsonObject folder = server.state.find("mailFolders", "Id", email(subject).get("FolderId").getAsString());
            return folder.get("Name").getAsString();
        }
    }

    static String id(JsonObject record) {
        return PortalState.text(record.get("Id"));
    }
}
