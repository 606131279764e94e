package com.pritelor.system.activitiesnew;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.activities.FormPageFragment;
import com.pritelor.system.dto.SaveFormResponse;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The form of the chosen proposal: one FormPageFragment per section, swiped in a ViewPager
 * (sections 1 to 10, the last one being the comparisons page). Submitting sends the whole
 * proposal for evaluation and closes the form.
 */
public class FormPageTabActivity extends BaseActivity {

    /**
     * Number of form sections; page index 9 is the comparisons page.
     */
    private static final int SECTION_COUNT = 10;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_form_page_tab, null, false);
        loadingFragments.addView(contentView, 0);

        // Sections cached by an earlier form, maybe of another proposal, are loaded afresh.
        for (int i = 0; i < SECTION_COUNT; i++) {
            GeneralUtils.removeSecurePrefValues(this, "FORM_DATA__" + i);
            GeneralUtils.removeSecurePrefValues(this, "NO_FIELD_DATA_" + i);
        }
        // Tab titles are the one-based section numbers.
        final String[] titles = new String[SECTION_COUNT];
        for (int i = 0; i < SECTION_COUNT; i++) {
            titles[i] = String.valueOf(i + 1);
        }
        viewPager = (ViewPager) contentView.findViewById(R.id.formViewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FormPageFragment.newInstance(position, titles);
            }

            @Override
            public int getCount() {
                return SECTION_COUNT;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) contentView.findViewById(R.id.formTabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        super.setToolbarTitle(R.string.form_title);
        super.bottomNavigationState(true);
        super.tabIndex = -1;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Sends the proposal for evaluation. On success the proposal list is marked for reloading
     * and the form closes; otherwise the form stays open with a message.
     */
    public void submitFormStatus() {
        String proposalId = GeneralUtils.getSecurePrefValues(this, "PROPOSAL_ID").replace("\"", "");
        String userId = GeneralUtils.getLoginPageDetails(this).getUser_id();

        ProgressBar.show(this, "color", "", true, false);
        RetrofitManager.getInstance().SubmitProposal(proposalId, userId, new Callback<SaveFormResponse>() {
            @Override
            public void success(SaveFormResponse saveDTO, Response response) {
                ProgressBar.dismissProgress();
                if ("success".equalsIgnoreCase(GeneralUtils.checkNil(saveDTO.getStatus()))) {
                    AppCacheManager.getInstance().setProposalListUpdated(true);
                    Toast.makeText(FormPageTabActivity.this, R.string.form_submitted, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Snackbar.make(loadingFragments, "Retry !!", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressBar.dismissProgress();
                Snackbar.make(loadingFragments, error.toString(), Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
