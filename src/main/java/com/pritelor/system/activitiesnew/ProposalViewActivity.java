/*
 * Dashboard that shows proposal counts as a two-column grid of status tiles. onCreate inflates the
 * recycler layout and starts the count request for the logged-in user. It then sets tab index 0,
 * zeroes the stored form width and height, and clears the template and proposal ids. The count
 * response is cached in AppCacheManager (open report) and in secure prefs under PROPOSAL_COUNT. If
 * no profile info is stored yet, the profile is fetched and stored first, and only then does
 * loadingGridContent build the adapter and fill the tiles from the stored counts. Back sends the
 * user to the device home screen.
 */
package com.pritelor.system.activitiesnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pritelor.system.R;
import com.pritelor.system.adapters.ProposalViewAdapter;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.dto.Album;
import com.pritelor.system.dto.BasicLabels;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.dto.ProposalCount;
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

public class ProposalViewActivity extends BaseActivity{

    private RecyclerView rv_proposals;
    /**
     * The list and its adapter are created in loadingGridContent; settingDatasFromProposalService
     * appends to them, so it may only run after they exist.
     */
    private ProposalViewAdapter adapter_allProposals;
    private List<Album> list_allProposals;
    private CustomRelativeLayout rel_parent_layer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View contentView = inflater.inflate(R.layout.recyclerview,null, false);

        loadingFragments.addView(contentView,0);

        rv_proposals = (RecyclerView) contentView.findViewById(R.id.recycler_view);

        rel_parent_layer=(CustomRelativeLayout)contentView.findViewById(R.id.parent_layer);
        initialization();
        tabIndex=0;
        GeneralUtils.setSecurePrefValues(this,"FORM_WIDTH",String.valueOf(0));
        GeneralUtils.setSecurePrefValues(this,"FORM_HEIGHT",String.valueOf(0));
        GeneralUtils.removeSecurePrefValues(this,"TEMPLATE_ID");
        GeneralUtils.removeSecurePrefValues(this,"PROPOSAL_ID");
    }

    /**
     * Each call creates a fresh list and adapter, so the tiles are rebuilt from scratch. It sets a
     * two-column grid with 5dp spacing and then fills the list from the stored counts.
     */
    private void loadingGridContent(){

        list_allProposals = new ArrayList<>();
        adapter_allProposals = new ProposalViewAdapter(this, list_allProposals);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rv_proposals.setLayoutManager(mLayoutManager);
        rv_proposals.addItemDecoration(new GridSpacingItemDecoration(2, GeneralUtils.dpToPx(this, 5), true));
        rv_proposals.setItemAnimator(new DefaultItemAnimator());
        rv_proposals.setAdapter(adapter_allProposals);

        settingDatasFromProposalService();
    }

    private void initialization() {
        getProposalCountService(GeneralUtils.getLoginPageDetails(this).getUser_id());

    }

    private void getProposalCountService(String userId){
        ProgressBar.show(this,"color","",true,false);

        // Captures the activity because `this` inside the anonymous callback refers to the
        // callback object.
        final ProposalViewActivity context=this;
        RetrofitManager.getInstance().getProposalCount(userId, new Callback<ProposalCount>(){

            @Override
            public void success(ProposalCount proposalCountResponse, Response response) {
                ProgressBar.dismissProgress();

                // The null check guards only the open_report read; the response is written to
                // prefs either way.
                if(proposalCountResponse!=null) {
                    AppCacheManager.getInstance().setOpenReport(proposalCountResponse.getOpen_report());
                }
                GeneralUtils.putSecurePrefValues(context, "PROPOSAL_COUNT", proposalCountResponse);
                // The profile info is fetched first when it has not been cached yet
                if(GeneralUtils.isBlankOrNullString(GeneralUtils.getSecurePrefValues(context,"USERPROFILEINFO")))
                    getProfileInfoServiceCall();
                else
                    loadingGridContent();

            }

            @Override
            public void failure(RetrofitError ret) {
                // On failure the snackbar is shown and no grid is built.
                Snackbar.make(rel_parent_layer, ret.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                ProgressBar.dismissProgress();
            }
        });
    }

    /**
     * Runs only when login info and its user id are both non-null. Otherwise no request is made,
     * and the grid is not built on this path.
     */
    private void getProfileInfoServiceCall(){

        Login loginInfo =GeneralUtils.getLoginPageDetails(this);

        if(!GeneralUtils.isNullObj(loginInfo) && !GeneralUtils.isNullObj(loginInfo.getUser_id())) {

            ProgressBar.show(this,"color","",true,false);
            final ProposalViewActivity context=this;
            RetrofitManager.getInstance().GetUserProfileInfos(loginInfo.getUser_id(), new Callback<Profile_User_Info>() {
                @Override
                public void success(Profile_User_Info profileDetailsInfoResponse, Response response) {

                    ProgressBar.dismissProgress();

                    // The profile is stored before the grid loads, so the next count response
                    // skips this call and goes straight to the grid.
                    GeneralUtils.putSecurePrefValues(context, "USERPROFILEINFO", profileDetailsInfoResponse);
                    loadingGridContent();

                }

                @Override
                public void failure(RetrofitError retrofitError) {

                    // Uses getMessage here, whereas the count failure uses getLocalizedMessage.
                    Snackbar.make(rel_parent_layer, retrofitError.getMessage(), Snackbar.LENGTH_LONG).show();
                    ProgressBar.dismissProgress();

                }
            });
        }
    }

    /**
     * Builds one tile per status. Labels come from text indexes 5 to 8, and counts follow the
     * order waiting, under evaluation, suspended and all. Colours come from the two resource
     * arrays and icons from the fixed array, each read at the same index. The loop stops at the
     * smaller of totalCount and the number of counts. For example, a totalCount of 2 with four
     * counts gives two tiles, and missing count items leave listCount empty, so no tiles are
     * added.
     */
    private void settingDatasFromProposalService(){

        final BasicLabels languageInfo = GeneralUtils.returnBaseData(this);
        ProposalCount proposalCount=ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(this,"PROPOSAL_COUNT"),ProposalCount.class);

        List<String> listCount=new ArrayList<>();

        List<String> viewCategory = new ArrayList<>();

        viewCategory.add(0, GeneralUtils.textConversion(languageInfo, 5));
        viewCategory.add(1, GeneralUtils.textConversion(languageInfo, 6));
        viewCategory.add(2, GeneralUtils.textConversion(languageInfo, 7));
        viewCategory.add(3, GeneralUtils.textConversion(languageInfo, 8));

        if(!GeneralUtils.isNullObj(proposalCount.getProposalCountItems())) {
            listCount.add(0, proposalCount.getProposalCountItems().getWaiting());
            listCount.add(1, proposalCount.getProposalCountItems().getUnder_evaluation());
            listCount.add(2, proposalCount.getProposalCountItems().getSuspended());
            listCount.add(3, proposalCount.getProposalCountItems().getAllproposal());
        }

        // These arrays are indexed by the loop counter, so they must hold an entry for every tile
        // built.
        int[] main_background = getResources().getIntArray(R.array.main_item_bg);
        int[] sub_background = getResources().getIntArray(R.array.sub_item_bg);
        int[] allProposalThumbnails={R.drawable.ic_refresh_black_24dp,R.drawable.wait,R.drawable.accredited1,R.drawable.excla};
        Album albums_All;

        for(int loopCount = 0; loopCount < proposalCount.getTotalCount() && loopCount < listCount.size(); loopCount++){
            albums_All = new Album(
                    viewCategory.get(loopCount),
                    main_background[loopCount],
                    sub_background[loopCount],
                    allProposalThumbnails[loopCount],
                    listCount.get(loopCount)
            );

            list_allProposals.add(albums_All);
        }
        // The adapter is notified once, after all tiles are appended, instead of once per insert.
        adapter_allProposals.notifyDataSetChanged();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The title and bottom-navigation state are reapplied on every resume, not just once in
        // onCreate.
        super.setToolbarTitle(R.string.action_dashboard);
        super.bottomNavigationState(false);
    }

    @Override
    public void onBackPressed( ) {
        // Back launches the launcher's home intent instead of finishing, so this activity stays in
        // its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);		}
}
