/*
 * Shows one card per proposal. Each card has a title line made of four label-value pairs with bold
 * labels, a priority icon, an image and one extra value. Its buttons open chat, attachments, the
 * dialer, a report, a location view, a gallery or the detail page. Before navigating, the handlers
 * for every button except the dialer read the proposal list back from secure preferences under
 * PROPOSAL_COUNTDETAILS. They take that list's entry at the row's position, strip quote characters
 * from its template id and row id, and store them as TEMPLATE_ID and PROPOSAL_ID for the next
 * screen to use. The title area, location and upload buttons use the holder's own onClick. The
 * chat, attachment, call and report buttons get listeners set in onBindViewHolder, so mContext
 * must be a BaseActivity for the navigation casts.
 */
package com.pritelor.system.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pritelor.system.R;
import com.pritelor.system.activities.ChatDetail;
import com.pritelor.system.activitiesnew.BaseActivity;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.ProposalCountDetails;
import com.pritelor.system.dto.ProposalCountDetailsItems;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProposalDetailsAdapter extends RecyclerView.Adapter<ProposalDetailsAdapter.MyViewHolder> {

    /**
     * Row positions index both this list and the list read back from PROPOSAL_COUNTDETAILS in the
     * click handlers. The ids stored therefore come from the stored list's entry at the same
     * position as the card.
     */
    private List<ProposalCountDetailsItems> list_proposals;
    /**
     * Used for resources, dialogs and starting activities, and cast to BaseActivity for every
     * navigation call.
     */
    private Context mContext;

    public ProposalDetailsAdapter(Context mContext, List<ProposalCountDetailsItems> list_proposals) {
        this.mContext = mContext;
        this.list_proposals = list_proposals;
    }

    @Override
    public int getItemCount() {
        return list_proposals.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_item_view2, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomTextView tv_title;
        private AppCompatImageView iv_proposal, iv_upload_view, iv_location_view, attachment_view, chat_view, report_view;
        private CardView cv_loadcard;
        private CustomRelativeLayout ll_details_top_view;
        private CustomTextView value6;
        private ImageView imagePriority, imageCall;
        private CustomTextView title1, title2, title3, title4, title5;
        private CustomTextView value1, value2, value3, value4, value5, value7;

        /**
         * Only the title area, upload and location buttons are routed to this holder's onClick;
         * the remaining buttons get their listeners each time a row is bound.
         */
        private MyViewHolder(View view) {
            super(view);
            tv_title = (CustomTextView) view.findViewById(R.id.titleTxt);
            iv_proposal = (AppCompatImageView) view.findViewById(R.id.imageView);
            iv_upload_view = (AppCompatImageView) view.findViewById(R.id.upload_view);
            iv_location_view = (AppCompatImageView) view.findViewById(R.id.location_view);
            cv_loadcard = (CardView) view.findViewById(R.id.card_view);
            ll_details_top_view = (CustomRelativeLayout) view.findViewById(R.id.details_top_view);
            ll_details_top_view.setOnClickListener(this);
            iv_upload_view.setOnClickListener(this);
            iv_location_view.setOnClickListener(this);
            value6 = (CustomTextView) view.findViewById(R.id.value6);
            imagePriority = (ImageView) view.findViewById(R.id.priority_image);
            imageCall = (ImageView) view.findViewById(R.id.callitem);
            attachment_view = (AppCompatImageView) view.findViewById(R.id.attachment_view);
            chat_view = (AppCompatImageView) view.findViewById(R.id.chatitem);
            report_view = (AppCompatImageView) view.findViewById(R.id.report_view);

        }

        @Override
        public void onClick(View view) {

            // The stored JSON is converted again on every click, so the ids reflect whatever list
            // is in preferences at that moment.
            ProposalCountDetails proposalCountDetails = ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(mContext, "PROPOSAL_COUNTDETAILS"), ProposalCountDetails.class);
            String tempId;
            String rowId;
            // When the stored list or its items are missing, nothing is written and any earlier
            // TEMPLATE_ID and PROPOSAL_ID stay in place; navigation below still happens.
            if (GeneralUtils.isNullObj(proposalCountDetails) || GeneralUtils.isNullObj(proposalCountDetails.getProposalCountDetailItems())) {

            } else {
                // getAdapterPosition gives the row's position at click time rather than at bind
                // time.
                tempId = proposalCountDetails.getProposalCountDetailItems().get(getAdapterPosition()).getTempId();
                rowId = proposalCountDetails.getProposalCountDetailItems().get(getAdapterPosition()).getDTRowId();

                // Removes every double-quote character; for example, an id read as "42" with
                // surrounding quotes becomes 42.
                tempId = tempId.replace("\"", "");
                rowId = rowId.replace("\"", "");

                GeneralUtils.putSecurePrefValues(mContext, "TEMPLATE_ID", tempId);
                GeneralUtils.putSecurePrefValues(mContext, "PROPOSAL_ID", rowId);
            }

            // Views are compared by identity to decide which of the three routed buttons was
            // tapped. The ids are already stored at this point, so the target screen can read
            // them.
            if(view == ll_details_top_view){
                // Comparison form data in the cache is cleared before opening the detail page.
                AppCacheManager.getInstance().setComparisonFormData(null);
                ((BaseActivity)mContext).redirectForPage();

            }else if(view ==  iv_location_view){
                ((BaseActivity)mContext).navigateToLocation();
            }else if(view == iv_upload_view){
                ((BaseActivity)mContext).navigateToGallery();
            }
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ProposalCountDetailsItems mInfo = list_proposals.get(position);
        // The title is built with append calls, so it is emptied first; otherwise a recycled
        // holder would keep adding to the previous row's text.
        holder.tv_title.setText("");

        String str_propertyType = mContext.getResources().getString(R.string.propsal_property_type) + ": ";
        String str_customerName = mContext.getResources().getString(R.string.propsal_customer_name) + ": ";
        String str_seprator = " | ";
        String str_city = mContext.getResources().getString(R.string.city) + ": ";
        String str_district = mContext.getResources().getString(R.string.district) + ": ";

        // Entries 0 and 1 of get_3items give property type and customer name, and entry 5 is read
        // further down, so the list needs at least six entries. checkNil turns a null value into
        // "-".
        String propertyType = checkNil(mInfo.get_3items().get(0));
        String customerName = checkNil(mInfo.get_3items().get(1));
        String city = checkNil(mInfo.get2());
        String district = checkNil(mInfo.get10());
        SpannableString ss1 = new SpannableString(str_propertyType + propertyType);
        // Only the label and its ": " suffix are bold. For example, if the label resolves to City,
        // the prefix "City: " is 6 characters long and characters 0 to 5 are bold.
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, str_propertyType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss2 = new SpannableString(str_customerName + customerName);
        ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, str_customerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss3 = new SpannableString(str_city + city);
        ss3.setSpan(new StyleSpan(Typeface.BOLD), 0, str_city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss4 = new SpannableString(str_district + district);
        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, str_district.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The finished title reads: property type | customer name | city | district, each with its
        // bold label.
        holder.tv_title.append(ss1);
        holder.tv_title.append(str_seprator);
        holder.tv_title.append(ss2);
        holder.tv_title.append(str_seprator);
        holder.tv_title.append(ss3);
        holder.tv_title.append(str_seprator);
        holder.tv_title.append(ss4);

        // Uses the position captured when the row was bound, unlike the holder's onClick, which
        // asks for the current adapter position.
        holder.chat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ProposalCountDetails proposalCountDetails = ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(mContext, "PROPOSAL_COUNTDETAILS"), ProposalCountDetails.class);
                String tempId;
                String rowId;
                if (GeneralUtils.isNullObj(proposalCountDetails) || GeneralUtils.isNullObj(proposalCountDetails.getProposalCountDetailItems())) {

                } else {
                    tempId = proposalCountDetails.getProposalCountDetailItems().get(position).getTempId();
                    rowId = proposalCountDetails.getProposalCountDetailItems().get(position).getDTRowId();

                    tempId = tempId.replace("\"", "");
                    rowId = rowId.replace("\"", "");

                    GeneralUtils.putSecurePrefValues(mContext, "TEMPLATE_ID", tempId);
                    GeneralUtils.putSecurePrefValues(mContext, "PROPOSAL_ID", rowId);
                }

                // ChatDetail is opened even when no ids could be read from preferences.
                Intent chatIntent = new Intent((BaseActivity)mContext, ChatDetail.class);
                ((BaseActivity)mContext).startActivity(chatIntent);
            }
        });

        holder.attachment_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ProposalCountDetails proposalCountDetails = ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(mContext, "PROPOSAL_COUNTDETAILS"), ProposalCountDetails.class);
                String tempId;
                String rowId;
                if (GeneralUtils.isNullObj(proposalCountDetails) || GeneralUtils.isNullObj(proposalCountDetails.getProposalCountDetailItems())) {

                } else {
                    tempId = proposalCountDetails.getProposalCountDetailItems().get(position).getTempId();
                    rowId = proposalCountDetails.getProposalCountDetailItems().get(position).getDTRowId();

                    tempId = tempId.replace("\"", "");
                    rowId = rowId.replace("\"", "");

                    GeneralUtils.putSecurePrefValues(mContext, "TEMPLATE_ID", tempId);
                    GeneralUtils.putSecurePrefValues(mContext, "PROPOSAL_ID", rowId);
                }
                ((BaseActivity)mContext).navigateToAttachmentView();
            }
        });

        // Hidden first on every bind because holders are recycled; it is shown again only for
        // priority rows.
        holder.imagePriority.setVisibility(View.GONE);

        // Only a value equal to "1", ignoring case, counts as priority; null or any other value
        // leaves the icon hidden.
        if (mInfo.getIs_priorty() != null && mInfo.getIs_priorty().equalsIgnoreCase("1")) {
            holder.imagePriority.setVisibility(View.VISIBLE);
        }

        holder.imageCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The owner's mobile comes from the bound item, not from the stored preference
                // list.
                String mobile = mInfo.getOwner_mobile();
                if (mobile != null && !mobile.equalsIgnoreCase("")) {
                    // ACTION_DIAL with a tel URI opens the dialer with the number filled in and
                    // does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobile, null));
                    mContext.startActivity(intent);
                } else {
                    // A null or empty number shows a dialog instead; its only button just closes
                    // it.
                    new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getResources().getString(R.string.number_not_available))
                            .setPositiveButton(mContext.getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        holder.report_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reports are checked before any ids are stored, so when reports are closed the
                // preferences are left untouched.
                if(!AppCacheManager.getInstance().getOpenReport()){
                    new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getResources().getString(R.string.report_not_available))
                            .setPositiveButton(mContext.getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();

                    return;
                }

                ProposalCountDetails proposalCountDetails = ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(mContext, "PROPOSAL_COUNTDETAILS"), ProposalCountDetails.class);
                String tempId;
                String rowId;
                if (GeneralUtils.isNullObj(proposalCountDetails) || GeneralUtils.isNullObj(proposalCountDetails.getProposalCountDetailItems())) {

                } else {
                    tempId = proposalCountDetails.getProposalCountDetailItems().get(position).getTempId();
                    rowId = proposalCountDetails.getProposalCountDetailItems().get(position).getDTRowId();

                    tempId = tempId.replace("\"", "");
                    rowId = rowId.replace("\"", "");

                    GeneralUtils.putSecurePrefValues(mContext, "TEMPLATE_ID", tempId);
                    GeneralUtils.putSecurePrefValues(mContext, "PROPOSAL_ID", rowId);
                }
                ((BaseActivity)mContext).navigateToReport();
            }
        });

        // Shown without checkNil, so a null value here is passed straight to setText.
        holder.value6.setText(mInfo.get_3items().get(5));
        // The first item value is handed to Glide as the image source.
        Glide.with(mContext).load(mInfo.get0()).into(holder.iv_proposal);
    }

    /**
     * Writes one list entry into a text view, with "-" for null.
     */
    private void updateValues(List<String> list_data, Integer index, CustomTextView editTxt) {
        editTxt.setText(checkNil(list_data.get(index)));
    }

    /**
     * Parses dateStr with input_pattern and re-formats it with output_pattern, each using the
     * default locale. If parsing fails, the input string is returned unchanged.
     */
    public static String formatDate(String dateStr, String input_pattern, String output_pattern) {
        Date date = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat(input_pattern);
        SimpleDateFormat sdf2 = new SimpleDateFormat(output_pattern);
        try {
            date = sdf1.parse(dateStr);
            String str = sdf2.format(date);
            System.out.println(str);
        } catch (ParseException pe) {
            Log.e("DATE_FORMAT", "Error in formating Date" + pe.getMessage());
            // Returning the raw input means callers get the original text rather than an error
            // when the pattern does not match.
            return dateStr;
        }
        return sdf2.format(date);
    }

    /**
     * Only null is replaced; an empty string is returned as it is.
     */
    private String checkNil(String param) {
        if (param == null) {
            return "-";
        }
        return param;
    }
}
