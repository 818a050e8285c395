/*
 * Uses Robolectric to check two things about LiveEvent. Each value reaches an observer once, even
 * when that observer is registered twice. An observer added after a value was set misses that
 * value but gets later ones.
 */
package com.lornevan.fmhmobile.library.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveEventTest {

    @Test
    public void eachEventReachesAnObserverOnceAndNeverALateOne() {
        LiveEvent<String> event = new LiveEvent<>();
        List<String> first = new ArrayList<>();
        List<String> late = new ArrayList<>();
        Observer<String> observer = first::add;
        event.observeForever(observer);
        // Registering the same observer instance twice must not double its deliveries.
        event.observeForever(observer);

        event.setValue("open");
        // Added after "open" was set, so it must not see "open".
        event.observeForever(late::add);

        assertEquals(List.of("open"), first);
        assertTrue(late.isEmpty());

        event.setValue("close");
        assertEquals(List.of("open", "close"), first);
        assertEquals(List.of("close"), late);
    }
}
