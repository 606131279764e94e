/*
 * Drives the login screen under Robolectric. Each test fills the three fields, clicks sign-in,
 * then checks where the screen goes, which secure preferences it writes and which errors it shows.
 * Every test starts from a newly set-up LoginActivity whose labels were stored in secure
 * preferences first, because the hint check reads them back through returnBaseData. A successful
 * sign-in stores the domain, the login details and the user name and opens ProposalViewActivity. A
 * blocked or rejected sign-in leaves no domain stored and starts nothing.
 */
package com.pritelor.system.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activitiesnew.ProposalViewActivity;
import com.pritelor.system.utils.GeneralUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServiceTestSupport {

    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // The labels must be in secure preferences before the activity is built, so the screen can
        // use them when it sets up.
        GeneralUtils.setSecurePrefValues(app, "BASE_LABELS", post("https://c21.service-host.example/ws/labels", "lng=ar"));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * All three fields are set before the click, so validation sees the whole form; passing "" for
     * a field exercises the required-field path.
     */
    private void signIn(String user, String password, String code) {
        ((EditText) login.findViewById(R.id.emailId)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((EditText) login.findViewById(R.id.security_code)).setText(code);
        login.findViewById(R.id.signIn).performClick();
    }

    /**
     * A null result means the layout shows no error.
     */
    private static CharSequence error(LoginActivity activity, int layer) {
        return ((TextInputLayout) activity.findViewById(layer)).getError();
    }

    @Test
    public void signInStoresTheLoginAndOpensTheDashboard() throws Exception {
        // The expected hint is entry 2 of the converted base labels, so this fails if the screen
        // ignores the stored labels.
        assertEquals(GeneralUtils.textConversion(GeneralUtils.returnBaseData(app), 2),
                ((EditText) login.findViewById(R.id.security_code)).getHint().toString());
        signIn("agent1", "pass123", "1234");
        // Sign-in completes asynchronously, so the test polls for a queued start before reading
        // it. getNextStartedActivity then removes that start from the queue.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProposalViewActivity.class.getName(), next.getComponent().getClassName());
        // The stored domain keeps its JSON quotes as getSecurePrefValues returns it.
        assertEquals("\"tenant\"", GeneralUtils.getSecurePrefValues(app, "URL_DOMAIN"));
        assertEquals("1", GeneralUtils.getLoginPageDetails(app).getUser_id());
        assertEquals("agent1", GeneralUtils.getSecurePrefValues(app, "LOGGED_USER_NAME"));
    }

    @Test
    public void firstBlankFieldGetsRequiredUntilTyping() throws Exception {
        // Password and code are both blank, but only the password layer gets the required error,
        // so errors stop at the first blank field.
        signIn("agent1", "", "");
        assertNull(error(login, R.id.emailLayer));
        assertEquals(login.getString(R.string.required), error(login, R.id.passwordLayer).toString());
        assertNull(error(login, R.id.securityCodeLayer));
        // Validation stops the sign-in before any call, so no domain is stored.
        assertNull(GeneralUtils.getSecurePrefValues(app, "URL_DOMAIN"));

        EditText password = login.findViewById(R.id.password);
        // Typing into the flagged field clears its error.
        password.requestFocus();
        password.setText("p");
        assertNull(error(login, R.id.passwordLayer));
    }

    @Test
    public void rejectedLoginShowsTheMessageAndForgetsTheTenant() throws Exception {
        signIn("agent1", "wrong", "1234");
        // The rejection shows as a snackbar in parentLayer, which is polled until it appears.
        waitUntil(() -> snackbarText(login.findViewById(R.id.parentLayer)) != null);
        assertEquals("Invalid username or password", snackbarText(login.findViewById(R.id.parentLayer)));
        // After a rejected login no domain may remain stored.
        assertNull(GeneralUtils.getSecurePrefValues(app, "URL_DOMAIN"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownSecurityCodeShowsTheServiceError() throws Exception {
        signIn("agent1", "pass123", "9999");
        waitUntil(() -> snackbarText(login.findViewById(R.id.parentLayer)) != null);
        assertEquals("Invalid security code", snackbarText(login.findViewById(R.id.parentLayer)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
