package com.pritelor.system.activitiesnew;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritelor.system.R;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;

/**
 * Shows the report of the chosen proposal: the page at the report URL followed by the proposal id,
 * in a WebView inside the app's shell.
 */
public class ViewReportActivity extends BaseActivity {

    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        web = new WebView(this);
        loadingFragments.addView(web, 0);

        // The proposal id is stored as JSON, so its quotes are stripped before it joins the URL.
        String proposal_id = GeneralUtils.getSecurePrefValues(this, "PROPOSAL_ID").replace("\"", "");
        // Links of the report open in this WebView rather than in another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(AppCacheManager.getInstance().getReportUrl() + proposal_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        super.setToolbarTitle(R.string.action_report);
        super.bottomNavigationState(true);
        super.tabIndex = -1;
    }
}
