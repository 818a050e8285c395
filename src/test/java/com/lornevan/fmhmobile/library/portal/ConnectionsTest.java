package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends SignedInStart {

    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    private MainActivity signedIn;
    /** The screens a test built from the app's intents, closed at its end. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected MainActivity signIn() throws Exception {
        return signedIn = super.signIn();
    }

    /** The screens' view models end with them, as when the app closes them (the connections' are held statically). */
    @After
    public void closeScreens() {
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) ((FragmentActivity) screen.get()).getViewModelStore().clear();
        if (signedIn != null) signedIn.getViewModelStore().clear();
    }

    /** My Connections from the drawer. */
    MainActivity myConnections() throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_myconnections, 0);
        idle();
        return main;
    }

    /** Taps the view, then builds the screen that the tap started. */
    <T extends Activity> T open(Activity from, View tapped, Class<T> type) {
        tapped.performClick();
        idle();
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        idle();
        return screen.get();
    }

    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** Job 74: the summary counts organizations, providers, health sources and authorized individuals. */
    @Test
    public void summaryCountsEachKindOfConnection() throws Exception {
        MainActivity main = myConnections();
        waitFor("the counts", () -> text(main, R.id.tv_total_auth_individuals).equals("3 connected")
                && text(main, R.id.tv_total_health_sources).equals("2 connected"));
        assertEquals("2 connected", text(main, R.id.tv_total_healthcare_orgs));
        assertEquals("2 connected", text(main, R.id.tv_total_providers));
    }
}
