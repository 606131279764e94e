/*
 * Fragment that shows the attachment layout and, when resumed, sets the host activity's toolbar
 * title to the view-attachment string.
 */
package com.pritelor.system.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomRelativeLayout;

public class AttachmentPage extends Fragment {
    WebView web;
    public static CustomRelativeLayout parentLayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.attachment_view, container, false);
    }

    private void loadWeb(String url){

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
    }

    @Override
    public void onResume() {
        // The host must be a MainActivity, since getActivity() is cast to it to set the title; any
        // other host throws ClassCastException.
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(R.string.text_view_attachment);
    }
}
