/*
 * Shows each Album as a card row and turns a tap on a card into navigation to the proposal list.
 * onCreateViewHolder inflates proposal_view_adapter, MyViewHolder looks up its views once, and
 * onBindViewHolder copies the title, colours, count text and a circle-cropped image from the Album
 * at that position. The Context passed in is shared by all holders: it supplies resources and
 * Glide, and on a tap it is cast to BaseActivity, so it must be one. A tap also stores the
 * R.array.proposal_order entry for the tapped position under PROPOSAL_SELECTED_POSITION.
 */
package com.pritelor.system.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.BaseActivity;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.Album;
import com.pritelor.system.utils.GeneralUtils;

import java.util.List;

public class ProposalViewAdapter extends RecyclerView.Adapter<ProposalViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<Album> list_proposalCount;


    /**
     * Non-static so that its click handler can reach the adapter's mContext. It registers itself
     * as the click listener of the whole row view, so a tap anywhere on the card counts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomTextView tv_title,tv_more_details,tv_balanceCount;
        private AppCompatImageView iv_proposal_count;
        private CardView cv_proposals_count;
        private CustomRelativeLayout subTitleBg;
        private MyViewHolder(View view) {
            super(view);
            tv_title = (CustomTextView) view.findViewById(R.id.title);
            tv_more_details = (CustomTextView) view.findViewById(R.id.more_details);
            tv_balanceCount = (CustomTextView) view.findViewById(R.id.balanceCount);
            iv_proposal_count = (AppCompatImageView) view.findViewById(R.id.proposalImage);
            cv_proposals_count = (CardView) view.findViewById(R.id.card_view);
            subTitleBg = (CustomRelativeLayout)view.findViewById(R.id.subTitleBg);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ((BaseActivity) mContext).navigateToProposalList();
            // The stored value is the array entry at the row's current adapter position, not the
            // position itself: tapping position 2 stores proposal_order[2]. The array therefore
            // needs at least as many entries as list_proposalCount has items.
            int[] proposal_order = mContext.getResources().getIntArray(R.array.proposal_order);
            GeneralUtils.putSecurePrefValues(mContext,"PROPOSAL_SELECTED_POSITION",proposal_order[getAdapterPosition()]);
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows whatever the caller's list holds
        // when RecyclerView asks.
        return list_proposalCount.size();
    }
    @Override
    public ProposalViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.proposal_view_adapter, parent, false);

        return new ProposalViewAdapter.MyViewHolder(itemView);
    }

    public ProposalViewAdapter(Context mContext, List<Album> list_proposalCount) {
        this.mContext = mContext;
        this.list_proposalCount = list_proposalCount;
    }

    @Override
    public void onBindViewHolder(ProposalViewAdapter.MyViewHolder holder, int position) {
        Album album = list_proposalCount.get(position);
        holder.tv_title.setText(album.getTitle());
        holder.tv_more_details.setText(mContext.getResources().getString(R.string.more_details));
        holder.cv_proposals_count.setCardBackgroundColor(album.getMainBg());
        holder.subTitleBg.setBackgroundColor(album.getSubTitleBg());
        holder.tv_balanceCount.setText(album.getProposalCount());
        Glide.with(mContext).load(album.getPrposalImages()).apply(RequestOptions.circleCropTransform()).into(holder.iv_proposal_count);
    }


}
