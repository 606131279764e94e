package com.pritelor.system.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activitiesnew.ProposalViewActivity;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.utils.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends ServiceTestSupport {

    @Test
    public void storesLabelsThenOpensLoginWhenNobodyIsLoggedIn() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The year is read at run time, so the check holds in any year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(((CustomTextView) splash.findViewById(R.id.copyrights)).getText().toString().contains(year));
        waitUntil(() -> GeneralUtils.getSecurePrefValues(app, "BASE_LABELS") != null);
        assertNotNull(GeneralUtils.returnBaseData(app).getLabelsArr());
        // Advancing the main looper clock by 2000 ms runs the delayed navigation; before that,
        // nothing has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLoginOpensTheDashboard() throws Exception {
        // A stored login beforehand switches the target from the login screen to the dashboard.
        loginAs("agent1", "pass123");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil(() -> GeneralUtils.getSecurePrefValues(app, "BASE_LABELS") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(ProposalViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelsFailureShowsTheErrorAndStays() throws Exception {
        // This post makes the labels endpoint fail before the splash is built.
        post("https://main.service-host.example/__fail", "endpoint=labels");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil(() -> snackbarText(splash.findViewById(R.id.parent_layer)) != null);
        assertEquals(splash.getString(R.string.ERR_NETWORK_CONN_CANT_RETRIEVE_DATA),
                snackbarText(splash.findViewById(R.id.parent_layer)));
        // Even after the full delay passes, the failed splash starts no screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(GeneralUtils.getSecurePrefValues(app, "BASE_LABELS"));
    }
}
