/*
 * Shows the dashboard's proposal status tiles in a two-column grid, filled from a remote count
 * service. onCreateView starts getProposalCountService. Its success stores the counts in secure
 * preferences. Then, only if no user profile is cached, getProfileInfoServiceCall fetches and
 * stores one before loadingGridContent runs. loadingGridContent builds the list and adapter, then
 * settingDatasFromProposalService reads the stored counts back, so the counts must be saved before
 * the grid is built. Each time the view is created, the stored form size and the template and
 * proposal ids are also reset.
 */
package com.pritelor.system.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.system.R;
import com.pritelor.system.adapters.ProposalViewAdapter;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.dto.Album;
import com.pritelor.system.dto.BasicLabels;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.dto.ProposalCount;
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

/**
 * <h2>ProposalView</h2>
 * This class will help to manage the services and printing the proposal view in grid layout.
 */
public class ProposalView extends Fragment {

    /**
     * Backing list shared with the adapter: it is replaced in loadingGridContent and filled in
     * settingDatasFromProposalService, which then notifies the adapter.
     */
    private List<Album> list_allProposals;
    private ProposalViewAdapter adapter_allProposals;
    private RecyclerView rv_proposals;
    /**
     * Anchor view for the Snackbar messages shown by both service failure callbacks.
     */
    private CustomRelativeLayout rel_parent_layer;
    /**
     * Below overriding method inflates the layout into screen, starts loading the proposal counts
     * and resets the stored form size and template/proposal selection.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        rv_proposals = (RecyclerView) view.findViewById(R.id.recycler_view);
        rel_parent_layer= (CustomRelativeLayout)view.findViewById(R.id.parent_layer);
        // Only starts the asynchronous count request; the grid is set up later from its callback,
        // so the preference resets below run before any result arrives.
        initialization();
        // Width and height go back to zero and the template and proposal ids are dropped, so each
        // visit to this screen starts without an earlier selection.
        GeneralUtils.setSecurePrefValues(getActivity(),"FORM_WIDTH",String.valueOf(0));
        GeneralUtils.setSecurePrefValues(getActivity(),"FORM_HEIGHT",String.valueOf(0));
        GeneralUtils.removeSecurePrefValues(getActivity(),"TEMPLATE_ID");
        GeneralUtils.removeSecurePrefValues(getActivity(),"PROPOSAL_ID");
        ((MainActivity) getActivity()).bottomNavigationState(false);
        return view;
    }

    /**
     * Below method will hold the initialization of proposal labels and icons to be displayed in dashboard.
     */
    private void loadingGridContent() {
        // A new list and adapter are made on every load, so tiles from an earlier load are not
        // carried over.
        list_allProposals = new ArrayList<>();
        adapter_allProposals = new ProposalViewAdapter(getActivity(), list_allProposals);
        // Two columns; the spacing decoration below uses the same span count of 2 and a 5 dp gap
        // converted to pixels.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_proposals.setLayoutManager(mLayoutManager);
        rv_proposals.addItemDecoration(new GridSpacingItemDecoration(2, GeneralUtils.dpToPx(getActivity(), 5), true));
        rv_proposals.setItemAnimator(new DefaultItemAnimator());
        rv_proposals.setAdapter(adapter_allProposals);
        // Must run after the adapter is attached, since it adds the tiles to list_allProposals and
        // notifies this adapter.
        settingDatasFromProposalService();
    }

    private void initialization() {
        // Reads the user id from the stored login details; the whole load chain starts from this
        // one call.
        getProposalCountService(GeneralUtils.getLoginPageDetails(getActivity()).getUser_id());
    }

    /**
     * <h2>getProposalCountService</h2>
     * Below method will be used to consume proposal count service.
     */
    private void getProposalCountService(String userid) {
        // The progress dialog is dismissed in both the success and the failure callback.
        ProgressBar.show(getActivity(), "color", "", true, false);
        RetrofitManager.getInstance().getProposalCount(userid, new Callback<ProposalCount>() {
            @Override
            public void success(ProposalCount proposalCountDTO, Response response) {
                ProgressBar.dismissProgress();
                // Stored rather than passed on: settingDatasFromProposalService reads these counts
                // back from the same key.
                GeneralUtils.putSecurePrefValues(getActivity(), "PROPOSAL_COUNT", proposalCountDTO);
                // The profile is requested only when none is stored; in both branches the grid is
                // built only after the counts, and if needed the profile, are saved.
                if (GeneralUtils.isBlankOrNullString(GeneralUtils.getSecurePrefValues(getActivity(),"USERPROFILEINFO")))
                    getProfileInfoServiceCall();
                else
                    loadingGridContent();
            }

            @Override
            public void failure(RetrofitError error) {
                // After a failure nothing further runs, so the grid stays empty and only the
                // message is shown.
                Snackbar.make(rel_parent_layer,error.getLocalizedMessage(),Snackbar.LENGTH_LONG).show();
                ProgressBar.dismissProgress();
            }
        });
    }

    private void getProfileInfoServiceCall() {
        final Login dto = GeneralUtils.getLoginPageDetails(getActivity());
        // Without stored login details or a user id no request is made, so no progress is shown
        // and the grid is not loaded.
        if (!GeneralUtils.isNullObj(dto) && !GeneralUtils.isNullObj(dto.getUser_id())) {
            ProgressBar.show(getActivity(), "color", "", true, false);
            RetrofitManager.getInstance().GetUserProfileInfos(dto.getUser_id(), new Callback<Profile_User_Info>() {
                @Override
                public void success(Profile_User_Info userProfileInfoDto, Response response) {
                    ProgressBar.dismissProgress();
                    // Once cached, the check in the count callback finds this profile, so later
                    // loads of this screen skip this request.
                    GeneralUtils.putSecurePrefValues(getActivity(),"USERPROFILEINFO",userProfileInfoDto);
                    loadingGridContent();
                }

                @Override
                public void failure(RetrofitError error) {
                    Snackbar.make(rel_parent_layer,error.getMessage(),Snackbar.LENGTH_LONG).show();
                    ProgressBar.dismissProgress();
                }
            });

        }
    }
    private void settingDatasFromProposalService() {
        // Tile labels come from the stored base labels through textConversion with 5 to 8, one per
        // tile in display order.
        BasicLabels baseLabels=GeneralUtils.returnBaseData(getActivity());
        // Parsed from the JSON text saved by the success callback of getProposalCountService.
        ProposalCount dto=ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(getActivity(),"PROPOSAL_COUNT"),ProposalCount.class);
        List<String> itemCount=new ArrayList<>();
        List<String> labels =new ArrayList<>();
        labels.add(0,GeneralUtils.textConversion(baseLabels,5));
        labels.add(1,GeneralUtils.textConversion(baseLabels,6));
        labels.add(2,GeneralUtils.textConversion(baseLabels,7));
        labels.add(3,GeneralUtils.textConversion(baseLabels,8));
        // If the service returned no count items, itemCount stays empty, so the loop below adds no
        // tiles and the grid shows nothing.
        if(!GeneralUtils.isNullObj(dto.getProposalCountItems())) {
            itemCount.add(0, dto.getProposalCountItems().getWaiting());
            itemCount.add(1, dto.getProposalCountItems().getUnder_evaluation());
            itemCount.add(2, dto.getProposalCountItems().getSuspended());
            itemCount.add(3, dto.getProposalCountItems().getAllproposal());
        }

        // background colours and icons of each grid item
        int[] covers_mainbgcolor = getResources().getIntArray(R.array.main_item_bg);
        // Both colour arrays need at least as many entries as tiles built, since they are indexed
        // by the same loop counter.
        int[] covers_subbgcolor = getResources().getIntArray(R.array.sub_item_bg);
        int[] covers_icon = {
                R.drawable.ic_refresh_black_24dp,
                R.drawable.wait,
                R.drawable.accredited1,
                R.drawable.excla
        };
        // Each pass reads index iCount from the labels, both colour arrays, the icons and the
        // counts, so the loop stops at the counts built here, at most four.
        for(int iCount=0;iCount<dto.getTotalCount().intValue() && iCount<itemCount.size();iCount++){
            // Every array is read at the same index, so their order must match: with iCount 1 the
            // tile gets the label from textConversion with 6, the second colours, the wait icon
            // and the under-evaluation count.
            Album a=new Album(labels.get(iCount),covers_mainbgcolor[iCount],covers_subbgcolor[iCount],covers_icon[iCount],itemCount.get(iCount));
            list_allProposals.add(a);
        }
        // One full refresh after all tiles are added.
        adapter_allProposals.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it is restored when the user comes back to this
        // fragment.
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(R.string.action_dashboard);
    }
}
