/*
 * Checks that ViewReportActivity loads the report page for the chosen proposal into a WebView, and
 * that the service really serves that report.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewReportActivityTest extends ServiceTestSupport {

    @Test
    public void showsTheChosenProposalsReportPage() throws Exception {
        loginAs("agent1", "pass123");
        // Template "1" and proposal "103" become the last two path segments of the URL that is
        // asserted below.
        chooseProposal("1", "103");
        ViewReportActivity report = Robolectric.buildActivity(ViewReportActivity.class).setup().get();
        // The WebView is the first child of the loadingFragments1 FrameLayout.
        WebView web = (WebView) ((android.widget.FrameLayout) report.findViewById(R.id.loadingFragments1)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://tenant.appserver.example/report/report/1/103", url);
        // Fetching the same URL from the service confirms that it returns the report for proposal
        // 103.
        assertTrue(post(url, "").contains("Valuation report 103"));
    }
}
