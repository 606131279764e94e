/*
 * Opens AttachementActivity for a chosen proposal and checks three outcomes of its PDF download. A
 * downloaded file is cached and handed to a PDFPagerAdapter. A missing attachment shows the
 * no-attachment view. A failing call also puts the service message on screen. open() logs in and
 * chooses the proposal before building the activity, so the screen starts with both in place.
 * shows() finds text anywhere in the view tree, and get() fetches the served bytes directly for a
 * byte-by-byte comparison.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class AttachementActivityTest extends ServiceTestSupport {

    /**
     * The proposal id picks the case: 101 has a PDF, 102 has none, and 999 makes the call fail.
     */
    private AttachementActivity open(String proposalId) throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", proposalId);
        return Robolectric.buildActivity(AttachementActivity.class, new Intent(app, AttachementActivity.class)).setup().get();
    }

    /**
     * PdfRenderer has no working native side under Robolectric (sdk 35), so the pages themselves
     * are not drawn here; the downloaded file and the adapter built on it are checked.
     */
    @Test
    public void downloadsTheProposalPdfIntoTheCacheAndHandsItToThePager() throws Exception {
        AttachementActivity activity = open("101");
        final PDFViewPager pager = activity.findViewById(R.id.pdfViewPager);
        // The adapter is set only once the download ends, so the test polls for it.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(PDFPagerAdapter.class, pager.getAdapter().getClass());
        // The same document is fetched again outside the app and compared with the cached file,
        // which is named after the proposal.
        byte[] served = get("https://tenant.appserver.example/docs/valuation_101.pdf");
        assertArrayEquals(served, Files.readAllBytes(new File(activity.getCacheDir(), "valuation_101.pdf").toPath()));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_attachment).getVisibility());
        // The progress dialog must be closed once loading ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsNoAttachmentWhenNotFoundAndASnackbarWhenTheCallFails() throws Exception {
        AttachementActivity activity = open("102");
        final View noAttachment = activity.findViewById(R.id.no_attachment);
        waitUntil(() -> noAttachment.getVisibility() == View.VISIBLE);
        PDFViewPager pager = activity.findViewById(R.id.pdfViewPager);
        assertEquals(View.GONE, pager.getVisibility());
        // With no attachment, no adapter is built.
        assertNull(pager.getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second activity in the same test, for proposal 999, covers the failing call.
        final AttachementActivity failed = open("999");
        // The message is searched in the whole decor view, because it is not in the activity's own
        // layout.
        waitUntil(() -> failed.findViewById(R.id.no_attachment).getVisibility() == View.VISIBLE
                && shows(failed.getWindow().getDecorView(), "Proposal not found"));
    }

    /**
     * Depth-first search that stops at the first TextView whose text equals the given string.
     * contentEquals compares character content, so styled text matches too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] get(String url) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk of n bytes is
            // copied as read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }
}
