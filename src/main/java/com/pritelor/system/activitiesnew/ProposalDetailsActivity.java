/*
 * Shows the proposal list for one status of the logged-in user. onCreate inflates a recycler
 * layout into the base activity's container and clears the stored template and proposal ids. It
 * also resets the cache's proposal-list-updated flag and requests count details for the status
 * saved under PROPOSAL_SELECTED_POSITION. On success the response is written to secure prefs under
 * PROPOSAL_COUNTDETAILS, and the display step reads it back from there rather than using the
 * callback object directly. onResume reloads only when the cache flag has been set since, and back
 * navigates home.
 */
package com.pritelor.system.activitiesnew;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pritelor.system.R;
import com.pritelor.system.adapters.ProposalDetailsAdapter;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.ProposalCountDetails;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.GridSpacingItemDecoration;
import com.pritelor.system.utils.ObjectConversion;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProposalDetailsActivity extends BaseActivity{

    /**
     * Holds this activity so the anonymous Retrofit callback can hand it to the prefs helpers.
     */
    Context context;
    private RecyclerView view_recyclerView;
    private CustomTextView tv_no_content;
    private CustomRelativeLayout  parent_layer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View contentView = inflater.inflate(R.layout.recyclerview,null, false);


        // Inserted at index 0 so the list layout comes first among the container's children.
        loadingFragments.addView(contentView,0);

        view_recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        tv_no_content=(CustomTextView)contentView.findViewById(R.id.nocontent);
        parent_layer=(CustomRelativeLayout)contentView.findViewById(R.id.parent_layer);

        GeneralUtils.removeSecurePrefValues(this, "TEMPLATE_ID");
        GeneralUtils.removeSecurePrefValues(this, "PROPOSAL_ID");
        // Resetting here matters because onResume runs right after onCreate; a flag left true
        // would trigger a second, duplicate load.
        AppCacheManager.getInstance().setProposalListUpdated(false);
        initialization();
    }

    private void initialization() {
        getProposalCountDetailsService(GeneralUtils.getLoginPageDetails(context).getUser_id());
    }

    private void getProposalCountDetailsService(String userId){

        // The progress dialog opened here is dismissed on both the success and failure paths
        // below.
        ProgressBar.show(context,"color","",true,false);

        String selectedStatus = GeneralUtils.getSecurePrefValues(context, "PROPOSAL_SELECTED_POSITION");

        RetrofitManager.getInstance().getProposalCountDetails(userId, selectedStatus, new Callback<ProposalCountDetails>() {
            @Override
            public void success(ProposalCountDetails proposalCountDetailResponse, Response response) {

                ProgressBar.dismissProgress();

                // The response is persisted before the display step runs, because that step
                // rebuilds the list from the stored copy only.
                GeneralUtils.putSecurePrefValues(context, "PROPOSAL_COUNTDETAILS", proposalCountDetailResponse);
                settingDatasFromProposalDetailsService();
            }

            @Override
            public void failure(RetrofitError ret) {

                // On failure only the error snackbar appears; any list already shown stays as it
                // was.
                Snackbar.make(parent_layer, ret.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();

                ProgressBar.dismissProgress();
            }
        });
    }

    /**
     * iTotalRecords arrives as a string and is parsed to decide the view. A positive count shows
     * the list, and zero or a negative count shows the no-content text. For example, "3" copies
     * items 0, 1 and 2, in order, into a new list for the adapter.
     */
    private void settingDatasFromProposalDetailsService(){

        ProposalCountDetails proposalCountDetails=ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_COUNTDETAILS"),ProposalCountDetails.class);


        List listData;

        if(Integer.parseInt(proposalCountDetails.getITotalRecords())>0) {
            tv_no_content.setVisibility(View.GONE);
            view_recyclerView.setVisibility(View.VISIBLE);

            listData = new ArrayList<>();

            for (int loopCount = 0; loopCount < Integer.parseInt(proposalCountDetails.getITotalRecords()); loopCount++) {
                listData.add(proposalCountDetails.getProposalCountDetailItems().get(loopCount));
            }

            ProposalDetailsAdapter adapter = new ProposalDetailsAdapter(context, listData);
            // A span count of 1 lays the grid out as a single column.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
            view_recyclerView.setLayoutManager(mLayoutManager);
            // The decoration is added only when none exists, so reloads triggered from onResume do
            // not stack extra spacing on the same RecyclerView.
            if (view_recyclerView.getItemDecorationCount() == 0) view_recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GeneralUtils.dpToPx(context, 5), true));
            view_recyclerView.setItemAnimator(new DefaultItemAnimator());
            view_recyclerView.setAdapter(adapter);
        }else {
            tv_no_content.setVisibility(View.VISIBLE);
            view_recyclerView.setVisibility(View.GONE);
            tv_no_content.setText(getResources().getString(R.string.no_content));
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        super.bottomNavigationState(false);
        super.setToolbarTitle(R.string.action_detail_view);
        super.tabIndex = -1;
        // The flag is cleared before reloading so that a later resume without a new update does
        // not fetch again.
        if(AppCacheManager.getInstance().getProposalListUpdated()){
            AppCacheManager.getInstance().setProposalListUpdated(false);
            initialization();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen through the base helper instead of just finishing this
        // screen.
        super.navigateToHome();
    }
}
