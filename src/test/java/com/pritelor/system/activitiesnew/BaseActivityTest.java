/*
 * Tests the navigation drawer and bottom navigation shared by BaseActivity subclasses.
 * ProposalViewActivity serves as the dashboard and ViewReportActivity as a proposal screen.
 * dashboard() logs in and waits for four tiles, so the profile is loaded before the drawer is
 * checked. A confirmed sign-out clears four login keys and restarts at the splash in a new,
 * cleared task, which then routes to LoginActivity; a cancelled sign-out keeps everything. The
 * chat, attachment, upload-images and location items open their screens only while a proposal is
 * chosen. They are disabled on the dashboard and only toast when no proposal is chosen.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activities.ChatDetail;
import com.pritelor.system.activities.LoginActivity;
import com.pritelor.system.activities.SplashScreen;
import com.pritelor.system.utils.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends ServiceTestSupport {

    /** The dashboard as the user sees it after logging in, its tiles (and profile) loaded. */
    private ProposalViewActivity dashboard() throws Exception {
        loginAs("agent1", "pass123");
        ProposalViewActivity dashboard = Robolectric.buildActivity(ProposalViewActivity.class).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view);
        // The grid fills asynchronously; four is the number of tiles the served data yields for
        // this user.
        waitUntil(() -> grid.getChildCount() == 4);
        return dashboard;
    }

    private static String startedClass(BaseActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so callers can assert that no navigation
        // happened. Each call removes the start it reads, so consecutive calls see consecutive
        // navigations.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Menu drawerMenu(BaseActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void drawerShowsTheProfileAndEditAccountOpensTheProfileScreen() throws Exception {
        ProposalViewActivity dashboard = dashboard();
        ImageView photo = dashboard.findViewById(R.id.profilePhoto);
        // The drawable shown before loading is kept so the wait below can tell when the loaded
        // photo replaces it.
        Drawable placeholder = photo.getDrawable();
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertEquals("agent1@example.com", ((TextView) dashboard.findViewById(R.id.profileEmail)).getText().toString());
        assertEquals("Omar Saleh Haddad", ((TextView) dashboard.findViewById(R.id.profileName)).getText().toString());
        // The profile photo loads asynchronously; the wait ends once a drawable other than the
        // first one is shown.
        waitUntil(() -> photo.getDrawable() != null && photo.getDrawable() != placeholder);

        // performIdentifierAction runs the item as a tap would; 0 means no extra flags.
        drawerMenu(dashboard).performIdentifierAction(R.id.edit_account, 0);
        assertEquals(ProfileEditActivity.class.getName(), startedClass(dashboard));
    }

    @Test
    public void signOutClearsTheLoginAndGoesThroughTheSplashToLogin() throws Exception {
        ProposalViewActivity dashboard = dashboard();
        drawerMenu(dashboard).performIdentifierAction(R.id.signout, 0);
        // Confirms the sign-out in the dialog it opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main thread before the preferences are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : new String[]{"LOGIN_DETAILS", "PROPOSAL_COUNT", "USERPROFILEINFO", "PROPOSAL_SELECTED_POSITION"}) {
            // The key is passed as the message, so a failure names the key that was left.
            assertNull(key, GeneralUtils.getSecurePrefValues(app, key));
        }
        assertTrue(dashboard.isFinishing());
        Intent splash = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // The signed-in screens below it are cleared from the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());

        // The started intent is fed to a real splash. With the login cleared, the splash goes
        // through labels and its delay to LoginActivity.
        SplashScreen screen = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
        waitUntil(() -> GeneralUtils.getSecurePrefValues(app, "BASE_LABELS") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutCancelKeepsEverything() throws Exception {
        ProposalViewActivity dashboard = dashboard();
        drawerMenu(dashboard).performIdentifierAction(R.id.signout, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels the sign-out.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling must close the dialog and keep the stored login and profile.
        assertFalse(dialog.isShowing());
        assertNotNull(GeneralUtils.getLoginPageDetails(app));
        assertNotNull(GeneralUtils.getSecurePrefValues(app, "USERPROFILEINFO"));
        assertFalse(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void dashboardDisablesTheProposalItems() throws Exception {
        ProposalViewActivity dashboard = dashboard();
        // view_bottomNavigation is read straight off the activity; the test shares its package.
        Menu bottom = dashboard.view_bottomNavigation.getMenu();
        // Each proposal item must be disabled, and tapping it anyway must start nothing; the check
        // after the loop covers all four taps.
        for (int id : new int[]{R.id.chat, R.id.attachment, R.id.upload_images, R.id.location}) {
            assertFalse(bottom.findItem(id).isEnabled());
            bottom.performIdentifierAction(id, 0);
        }
        // The dashboard item on the dashboard itself neither restarts nor finishes it.
        bottom.performIdentifierAction(R.id.dashboard, 0);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void proposalScreenItemsOpenTheChosenProposalsScreensAndDashboardGoesHome() throws Exception {
        loginAs("agent1", "pass123");
        // Choosing proposal 101 first is what enables the proposal items on the report screen.
        chooseProposal("1", "101");
        ViewReportActivity report = Robolectric.buildActivity(ViewReportActivity.class).setup().get();
        Menu bottom = report.view_bottomNavigation.getMenu();
        bottom.performIdentifierAction(R.id.chat, 0);
        // Each startedClass call reads and removes one start, so each item is checked against its
        // own screen.
        assertEquals(ChatDetail.class.getName(), startedClass(report));
        bottom.performIdentifierAction(R.id.attachment, 0);
        assertEquals(AttachementActivity.class.getName(), startedClass(report));
        bottom.performIdentifierAction(R.id.upload_images, 0);
        assertEquals(DisplayUploadedImagesActivity.class.getName(), startedClass(report));
        bottom.performIdentifierAction(R.id.location, 0);
        assertEquals(LocationFinderActivity.class.getName(), startedClass(report));
        // The chosen proposal id stays stored, with its JSON quotes, after these navigations.
        assertEquals("\"101\"", GeneralUtils.getSecurePrefValues(app, "PROPOSAL_ID"));
        bottom.performIdentifierAction(R.id.dashboard, 0);
        // The dashboard item goes home and finishes the proposal screen.
        assertEquals(ProposalViewActivity.class.getName(), startedClass(report));
        assertTrue(report.isFinishing());
    }

    @Test
    public void proposalItemsWithNoProposalChosenOnlyToast() throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", "101");
        ViewReportActivity report = Robolectric.buildActivity(ViewReportActivity.class).setup().get();
        // The dashboard clears the choice when it opens.
        GeneralUtils.removeSecurePrefValues(app, "TEMPLATE_ID");
        GeneralUtils.removeSecurePrefValues(app, "PROPOSAL_ID");
        // With both ids removed, the chat item only shows a toast.
        report.view_bottomNavigation.getMenu().performIdentifierAction(R.id.chat, 0);
        assertEquals("Select any proposal to enable this option!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
    }
}
