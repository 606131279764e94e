/*
 * Tests the dashboard ProposalViewActivity. After loginAs, it fetches the status counts and the
 * user profile from the service and shows the counts in four tiles of a RecyclerView grid. tiles()
 * waits for all four children because the grid fills asynchronously. The other tests check what a
 * tile tap stores and starts, that back sends the app to the home screen without finishing it, and
 * that a service error reaches the user as a snackbar.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProposalViewActivityTest extends ServiceTestSupport {

    private RecyclerView tiles(ProposalViewActivity dashboard) throws Exception {
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getChildCount() == 4);
        return grid;
    }

    @Test
    public void showsFourTilesWithTheServiceCountsAndCachesTheProfile() throws Exception {
        loginAs("agent1", "pass123");
        ProposalViewActivity dashboard = Robolectric.buildActivity(ProposalViewActivity.class).setup().get();
        RecyclerView grid = tiles(dashboard);
        String[] labels = {"Waiting", "Under evaluation", "Suspended", "All proposals"};
        // agent1's counts: the three statuses add up to 3 + 1 + 1 = 5, the All proposals figure.
        String[] counts = {"3", "1", "1", "5"};
        // Tile i takes colour i from main_item_bg and from sub_item_bg, so both arrays need at
        // least four entries.
        int[] colours = dashboard.getResources().getIntArray(R.array.main_item_bg);
        int[] subColours = dashboard.getResources().getIntArray(R.array.sub_item_bg);
        for (int i = 0; i < 4; i++) {
            CardView tile = (CardView) grid.getChildAt(i);
            assertEquals(labels[i], ((TextView) tile.findViewById(R.id.title)).getText().toString());
            assertEquals(counts[i], ((TextView) tile.findViewById(R.id.balanceCount)).getText().toString());
            assertEquals(colours[i], tile.getCardBackgroundColor().getDefaultColor());
            assertEquals(subColours[i], ((ColorDrawable) tile.findViewById(R.id.subTitleBg).getBackground()).getColor());
        }
        // Loading the dashboard also records whether reports may be opened; agent1's data allows
        // it, and the report icon test in ProposalDetailsActivityTest depends on this.
        assertTrue(AppCacheManager.getInstance().getOpenReport());
        // The dashboard caches the fetched profile, which is found here by agent1's email.
        assertTrue(GeneralUtils.getSecurePrefValues(app, "USERPROFILEINFO").contains("agent1@example.com"));
    }

    @Test
    public void tileTapStoresItsStatusAndOpensTheList() throws Exception {
        loginAs("agent1", "pass123");
        ProposalViewActivity dashboard = Robolectric.buildActivity(ProposalViewActivity.class).setup().get();
        tiles(dashboard).getChildAt(1).performClick();
        // The second tile (index 1) stores "4", so the stored value is the service's status code,
        // not the tile index.
        assertEquals("4", GeneralUtils.getSecurePrefValues(app, "PROPOSAL_SELECTED_POSITION"));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProposalDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backSendsTheAppToTheHomeScreen() throws Exception {
        loginAs("agent1", "pass123");
        ProposalViewActivity dashboard = Robolectric.buildActivity(ProposalViewActivity.class).setup().get();
        dashboard.onBackPressed();
        Intent home = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Back starts the home screen with ACTION_MAIN and CATEGORY_HOME while the dashboard stays
        // open.
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void serviceFailureShowsASnackbar() throws Exception {
        loginAs("agent1", "pass123");
        // Overwriting LOGIN_DETAILS with user id 99 after login makes the dashboard ask for a user
        // that the service does not know.
        GeneralUtils.setSecurePrefValues(app, "LOGIN_DETAILS", "{\"user_id\":\"99\"}");
        ProposalViewActivity dashboard = Robolectric.buildActivity(ProposalViewActivity.class).setup().get();
        // The snackbar appears only after the failed request returns; its text is the service's
        // error message.
        waitUntil(() -> snackbarText(dashboard.getWindow().getDecorView()) != null);
        assertEquals("User not found", snackbarText(dashboard.getWindow().getDecorView()));
    }
}
