package es.voghdev.pdfviewpager.library;

import android.content.Context;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

public class RemotePDFViewPager {
    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
    }
}
