/*
 * Tests ProposalDetailsActivity, the per-status proposal list, by reaching it the way a user does.
 * openList logs in, builds ProposalViewActivity, waits for its four tiles, taps one and builds the
 * list from the intent the dashboard started. Its controller is kept in a field so that a test can
 * pause and resume the same list. Card taps are checked through the next started activity and
 * through the TEMPLATE_ID and PROPOSAL_ID secure preferences that assertOpened reads, and the call
 * and report icons are also checked through the alert dialogs they show.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activities.ChatDetail;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProposalDetailsActivityTest extends ServiceTestSupport {

    /**
     * Set by openList; returningFromASubmittedFormReloadsTheList uses it to pause and resume the
     * same activity.
     */
    private ActivityController<ProposalDetailsActivity> controller;

    /** Logs in, taps the dashboard tile and opens the list that tile asks for. */
    private ProposalDetailsActivity openList(String user, String password, int tile) throws Exception {
        loginAs(user, password);
        ProposalViewActivity dashboard = Robolectric.buildActivity(ProposalViewActivity.class).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view);
        // The dashboard fills its grid asynchronously; tapping before all four tiles exist would
        // hit a missing child.
        waitUntil(() -> grid.getChildCount() == 4);
        grid.getChildAt(tile).performClick();
        // Building the list from the intent the dashboard started carries whatever the tile put on
        // it, so the list starts with the same input as in the app.
        controller = Robolectric.buildActivity(ProposalDetailsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        ProposalDetailsActivity list = controller.get();
        // Loading ends either in cards or in the nocontent view, so the wait covers both outcomes.
        waitUntil(() -> cards(list).getChildCount() > 0 || list.findViewById(R.id.nocontent).getVisibility() == View.VISIBLE);
        return list;
    }

    private static RecyclerView cards(ProposalDetailsActivity list) {
        return list.findViewById(R.id.recycler_view);
    }

    private static View tap(ProposalDetailsActivity list, int card, int viewId) {
        // getChildAt indexes laid-out children, so card must be a row that is currently on screen.
        View v = cards(list).getChildAt(card).findViewById(viewId);
        v.performClick();
        return v;
    }

    private void assertOpened(ProposalDetailsActivity list, Class<?> screen, String proposalId) {
        assertEquals(screen.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The ids are stored with their JSON quotes, so proposal 101 is read back as "\"101\"";
        // TEMPLATE_ID is 1 for every card these tests open.
        assertEquals("\"1\"", GeneralUtils.getSecurePrefValues(app, "TEMPLATE_ID"));
        assertEquals("\"" + proposalId + "\"", GeneralUtils.getSecurePrefValues(app, "PROPOSAL_ID"));
    }

    @Test
    public void listsTheUsersProposalsOfTheChosenStatus() throws Exception {
        ProposalDetailsActivity list = openList("agent1", "pass123", 0);
        RecyclerView cards = cards(list);
        // agent1 has three proposals in the first tile's status, which matches the count 3 that
        // ProposalViewActivityTest expects on that tile.
        assertEquals(3, cards.getAdapter().getItemCount());
        TextView title = cards.getChildAt(0).findViewById(R.id.titleTxt);
        assertEquals("Property type: Villa | Customer: Khalid Al-Otaibi | City: Riyadh | District: Al Olaya", title.getText().toString());
        // The four labels (Property type, Customer, City, District) each carry a style span; only
        // the first span is checked for bold.
        StyleSpan[] bold = ((Spanned) title.getText()).getSpans(0, title.length(), StyleSpan.class);
        assertEquals(4, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The amount is shown with a thousands separator and the SAR suffix.
        assertEquals("850,000 SAR", ((TextView) cards.getChildAt(0).findViewById(R.id.value6)).getText().toString());
        // A proposal without a district shows a dash after its label instead of leaving it empty.
        assertTrue(((TextView) cards.getChildAt(1).findViewById(R.id.titleTxt)).getText().toString().endsWith("District: -"));
        // The priority icon is set per card: visible on row 0 and hidden on row 1.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.priority_image).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.priority_image).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.nocontent).getVisibility());
    }

    @Test
    public void aStatusWithNoProposalsShowsNoContent() throws Exception {
        // agent2 has no proposals in the second tile's status, so the list should show nocontent
        // and hide the RecyclerView.
        ProposalDetailsActivity list = openList("agent2", "pass456", 1);
        TextView none = list.findViewById(R.id.nocontent);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(list.getString(R.string.no_content), none.getText().toString());
        assertEquals(View.GONE, cards(list).getVisibility());
    }

    @Test
    public void cardTapStoresItsIdsAndOpensTheForm() throws Exception {
        ProposalDetailsActivity list = openList("agent1", "pass123", 0);
        // Tapping the body of row 1 opens the form for proposal 102.
        tap(list, 1, R.id.details_top_view);
        assertOpened(list, FormPageTabActivity.class, "102");
    }

    @Test
    public void cardIconsOpenTheProposalsScreens() throws Exception {
        ProposalDetailsActivity list = openList("agent1", "pass123", 0);
        tap(list, 0, R.id.location_view);
        assertOpened(list, LocationFinderActivity.class, "101");
        tap(list, 1, R.id.upload_view);
        assertOpened(list, DisplayUploadedImagesActivity.class, "102");
        tap(list, 2, R.id.chatitem);
        assertOpened(list, ChatDetail.class, "105");
        // Each assertOpened consumes the activity that was just started, so every check sees only
        // the intent from the tap before it.
        tap(list, 0, R.id.attachment_view);
        assertOpened(list, AttachementActivity.class, "101");
    }

    @Test
    public void callIconDialsTheOwnerOrSaysTheNumberIsMissing() throws Exception {
        ProposalDetailsActivity list = openList("agent1", "pass123", 0);
        tap(list, 0, R.id.callitem);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 0 has an owner number, so the icon starts ACTION_DIAL, which opens the dialer
        // without placing the call.
        assertEquals("tel:0509876543", dial.getDataString());

        tap(list, 1, R.id.callitem);
        assertEquals(list.getString(R.string.number_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // When the number is missing, the icon only shows a dialog and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void reportIconOpensTheReportWhenTheServiceAllowsIt() throws Exception {
        ProposalDetailsActivity list = openList("agent1", "pass123", 0);
        tap(list, 2, R.id.report_view);
        // agent1's service data allows reports, so the icon opens ViewReportActivity for proposal
        // 105.
        assertOpened(list, ViewReportActivity.class, "105");
    }

    @Test
    public void reportIconSaysNotAvailableWhenTheServiceForbidsIt() throws Exception {
        // For agent2 the service forbids reports, so the report icon shows a dialog instead of
        // opening the report.
        ProposalDetailsActivity list = openList("agent2", "pass456", 0);
        tap(list, 0, R.id.report_view);
        assertEquals(list.getString(R.string.report_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Even after the dialog's positive button is clicked, no activity is started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void returningFromASubmittedFormReloadsTheList() throws Exception {
        ProposalDetailsActivity list = openList("agent1", "pass123", 0);
        // Changes proposal 101's status on the service, so it drops out of this status list on the
        // next load.
        post(SERVICE + "save_status", "prop_id=101&user_id=1");
        // The flag tells the list to reload when it is resumed; pause followed by resume imitates
        // coming back from the form.
        AppCacheManager.getInstance().setProposalListUpdated(true);
        controller.pause().resume();
        // The count falls from 3 to 2, and the remaining first card is Sara Al-Harbi's.
        waitUntil(() -> cards(list).getAdapter().getItemCount() == 2);
        assertTrue(((TextView) cards(list).getChildAt(0).findViewById(R.id.titleTxt)).getText().toString().contains("Sara Al-Harbi"));
        // A single item decoration after the reload shows that reloading did not add a second
        // divider.
        assertEquals(1, cards(list).getItemDecorationCount());
    }
}
