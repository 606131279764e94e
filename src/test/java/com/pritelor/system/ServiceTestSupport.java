package com.pritelor.system;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritelor.system.dto.Login;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitServiceProvider;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app against the stand-in service of stubs/ (started by
 * stubs/start.sh; the pom points the app's host names at it). Each test starts from the seed data
 * and from a process with no stored state.
 */
public abstract class ServiceTestSupport {

    protected static final String SERVICE = "https://tenant.service-host.example/ws/";

    protected Application app;

    @Before
    public void resetAppAndService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        post("https://main.service-host.example/__reset", "");
        AppCacheManager cache = AppCacheManager.getInstance();
        cache.setAppContext(app);
        cache.setComparisonFormData(null);
        cache.setOpenReport(false);
        cache.setProposalListUpdated(false);
        cache.setSignatureUpdated(false);
        RetrofitServiceProvider.setmRestAdapterBuilder(null);
        RetrofitServiceProvider.setRetrofitService(null);
        ProgressBar.dismissProgress();
        // A Snackbar left current by an earlier test holds back the next one until its exit
        // animation has run, which the paused main looper never does: start with a fresh queue.
        Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /**
     * Stores what a successful login stores: the tenant, the login and the labels.
     */
    protected Login loginAs(String username, String password) throws Exception {
        Login login = ObjectConversion.jsonIntoObject(
                post(SERVICE + "login", "username=" + username + "&password=" + password + "&security_code=1234"), Login.class);
        GeneralUtils.putSecurePrefValues(app, "URL_DOMAIN", "tenant");
        GeneralUtils.setSecurePrefValues(app, "LOGGED_USER_NAME", username);
        GeneralUtils.setSecurePrefValues(app, "LOGGED_SECRET_CODE", "1234");
        GeneralUtils.putSecurePrefValues(app, "LOGIN_DETAILS", login);
        GeneralUtils.setSecurePrefValues(app, "BASE_LABELS", post("https://c21.service-host.example/ws/labels", "lng=ar"));
        return login;
    }

    /**
     * Stores the chosen proposal as a card tap does.
     */
    protected void chooseProposal(String templateId, String proposalId) {
        GeneralUtils.putSecurePrefValues(app, "TEMPLATE_ID", templateId);
        GeneralUtils.putSecurePrefValues(app, "PROPOSAL_ID", proposalId);
    }

    /**
     * Runs the main looper until the condition holds: network callbacks arrive there from other
     * threads.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * The text of the Snackbar shown in the window of view, or null when none shows.
     */
    protected static String snackbarText(View view) {
        TextView text = view.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * A form POST to the stand-in service, to set up or read its state; returns the body.
     */
    protected static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
