/*
 * Fetches the attachment of the currently selected proposal and shows it as PDF pages. onCreate
 * adds the layout into the base activity's container, reads the stored proposal id and asks the
 * service for the document URL. A usable URL goes to RemotePDFViewPager, which downloads the file
 * and calls back onSuccess or onFailure on this activity. A failing service call, a missing
 * document or a failed download hides the loading view and shows the no-attachment text in place
 * of the pager. The pager's adapter is closed when the activity is destroyed.
 */
package com.pritelor.system.activitiesnew;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.DocsData;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.webservices.RetrofitManager;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class contains the code to view the attachment file as pdf file. 
 */

public class AttachementActivity extends BaseActivity implements DownloadFile.Listener{

	View view;
	PDFViewPager pdfPage;
	CustomTextView no_attachment;
	WebView web;
	public static CustomRelativeLayout parentLayer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = ((LayoutInflater) AttachementActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.attachment_view, null, false);

		// The inflated layout is inserted at index 0 of the base activity's container.
		loadingFragments.addView(view, 0);

		pdfPage = (PDFViewPager) view.findViewById(R.id.pdfViewPager);

		no_attachment = (CustomTextView) view.findViewById(R.id.no_attachment);

		showLoadingView();
		String proposal_id = GeneralUtils.getSecurePrefValues(
				AttachementActivity.this, "PROPOSAL_ID");
		// Double-quote characters are stripped from the stored id before it is sent to the
		// service.
		proposal_id=proposal_id.replace("\"","");
		
		RetrofitManager.getInstance().DownloadAttachPath(proposal_id, new Callback<DocsData>() 
		{
			@Override
			public void success(DocsData docsData, Response response) 
			{
				// A null body is handled the same way as a missing document.
				if (docsData != null) 
				{
					// The service signals a missing document with no URL or the text "not found",
					// compared ignoring case. Any other value is passed on as the download URL.
					if (docsData.getDoc_url() == null
							|| docsData.getDoc_url().equalsIgnoreCase(
									"not found")) 
					{
						hideLoadingView();
						no_attachment.setVisibility(View.VISIBLE);
						pdfPage.setVisibility(View.GONE);
					} 
					else
					{ 
						// The loading view stays up here; onSuccess or onFailure hides it once the
						// download ends.
						loadPdf(docsData.getDoc_url());

					}
				} 
				else
				{
					hideLoadingView();
					no_attachment.setVisibility(View.VISIBLE);
					pdfPage.setVisibility(View.GONE);
				}
			}

			@Override
			public void failure(RetrofitError error) 
			{
				hideLoadingView();
				no_attachment.setVisibility(View.VISIBLE);
				pdfPage.setVisibility(View.GONE);
				Snackbar.make(view, error.getMessage(), Snackbar.LENGTH_LONG)
						.show();
			}
		});
	}
	
	private void loadPdf(String url)
	{
		// downloads the file and reports back through the DownloadFile.Listener callbacks
		new RemotePDFViewPager(this,url,this);
	}
	@Override
	public void onSuccess(String url, String destinationPath) 
	{
		hideLoadingView();
		// destinationPath is the downloaded local file, and the adapter renders the pages from it.
		PDFPagerAdapter adapter = new PDFPagerAdapter(this, destinationPath);
		pdfPage.setAdapter(adapter);
	}

	@Override
	public void onFailure(Exception e)
	{
		hideLoadingView();
		no_attachment.setVisibility(View.VISIBLE);
		pdfPage.setVisibility(View.GONE);
	}
	@Override
	public void onProgressUpdate(int progress, int total) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the PDF renderer held by the adapter
		if (pdfPage.getAdapter() != null)
			((PDFPagerAdapter) pdfPage.getAdapter()).close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Toolbar title, bottom navigation and tab index are set again on each resume, so they
		// match this screen when the user returns to it.
		super.setToolbarTitle(R.string.text_view_attachment);
		super.bottomNavigationState(true);
		super.tabIndex = 2;

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
