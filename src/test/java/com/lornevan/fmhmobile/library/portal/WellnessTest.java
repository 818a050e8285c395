package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter;
import com.lornevan.fmhmobile.library.views.wellness.home.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wellness jobs (84 to 93, 121), from the drawer's Wellness. */
@RunWith(RobolectricTestRunner.class)
public class WellnessTest extends SignedInStart {

    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    /** Job 84 (and 86's card): the coaches' header and the four carousels, from the stand-in. */
    @Test
    public void landingShowsTheCoachesAndCarousels() throws Exception {
        MainActivity main = signIn();
        View landing = openWellness(main);

        ViewPager2 coaches = landing.findViewById(R.id.view_pager);
        waitFor("the coaches", () -> coaches.getAdapter() != null && coaches.getAdapter().getItemCount() == 2);
        View dana = item((RecyclerView) coaches.getChildAt(0), 0);
        assertEquals("Hi Pat!", text(dana, R.id.tv_greeting));
        assertEquals("Your coach is Dana.", text(dana, R.id.tv_intro));
        assertEquals(View.VISIBLE, dana.findViewById(R.id.view_no_appt).getVisibility());
        waitFor("the coach's photo", () -> width(dana.findViewById(R.id.iv_coach)) == 12);
        View luis = item((RecyclerView) coaches.getChildAt(0), 1);
        assertEquals("Your coach is Luis.", text(luis, R.id.tv_intro));
        assertEquals("Luis Ortega, DO", text(luis, R.id.tv_appt_dr));
        assertEquals("Pending reschedule", text(luis, R.id.tv_appt_warn));
        assertEquals("Lakeside Family Clinic", text(luis, R.id.tv_appt_loc));

        waitFor("the carousels", () -> landing.findViewById(R.id.progressBarHolder).getVisibility() != View.VISIBLE);
        assertEquals(List.of("Read the latest wellness news"), names(landing, R.id.carousel_wire));
        assertEquals(List.of("My Education"), names(landing, R.id.carousel_education));
        assertEquals("new", text(items(landing, R.id.carousel_education).get(0), R.id.tv_newcnt));
        // One card a goal under way; the goal that waits for an answer marks them new.
        List<View> goals = items(landing, R.id.carousel_goals);
        assertEquals(List.of("My Goals", "My Goals"), names(landing, R.id.carousel_goals));
        assertEquals("new", text(goals.get(0), R.id.tv_newcnt));
        View measurements = items(landing, R.id.carousel_measurements).get(0);
        assertEquals(View.VISIBLE, measurements.findViewById(R.id.layout_mood).getVisibility());
        assertEquals(View.VISIBLE, measurements.findViewById(R.id.layout_steps).getVisibility());
        assertEquals("Mood", text(measurements.findViewById(R.id.layout_mood), R.id.tv_name));
        assertTrue(server.calls.toString(), server.calls.contains("GET /api/patientaccess/WordPressPosts?page=1&tags=7"));

        // Booking with the coach who allows it hands on to the scheduling.
        dana.findViewById(R.id.btn_new_appt).performClick();
        Intent booking = nextStarted(main);
        assertEquals(DynamicViewActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(NewAppointmentLandingPresenter.class.getCanonicalName(), booking.getStringExtra("dyP_argClassType"));
    }

    /** Drawer, Wellness: the landing page. */
    static View openWellness(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_wellness, 0);
        idle();
        View landing = main.findViewById(R.id.view_wellnessLanding);
        assertNotNull("no wellness landing", landing);
        return landing;
    }

    /** The cards of a carousel, each bound as the list shows it. */
    static List<View> items(View landing, int carousel) {
        RecyclerView list = ((CarouselView<?>) landing.findViewById(carousel)).findViewById(R.id.rv_carousel);
        List<View> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) items.add(item(list, i));
        return items;
    }

    /** The cards' titles (their tv_name or tv_caption). */
    static List<String> names(View landing, int carousel) {
        List<String> names = new ArrayList<>();
        for (View card : items(landing, carousel)) {
            TextView name = card.findViewById(R.id.tv_name);
            names.add((name != null ? name : (TextView) card.findViewById(R.id.tv_caption)).getText().toString());
        }
        return names;
    }

    /** The list's row at the position: the one laid out, or else one bound for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return view.getText().toString();
    }

    static int width(ImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }
}
