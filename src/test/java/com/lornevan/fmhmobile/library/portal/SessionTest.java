package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lornevan.fmhmobile.library.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends SignedInStart {

    @Test
    public void signInThroughTheLoginPageReachesHome() throws Exception {
        MainActivity main = signIn();
        assertNotNull(main);
        System.out.println(String.join("\n", server.calls));
    }
}
