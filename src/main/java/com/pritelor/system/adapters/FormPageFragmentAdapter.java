/*
 * Builds one page of a multi-page form as rows of a ListView and sends the entered values to the
 * server. getFormData picks the page and, when no JSON for it is cached in secure preferences,
 * loads it through formLoad, whose callbacks set rowCount and call notifyDataSetChanged so getView
 * runs. Row 0 is built field by field from that JSON, and row 1 is the footer with save,
 * submit-all and report buttons. Each widget gets an id that findAllElements uses to find its
 * field and fill mFormPageElements before saveFormDetailsServiceCall sends it. Page index 9
 * instead shows the comparison model held by AppCacheManager, edited through add and delete and
 * saved by saveComparisonData.
 */
package com.pritelor.system.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.activities.FormPageFragment;
import com.pritelor.system.activitiesnew.BaseActivity;
import com.pritelor.system.activitiesnew.FormPageTabActivity;
import com.pritelor.system.customwidgets.ComparisonFormData;
import com.pritelor.system.customwidgets.ComparisonFormFooterData;
import com.pritelor.system.customwidgets.ComparisonFormHeaderData;
import com.pritelor.system.customwidgets.CustomButton;
import com.pritelor.system.customwidgets.CustomEditText;
import com.pritelor.system.customwidgets.CustomLinearLayout;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.BasicData;
import com.pritelor.system.dto.CompDatum;
import com.pritelor.system.dto.CompProps;
import com.pritelor.system.dto.FormComments;
import com.pritelor.system.dto.FormComparison;
import com.pritelor.system.dto.FormData;
import com.pritelor.system.dto.FormDropList;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.SaveFormResponse;
import com.pritelor.system.form.ExpandableLayout;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.CustomAlertDialog;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FormPageFragmentAdapter extends BaseAdapter {

    private HashSet<Integer> mExpandedPositionSet = new HashSet<>();
    private Context context;
    /**
     * Position recorded by the formLoad callbacks; it starts at -1, so removing it from
     * mExpandedPositionSet before any page has loaded changes nothing.
     */
    private int clickedPreviousFormPosition = -1;
    /**
     * Null until a non-comparison page with fields has been built; findAllElements dereferences it
     * for every widget outside section 7, so values can only be collected after such a page is on
     * screen.
     */
    private FormData mFormData = null;
    /**
     * Values to send for the current page, keyed "input_id_<fieldId>", "input_id_7_<id>" or
     * "input_<commentId>"; cleared each time row 0 is rebuilt and refilled only by
     * findAllElements.
     */
    private Map<String, String> mFormPageElements = new HashMap<>();
    /**
     * Shared layout params handed to many views at once. Builders change their margins in place,
     * so a margin set for one widget also applies to every earlier view holding the same object.
     * setEditText_Calculation swaps both for new objects.
     */
    private LinearLayout.LayoutParams horizontalAlignmentParams,verticalAlignmentParams;
    /**
     * Container for the current page's widgets; recreated in getView for row 0, and every set*
     * builder appends to it, so builders must run after it exists.
     */
    private LinearLayout main_linear_layout;
    /**
     * Server page number of the last formLoad call, which callers pass as pageIndex + 1.
     */
    private int mCurrentPageNumber = 0;
    /**
     * Buffers for one row of the section-7 calculation grid: labels, values keyed by numeric id as
     * a string, and ids. They fill as fields arrive and are flushed into a row and cleared when an
     * id divisible by three arrives.
     */
    private ArrayList<String> calculationTextViewTitleLst = new ArrayList<>();
    private Map<String, String> calculationEditTextValueLst = new HashMap<>();
    private ArrayList<Integer> calculationWidgetIdLst = new ArrayList<>();
    /**
     * Edit texts by their view id as a string, so TextWatch can reach the other fields of a row
     * (id - 1, id + 1, id + 2) and findAllElements can read section-7 values.
     */
    private Map<String, CustomEditText> lstEDId = new HashMap<>();
    ExpandableLayout expandableLayout;
    /**
     * Zero-based page index set by getFormData; the server page number is this plus one, and 9
     * selects the comparison page.
     */
    private int pageIndex = 0;
    /**
     * True when the last text or textarea field parsed was in section 7; findAllElements then
     * reads every EditText of the page through lstEDId under "input_id_7_" keys.
     */
    private boolean startsSevenBoolean;
    /**
     * Row layout from the last comparison build, kept so the add and delete handlers can rebuild
     * the page outside getView.
     */
    LinearLayout xmlMainLinearLayerGlobal = null;
    /**
     * Set in getView and again for the comparison page; after layout it is resized to the
     * content's measured size.
     */
    LinearLayout scrollLayoutGlobal = null;
    /**
     * Inner layout of the row 0 view built most recently.
     */
    LinearLayout xmlMainLinearLayerGlobal1 = null;
    CustomRelativeLayout firstLayer;
    /**
     * Fragment that owns the list; used for its list view, its snackbar parent and showFooterView.
     */
    FormPageFragment globalFragment = null;
    /**
     * Rows in the list: 0 before a page loads, 1 for a page with no fields (form row only, no
     * footer), 2 for the form row plus the footer.
     */
    Integer rowCount = 0;
    /**
     * Field id of the field being built; staticTextViewCreation appends it to labels when
     * showKeyId is set. Labels built after the loop keep the last field's id.
     */
    String fieldIdstring = "";
    /**
     * Logged-in user's id from the login details; together with the stored name and code it
     * decides showKeyId.
     */
    String user_id = "0";
    Boolean showKeyId = false;

    public FormPageFragmentAdapter(Context context, String[] titles, FormPageFragment globalFragment) {
        this.context = context;
        this.globalFragment = globalFragment;

        // The login details must be non-null, since their user id is read below without a check.
        Login detail = GeneralUtils.getLoginPageDetails(context);
        String userName = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "LOGGED_USER_NAME");
        // Missing preference values become empty strings so the comparisons below cannot throw on
        // null.
        if (GeneralUtils.isNullObj(userName)) {
            userName = "";
        }
        String secretCode = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "LOGGED_SECRET_CODE");
        if (GeneralUtils.isNullObj(secretCode)) {
            secretCode = "";
        }
        user_id = detail.getUser_id();

        // Field ids are shown next to labels only for this specific account
        if (user_id != null) {
            // Only user id "5" with both stored values matching turns it on; any other
            // combination, including a null id, leaves it false.
            if (user_id.equalsIgnoreCase("5")) {
                if (userName.equalsIgnoreCase("demo_user") && secretCode.equalsIgnoreCase("SECRET_CODE_PLACEHOLDER")) {
                    showKeyId = true;
                } else {
                    showKeyId = false;
                }
            } else {
                showKeyId = false;
            }
        } else {
            showKeyId = false;
        }
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing item objects; getView builds them from pageIndex and cached data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 1) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The footer row is inflated fresh on every call and gets its own button listeners.
            View viewFooterSection = inflater.inflate(R.layout.form_listview_footer, parent, false);


            final CustomButton forSubmitBtn = (CustomButton) viewFooterSection.findViewById(R.id.submitForm);
            final CustomButton submitAllBtn = (CustomButton) viewFooterSection.findViewById(R.id.submitAll);
            final AppCompatImageView viewReport = (AppCompatImageView) viewFooterSection.findViewById(R.id.report_view);
            // On the comparison page the main button saves the cached model instead of submitting
            // the page, and its text becomes the save label.
            if (pageIndex == 9) {
                forSubmitBtn.setText(context.getResources().getString(R.string.text_save));
            }

            forSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageIndex == 9) {
                        saveComparisonData();
                    } else {
                        // Values are gathered from the list's views first because
                        // saveFormDetailsServiceCall sends whatever mFormPageElements holds at
                        // that moment.
                        findAllElements(globalFragment.formPageListView);
                        saveFormDetailsServiceCall();
                    }
                }
            });
            submitAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter's context to be a FormPageTabActivity.
                    FormPageTabActivity formPage = (FormPageTabActivity) context;
                    if (formPage != null) {
                        formPage.submitFormStatus();
                    }
                }
            });

            viewReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report opens only when AppCacheManager says it is available; otherwise a
                    // one-button dialog says it is not.
                    boolean available = AppCacheManager.getInstance().getOpenReport();

                    if (available) {
                        ((BaseActivity) context).navigateToReport();
                    } else {
                        new AlertDialog.Builder(context)
                                .setMessage(context.getResources().getString(R.string.report_not_available))
                                .setPositiveButton(context.getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })

                                .show();
                    }
                }
            });
            return viewFooterSection;
        } else {

            // The row view is always inflated fresh, and every widget below is created anew from
            // the cached data.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.form_view_adapter, parent, false);
            expandableLayout = (ExpandableLayout) convertView.findViewById(R.id.expandable_layout);
            expandableLayout.setExpandWithParentScroll(false);

            convertView.setTag(expandableLayout);

            firstLayer = (CustomRelativeLayout) convertView.findViewById(R.id.firstLayer);
            firstLayer.setVisibility(View.GONE);

            xmlMainLinearLayerGlobal1  = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
            xmlMainLinearLayerGlobal1 .setOrientation(LinearLayout.VERTICAL);

            main_linear_layout = new LinearLayout(context);
            main_linear_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(5, 5, 5, 5);
            main_linear_layout.setLayoutParams(params);

            // Weight 1 params for labels and inline widgets and weight 2 for stacked blocks; both
            // are recreated here so margins changed during the previous build start fresh.
            horizontalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
            horizontalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;

            verticalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,2.0f);
            verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;

            expandableLayout.setExpand(true);

            scrollLayoutGlobal = (LinearLayout)convertView.findViewById(R.id.expandableLayout);
            // Cleared so keys from the previous build are not sent with this page; findAllElements
            // refills it at save time.
            mFormPageElements.clear();
            // Page JSON is cached under FORM_DATA__<pageIndex>, e.g. FORM_DATA__3 for server page
            // 4; the comparison page does not use this value.
            String objectKey = "FORM_DATA__" + String.valueOf(pageIndex);
            String formPageDataJson = GeneralUtils.getSecurePrefValues(context, objectKey);
            // Passing the row's two layouts lets the builder attach the finished widgets and size
            // the scroll area after layout.
            displayValuesBasedOnJsonParse(formPageDataJson, xmlMainLinearLayerGlobal1 ,scrollLayoutGlobal, position);
            return convertView;
        }
    }

    /**
     * Selects the page and decides between the cache and the server. A cached page only needs
     * rowCount 2 and the footer; the list is not notified here. An uncached page 9 loads only if
     * AppCacheManager holds no comparison model, and other uncached pages load only if they were
     * not earlier marked as having no fields.
     */
    public void getFormData(int position) {
        Log.e("POSITION", String.valueOf(position));
        pageIndex = position;
        String formPageKey = "FORM_DATA__" + String.valueOf(pageIndex);
        // Null means the page was never loaded or was cleared after a successful save.
        String formPage = GeneralUtils.getSecurePrefValues(context, formPageKey);

        if (formPage == null) {
            if (pageIndex == 9) {
                FormComparison formComp = AppCacheManager.getInstance().getComparisonFormData();
                if (formComp == null) {
                    // formLoad gets the 1-based server page, so page index 9 requests page 10.
                    formLoad(String.valueOf(pageIndex + 1),pageIndex);
                } else {
                    // A cached comparison model is reused as it is, without a server call.
                    rowCount = 2;
                    globalFragment.showFooterView();
                }
            } else {
                // Set by formLoad when the server answered "No Fields"; while it is present the
                // page is not requested again and rowCount is left unchanged.
                String NoFieldsDataKey = "NO_FIELD_DATA_" + String.valueOf(pageIndex);
                String isNoFields = GeneralUtils.getSecurePrefValues(context, NoFieldsDataKey);
                if (GeneralUtils.isBlankOrNullString(isNoFields)) {
                    formLoad(String.valueOf(pageIndex + 1),pageIndex);
                }
            }
        } else {
            // Cached pages skip the server; getView later rebuilds them from the JSON.
            rowCount = 2;
            globalFragment.showFooterView();
        }


    }


    /**
     * Walks the view tree depth first and records each input's current value into
     * mFormPageElements. Outside section 7 a widget's id is used as an index into
     * mFormData.getDataForm(), so the views must come from the current mFormData. Checkboxes and
     * switches give "on" or "0", seek bars their progress, spinners the selected item's text.
     */
    public void findAllElements(ViewGroup layout){
        if (pageIndex == 9){
            // The comparison page is saved from its cached model, not from the views
        }else {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = layout.getChildAt(i);

                if (view instanceof EditText) {
                    EditText edit_text = (EditText) view;
                    // Section-7 pages: only edit texts registered in lstEDId are recorded, each
                    // under "input_id_7_<view id>", e.g. id 12 gives input_id_7_12, with the text
                    // read from the registered widget.
                    if (startsSevenBoolean) {
                        Log.e("EDIT Text", "Seven");
                        if (!(GeneralUtils.isNullObj(lstEDId.get(String.valueOf(edit_text.getId()))))) {
                            int editTextId = edit_text.getId();

                            mFormPageElements.put("input_id_7_" + editTextId,
                                    lstEDId.get(String.valueOf(edit_text.getId())).getText().toString());
                        }
                    } else {
                        // A check field with a comment shares its index id with its comment edit
                        // text; the edit text is stored under the comment's id, leaving
                        // "input_id_<fieldId>" for the checkbox's on/0 value.
                        if (mFormData.getDataForm().get(edit_text.getId()).getComment() != null) {
                            mFormPageElements.put("input_"+
                                            mFormData.getDataForm().get(edit_text.getId()).getComment().getId(),
                                    edit_text.getText().toString());
                        } else {
                            mFormPageElements.put("input_id_"+
                                            mFormData.getDataForm().get(edit_text.getId()).getFieldId(),
                                    edit_text.getText().toString());
                        }
                    }
                } else if (view instanceof Spinner) {
                    Spinner spinner_list = (Spinner) view;
                    // The drop-list spinner of a check field shares the checkbox's id, so it is
                    // keyed by the drop list's id to keep the two values apart.
                    if (mFormData.getDataForm().get(spinner_list.getId()).getDropList() != null) {
                        mFormPageElements.put("input_id_"+mFormData.getDataForm().get(spinner_list.getId()).getDropList().getId(),
                                "" + spinner_list.getSelectedItem().toString());
                    } else {
                        mFormPageElements.put("input_id_"+mFormData.getDataForm().get(spinner_list.getId()).getFieldId(),
                                "" + spinner_list.getSelectedItem().toString());
                    }
                } else if (view instanceof Switch) {
                    Switch ck = (Switch) view;
                    // The stored pair "on"/"0" is the same pair the builders read back when
                    // prefilling a switch or checkbox.
                    if (ck.isChecked()) {
                        mFormPageElements.put("input_id_"+mFormData.getDataForm().get(ck.getId()).getFieldId(), "on");
                    } else {
                        mFormPageElements.put("input_id_"+mFormData.getDataForm().get(ck.getId()).getFieldId(), "0");
                    }
                } else if (view instanceof CheckBox) {
                    CheckBox ck = (CheckBox) view;
                    if (ck.isChecked()) {
                        mFormPageElements.put("input_id_"+mFormData.getDataForm().get(ck.getId()).getFieldId(), "on");
                    } else {
                        mFormPageElements.put("input_id_"+mFormData.getDataForm().get(ck.getId()).getFieldId(), "0");
                    }
                } else if (view instanceof SeekBar) {
                    SeekBar sk = (SeekBar) view;
                    // Progress is stored as its decimal string, e.g. 42 gives "42".
                    mFormPageElements.put("input_id_"+mFormData.getDataForm().get(sk.getId()).getFieldId(), "" + sk.getProgress());
                }

                // Recursion runs after the type checks, for any ViewGroup including spinners, so
                // inputs nested in row layouts are reached.
                if (view instanceof ViewGroup) {
                    findAllElements((ViewGroup) view);
                }
            }
        }
    }

    /**
     * Saves the comparison page in two requests. Basic data goes under page "9"; once it is saved,
     * every comparison item goes with the item count.
     */
    public void saveComparisonData() {

        // Surrounding double quotes are stripped from the stored proposal id; a blank id ends the
        // method without sending anything.
        String uniqueProposalId = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_ID"));
        String proposalID = uniqueProposalId.replace("\"", "");
        if (!GeneralUtils.isBlankOrNullString(proposalID)) {
            // Holds the basic-data keys first and the item keys once the first request is on its
            // way; the second request sends the whole map.
            final Map<String,String> lstCompData = new HashMap<>();
            FormComparison comDTO = AppCacheManager.getInstance().getComparisonFormData();
            // Without a loaded or added comparison page there is nothing to save.
            if (comDTO == null) {
                return;
            }
            Integer list_count = 0;
            // Set once every item has passed the check below; the items are sent with it only
            // after the basic data is saved.
            final String[] itemCount = new String[1];
            // Keys input_id_9_1 to input_id_9_13 map one-to-one to BasicData's getters;
            // getBasicData() must be non-null here.
            lstCompData.put("input_id_9_1", comDTO.getBasicData().getInputId91());
            lstCompData.put("input_id_9_2", comDTO.getBasicData().getInputId92());
            lstCompData.put("input_id_9_3", comDTO.getBasicData().getInputId93());
            lstCompData.put("input_id_9_4", comDTO.getBasicData().getInputId94());
            lstCompData.put("input_id_9_5", comDTO.getBasicData().getInputId95());
            lstCompData.put("input_id_9_6", comDTO.getBasicData().getInputId96());
            lstCompData.put("input_id_9_7", comDTO.getBasicData().getInputId97());
            lstCompData.put("input_id_9_8", comDTO.getBasicData().getInputId98());
            lstCompData.put("input_id_9_9", comDTO.getBasicData().getInputId99());
            lstCompData.put("input_id_9_10", comDTO.getBasicData().getInputId910());
            lstCompData.put("input_id_9_11", comDTO.getBasicData().getInputId911());
            lstCompData.put("input_id_9_12", comDTO.getBasicData().getInputId912());
            lstCompData.put("input_id_9_13", comDTO.getBasicData().getInputId913());

            // Audit fields from the same basic data go with the first request too.
            lstCompData.put("created_by", comDTO.getBasicData().getCreatedBy());
            lstCompData.put("created_date", comDTO.getBasicData().getCreatedDate());
            lstCompData.put("updated_by", comDTO.getBasicData().getUpdatedBy());
            lstCompData.put("updated_date", comDTO.getBasicData().getUpdatedDate());

            // This request is sent before the items are validated. A blank third input on an item
            // therefore stops only the second request, which waits for this one to be saved. It
            // takes a copy, as the items are added to lstCompData while it is being sent.
            RetrofitManager.getInstance().SaveFormInformation("9",
                    proposalID, new HashMap<>(lstCompData), new Callback<SaveFormResponse>() {
                        @Override
                        public void success(SaveFormResponse saveDTO, Response response) {
                            // A message other than Success stops here, so the items are only sent
                            // after the basic data was accepted.
                            if (!"Success".equalsIgnoreCase(saveDTO.getMessage())) {
                                Snackbar.make(globalFragment.parentLayer, "Retry !!", Snackbar.LENGTH_LONG).show();
                            } else if (itemCount[0] != null) {
                                RetrofitManager.getInstance().SaveComparisonData(itemCount[0],
                                        proposalID, lstCompData, new Callback<SaveFormResponse>() {
                                            @Override
                                            public void success(SaveFormResponse saveDTO, Response response) {
                                                // The progress dialog is dismissed in this second
                                                // request's callbacks.
                                                ProgressBar.dismissProgress();
                                                // Unlike the first request, this one is judged by
                                                // getStatus(), compared case-insensitively with
                                                // "success".
                                                String status = saveDTO.getStatus();
                                                status = GeneralUtils.checkNil(status);

                                                if (status != null && status.equalsIgnoreCase("success")) {
                                                    Snackbar.make(globalFragment.parentLayer, "Saved !!", Snackbar.LENGTH_LONG).show();
                                                } else {
                                                    Snackbar.make(globalFragment.parentLayer, "Retry !!", Snackbar.LENGTH_LONG).show();
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                ProgressBar.dismissProgress();
                                                Snackbar.make(globalFragment.parentLayer, error.toString(), Snackbar.LENGTH_LONG).show();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Snackbar.make(globalFragment.parentLayer, error.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    });
            // Items are numbered from 1 in the keys: the first item fills input_id_9_1_1 to
            // input_id_9_14_1, the second input_id_9_1_2 and so on; two items give an item count
            // of 2.
            if (comDTO != null && comDTO.getCompData() != null) {
                list_count = comDTO.getCompData().size();
                for (int i = 0; i < comDTO.getCompData().size(); i++) {
                    int j = i + 1;
                    CompDatum compDTO = comDTO.getCompData().get(i);
                    lstCompData.put("input_id_9_1_" + j, compDTO.getCompProps().getInput_id_1());
                    lstCompData.put("input_id_9_2_" + j, compDTO.getCompProps().getInput_id_2());

                    String input_id_3 = GeneralUtils.checkNil( compDTO.getCompProps().getInput_id_3());
                    // The check runs per item in order, so items before the blank one are already
                    // in lstCompData, but they are not sent because itemCount stays null.
                    if (input_id_3 == null||input_id_3.equalsIgnoreCase("")) {
                        Snackbar.make(globalFragment.parentLayer, "* هذا الحقل مطلوب ", Snackbar.LENGTH_LONG).show();
                        return;
                    } else {
                        lstCompData.put("input_id_9_3_" + j,  compDTO.getCompProps().getInput_id_3());
                    }

                    lstCompData.put("input_id_9_4_" + j, compDTO.getCompProps().getInput_id_4());
                    lstCompData.put("input_id_9_5_" + j, compDTO.getCompProps().getInput_id_5());
                    lstCompData.put("input_id_9_6_" + j, compDTO.getCompProps().getInput_id_6());
                    lstCompData.put("input_id_9_7_" + j, compDTO.getCompProps().getInput_id_7());
                    lstCompData.put("input_id_9_8_" + j, compDTO.getCompProps().getInput_id_8());
                    lstCompData.put("input_id_9_9_" + j,compDTO.getCompProps().getInput_id_9());
                    lstCompData.put("input_id_9_10_" + j,compDTO.getCompProps().getInput_id_10());
                    lstCompData.put("input_id_9_11_" + j, compDTO.getCompProps().getInput_id_11());
                    lstCompData.put("input_id_9_12_" + j, compDTO.getCompProps().getInput_id_12());
                    lstCompData.put("input_id_9_13_" + j, compDTO.getCompProps().getInput_id_13());
                    lstCompData.put("input_id_9_14_" + j,  compDTO.getCompProps().getInput_id_14());
                }
            }


            // An empty or missing item list still gives "0", so the second request then carries
            // only the basic data.
            itemCount[0] = "" + list_count;
        }
    }

    /**
     * Sends mFormPageElements as page pageIndex + 1 behind a progress dialog; findAllElements must
     * have filled it first. On success the cached JSON and no-fields flag for the page are
     * removed, so its next visit reloads it from the server, and the pager moves to the next
     * index.
     */
    public void saveFormDetailsServiceCall() {

        String uniqueProposalId = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_ID"));
        String proposalID = uniqueProposalId.replace("\"", "");

        if (!GeneralUtils.isBlankOrNullString(proposalID)) {

            ProgressBar.show(context, "color", "", true, false);
            // Server pages are 1-based, so index 0 is sent as page "1".
            String pageNumber = String.valueOf(pageIndex + 1);

            RetrofitManager.getInstance().SaveFormInformation(pageNumber,
                    proposalID, mFormPageElements, new Callback<SaveFormResponse>() {
                        @Override
                        public void success(SaveFormResponse saveDTO, Response response) {
                            ProgressBar.dismissProgress();
                            String status = saveDTO.getMessage();

                            if ("Success".equalsIgnoreCase(status)) {
                                Snackbar.make(globalFragment.parentLayer, "Saved !!", Snackbar.LENGTH_LONG).show();

                                removeExpand(clickedPreviousFormPosition);
                                String objectKey = "FORM_DATA__" + String.valueOf(pageIndex);
                                String NoFieldsDataKey = "NO_FIELD_DATA_" + String.valueOf(pageIndex);
                                GeneralUtils.removeSecurePrefValues(globalFragment.getActivity(), objectKey);
                                GeneralUtils.removeSecurePrefValues(globalFragment.getActivity(), NoFieldsDataKey);

                                FormPageTabActivity formPage = (FormPageTabActivity) context;
                                if (formPage != null) {
                                    formPage.getViewPager().setCurrentItem(pageIndex + 1);
                                }
                            } else {
                                Snackbar.make(globalFragment.parentLayer, "Retry !!", Snackbar.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ProgressBar.dismissProgress();
                            Snackbar.make(globalFragment.parentLayer, error.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    });
        }
    }


    // Removes a position from the set of expanded positions
    private void removeExpand(int position) {
        mExpandedPositionSet.remove(position);
    }

    private void registerExpand(final int position, final LinearLayout expandableLayout) {
    }

    // Adds a position to the set of expanded positions
    private void addExpand(int position) {
        mExpandedPositionSet.add(position);
    }

    /**
     * Requests a page from the server when both template and proposal ids are stored, and
     * otherwise does nothing. Page index 9 fetches the comparison model into AppCacheManager;
     * other pages fetch a FormData cached as JSON under FORM_DATA__<pageIndex>. Both then call
     * notifyDataSetChanged so getView rebuilds from the cache. The callbacks read pageIndex when
     * they run, so keys follow the page selected at that moment.
     */
    private void formLoad(String pageNumber, final int position) {

        // Throws NumberFormatException for a non-numeric page; callers pass pageIndex + 1.
        mCurrentPageNumber = Integer.parseInt(pageNumber);
        Log.e("Current Page", String.valueOf(mCurrentPageNumber));

        String uniqueTempId = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "TEMPLATE_ID"));
        String templateId = uniqueTempId.replace("\"", "");
        String uniqueProposalId = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_ID"));
        String proposalID = uniqueProposalId.replace("\"", "");


        if (!GeneralUtils.isBlankOrNullString(templateId) && !GeneralUtils.isBlankOrNullString(proposalID)) {
            if (position == 9) {
                RetrofitManager.getInstance().GetComparisonData(proposalID, new Callback<FormComparison>() {
                    @Override
                    public void success(FormComparison formpageModelDTO, Response response) {
                        ProgressBar.dismissProgress();
                        // A successful call sets two rows and shows the footer; the model is kept
                        // whole in AppCacheManager rather than in preferences.
                        if (response != null) {
                            rowCount = 2;
                            AppCacheManager.getInstance().setComparisonFormData(formpageModelDTO);
                            GeneralUtils.putSecurePrefValues(context, "NO_FIELD_DATA", "No data");

                            // Marking the position as expanded and notifying makes the list
                            // rebuild row 0 from the new model.
                            addExpand(position);
                            clickedPreviousFormPosition = position;
                            FormPageFragmentAdapter.this.notifyDataSetChanged();
                            globalFragment.showFooterView();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ProgressBar.dismissProgress();
                        String errorMessage = error.getMessage();
                        // For the comparison page rowCount is not changed.
                        if ("No Fields".equalsIgnoreCase(errorMessage)) {
                            GeneralUtils.putSecurePrefValues(context, "NO_FIELD_DATA_" + String.valueOf(pageIndex), error.getMessage());
                            addExpand(position);
                            clickedPreviousFormPosition = position;
                            FormPageFragmentAdapter.this.notifyDataSetChanged();
                        } else {
                            Snackbar.make(globalFragment.parentLayer, error.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

            } else {

                RetrofitManager.getInstance().LoadFormPage(templateId, pageNumber, proposalID,new Callback<FormData>() {
                    @Override
                    public void success(FormData formpageModelDTO, Response response) {
                        ProgressBar.dismissProgress();
                        if (response != null) {
                            rowCount = 2;
                            String objectKey = "FORM_DATA__" + String.valueOf(pageIndex);
                            String NoFieldsDataKey = "NO_FIELD_DATA_" + String.valueOf(pageIndex);
                            // The old JSON is removed before the new model is stored, and the
                            // no-fields flag is cleared so a page that now has fields is not shown
                            // as empty.
                            GeneralUtils.removeSecurePrefValues(context, objectKey);
                            GeneralUtils.putSecurePrefValues(context, objectKey, formpageModelDTO);
                            GeneralUtils.removeSecurePrefValues(context, NoFieldsDataKey);
                            // Moves the expanded mark from the previous position to this one.
                            removeExpand(clickedPreviousFormPosition);
                            FormPageFragmentAdapter.this.notifyDataSetChanged();
                            addExpand(position);
                            clickedPreviousFormPosition = position;
                            FormPageFragmentAdapter.this.notifyDataSetChanged();
                            globalFragment.showFooterView();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ProgressBar.dismissProgress();
                        String errorMessage = error.getMessage();
                        // The server's "No Fields" message marks a page without fields: the flag
                        // stops later reloads, and rowCount 1 shows the form row with its No
                        // Content text and no footer.
                        if ("No Fields".equalsIgnoreCase(errorMessage)) {
                            String NoFieldsDataKey = "NO_FIELD_DATA_" + String.valueOf(pageIndex);
                            rowCount = 1;
                            GeneralUtils.putSecurePrefValues(context, NoFieldsDataKey, error.getMessage());
                            addExpand(position);
                            clickedPreviousFormPosition = position;
                            FormPageFragmentAdapter.this.notifyDataSetChanged();
                        } else {
                            // Any other failure leaves rowCount and the cache untouched and shows
                            // the error text.
                            Snackbar.make(globalFragment.parentLayer, error.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the comparison page to main_linear_layout: the header from basic data, one
     * ComparisonFormData per item in list order with its index as position, and the footer.
     * Callers clear main_linear_layout first and attach it to a row layout afterwards.
     */
    private void refreshFormTenLayout(final LinearLayout xmlMainLinearLayer, final LinearLayout scrollLayout, int pageIndex) {

        /*
        * Header, comparison items and footer
        * */
        final FormComparison formCompData = AppCacheManager.getInstance().getComparisonFormData();
        // Header and footer views are created every time but only placed when basic data exists.
        final ComparisonFormHeaderData formTenHeaderData = new ComparisonFormHeaderData(context);
        final ComparisonFormFooterData formTenFooterData = new ComparisonFormFooterData(context);
        if (formCompData != null) {
            if (formCompData.getBasicData() != null) {
                formTenHeaderData.setBasicDataModel(formCompData.getBasicData());
                formTenHeaderData.setupLayout();
                main_linear_layout.addView(formTenHeaderData);
            }

            if (formCompData != null) {
                if (formCompData.getCompData() != null) {
                    for (int index = 0; index < formCompData.getCompData().size(); index++) {
                        // Each item view is told its index; the delete callback removes the item
                        // at the index it receives.
                        ComparisonFormData formTenData = new ComparisonFormData(context);
                        formTenData.setCompDataModel(formCompData.getCompData().get(index));
                        formTenData.setPosition(index);
                        formTenData.setupGridLayout();

                        formTenData.setCallback(new ComparisonFormListener() {
                            @Override
                            public void didDeleteItems(int currentIndex) {
                                FormComparison formCompData = AppCacheManager.getInstance().getComparisonFormData();
                                List<CompDatum> lst = formCompData.getCompData();
                                lst.remove(currentIndex);
                                formCompData.setCompData(lst);

                                // Re-marks page 9 as expanded and notifies the list before
                                // rebuilding the views directly.
                                removeExpand(9);
                                addExpand(9);
                                FormPageFragmentAdapter.this.notifyDataSetChanged();
                                if(main_linear_layout.getChildCount() > 0){
                                    main_linear_layout.removeAllViews();
                                }
                                // Rebuilds into main_linear_layout, then puts the add button back
                                // and reattaches the container to the stored row layout, as
                                // displayValuesBasedOnJsonParse does for page 9.
                                refreshFormTenLayout(xmlMainLinearLayerGlobal, scrollLayoutGlobal,9);

                                // xmlMainLinearLayerGlobal is set by
                                // displayValuesBasedOnJsonParse, so this handler relies on the
                                // comparison page having been displayed once.
                                if (xmlMainLinearLayerGlobal.getChildCount()>0){
                                    xmlMainLinearLayerGlobal.removeAllViews();
                                }
                                main_linear_layout.addView(FormPageFragmentAdapter.this.getCustomButton());

                                xmlMainLinearLayerGlobal.addView(main_linear_layout);

                                // Measures once after the next layout pass, then removes itself;
                                // the saved size and the scroll area follow the new item count.
                                xmlMainLinearLayerGlobal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int width  = xmlMainLinearLayerGlobal.getWidth();
                                        int height = xmlMainLinearLayerGlobal.getHeight();

                                        ViewTreeObserver obs = xmlMainLinearLayerGlobal.getViewTreeObserver();
                                        obs.removeOnGlobalLayoutListener(this);

                                        GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                                        GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));

                                        scrollLayoutGlobal.getLayoutParams().height = height;
                                        scrollLayoutGlobal.getLayoutParams().width = width;
                                        scrollLayoutGlobal.requestLayout();
                                    }
                                });
                            }
                        });
                        main_linear_layout.addView(formTenData);
                    }
                }
            }

            if (formCompData.getBasicData() != null) {
                formTenFooterData.setBasicDataModel(formCompData.getBasicData());
                formTenFooterData.setupLayout();
                main_linear_layout.addView(formTenFooterData);
            }
        }
    }

    /**
     * Fills main_linear_layout for the current page and attaches it to xmlMainLinearLayer. The
     * comparison page is built from AppCacheManager and ignores formPageDataJson; other pages show
     * a No Content label when the no-fields flag is set, and otherwise one widget group per field
     * of the parsed JSON, in list order. Each branch ends by recording the content size and sizing
     * scrollableLayout to it after layout.
     */
    private void displayValuesBasedOnJsonParse(String formPageDataJson, LinearLayout xmlMainLinearLayer ,LinearLayout scrollableLayout,int positionValue){

        if (main_linear_layout.getChildCount() > 0) {
            main_linear_layout.removeAllViews();
        }

        if (pageIndex == 9) {
            refreshFormTenLayout(xmlMainLinearLayer,scrollableLayout,positionValue);

            main_linear_layout.addView(this.getCustomButton());

            // Stored for the add and delete handlers, which rebuild the page outside getView.
            xmlMainLinearLayerGlobal = xmlMainLinearLayer;
            scrollLayoutGlobal = scrollableLayout;
            xmlMainLinearLayer.addView(main_linear_layout);
            // Runs once after the next layout pass: the measured size of the content is saved as
            // FORM_WIDTH and FORM_HEIGHT and copied onto scrollableLayout, e.g. content measured
            // at 1080 by 2400 px makes the scroll area 1080 by 2400.
            xmlMainLinearLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width  = xmlMainLinearLayer.getWidth();
                    int height = xmlMainLinearLayer.getHeight();

                    ViewTreeObserver obs = xmlMainLinearLayer.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);

                    GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                    GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));

                    scrollableLayout.getLayoutParams().height = height;
                    scrollableLayout.getLayoutParams().width = width;
                    scrollableLayout.requestLayout();
                }
            });
        } else {
            // The no-fields flag is checked before the JSON, so a page marked empty shows No
            // Content whatever JSON is cached.
            String NoFieldsDataKey = "NO_FIELD_DATA_" + String.valueOf(pageIndex);
            String isNoFields = GeneralUtils.getSecurePrefValues(context, NoFieldsDataKey);
            if (!GeneralUtils.isBlankOrNullString(isNoFields)) {
                LinearLayout noContentLayout = new LinearLayout(context);
                // staticTextViewCreation may append fieldIdstring here, which still holds the
                // value from the last field built.
                staticTextViewCreation(noContentLayout, "No Content");
                main_linear_layout.addView(noContentLayout);

            } else {
                // mFormData stays as the parsed page model. findAllElements and the meter links
                // index into its getDataForm() by view id.
                mFormData = ObjectConversion.jsonIntoObject(formPageDataJson, FormData.class);
                // When parsing gives null, no widgets are added and the form row stays empty.
                if (mFormData != null) {

                    if (mFormData.getDataForm() != null) {
                        for (int j = 0; j < mFormData.getDataForm().size(); j++) {

                            // Reset per field so a null field id adds no suffix to the label.
                            fieldIdstring = "";
                            if(mFormData.getDataForm() != null){
                                fieldIdstring = mFormData.getDataForm().get(j).getFieldId();
                                if(fieldIdstring == null){
                                    fieldIdstring = "";
                                }
                            }

                            // Types are matched case-insensitively; a type not listed below adds
                            // no widget and no key.
                            if (mFormData.getDataForm().get(j).getType().equalsIgnoreCase("text") ||
                                    mFormData.getDataForm().get(j).getType().equalsIgnoreCase("textarea")) {

                                String form_name = mFormData.getDataForm().get(j).getFieldName();
                                String form_value = mFormData.getDataForm().get(j).getValue();
                                String fieldIds =mFormData.getDataForm().get(j).getFieldId();

                                // Text field ids must have a number after the first underscore,
                                // e.g. "7_12" gives 12; a missing part throws
                                // ArrayIndexOutOfBoundsException and a non-number
                                // NumberFormatException.
                                String valueIDs = fieldIds.split("_")[1];

                                int fieldIdN = Integer.parseInt(valueIDs);
                                // Fields of section 7 with ids 1..39 form rows of three calculated inputs
                                if (mFormData.getDataForm().get(j).getFieldId().startsWith("7")) {
                                    // Set for every section-7 text field and cleared for any
                                    // other, so the value left after the loop decides how
                                    // findAllElements reads edit texts.
                                    startsSevenBoolean = true;
                                    if (fieldIdN > 0 && fieldIdN <= 39) {

                                        // Ids 1, 2, 3 make one row, 4, 5, 6 the next, and so on.
                                        // An id divisible by three closes the row, so the three
                                        // ids must arrive in order before it; the buffers are
                                        // cleared after each row.
                                        if (fieldIdN % 3 == 0) {
                                            calculationTextViewTitleLst.add(form_name);
                                            calculationEditTextValueLst.put(String.valueOf(fieldIdN), form_value);
                                            calculationWidgetIdLst.add(fieldIdN);
                                            setEditText_Calculation(calculationEditTextValueLst, calculationTextViewTitleLst, calculationWidgetIdLst);
                                            calculationTextViewTitleLst.clear();
                                            calculationEditTextValueLst.clear();
                                            calculationWidgetIdLst.clear();
                                        } else {
                                            calculationTextViewTitleLst.add(form_name);
                                            calculationEditTextValueLst.put(String.valueOf(fieldIdN), form_value);
                                            calculationWidgetIdLst.add(fieldIdN);
                                        }

                                    } else {
                                        // Section-7 fields outside 1-39 get a plain edit text
                                        // whose id is the number after the underscore, not the
                                        // list index.
                                        setEditText(form_value, form_name, fieldIdN);
                                    }
                                } else {
                                    startsSevenBoolean = false;
                                    // Other text fields use the list index j as id, which
                                    // findAllElements uses to find the field again.
                                    setEditText(form_value, form_name, j);
                                }
                            } else if (mFormData.getDataForm().get(j).getType().equalsIgnoreCase("RG")) {
                                // RG fields get no widget
                            } else if (mFormData.getDataForm().get(j).getType().equalsIgnoreCase("number")) {

                                String form_name = mFormData.getDataForm().get(j).getFieldName();
                                // The stored value must be empty or an integer string; see
                                // setSeekBar.
                                setSeekBar(mFormData.getDataForm().get(j).getValue(), form_name, j);
                            } else if (mFormData.getDataForm().get(j).getType().equalsIgnoreCase("select")) {
                                List<String> lstDropList = mFormData.getDataForm().get(j).getOptions();
                                setSpinnerList(mFormData.getDataForm().get(j).getFieldName(), lstDropList, mFormData.getDataForm().get(j).getValue(), j);

                            } else if (mFormData.getDataForm().get(j).getType().equalsIgnoreCase("check")) {
                                String ischeckBoxChecked = mFormData.getDataForm().get(j).getValue();
                                String name = mFormData.getDataForm().get(j).getFieldName();
                                // "" + value turns a missing flag into "null", which parses as
                                // false; only a value whose text is "true", in any case, gives
                                // true.
                                boolean openWaterDetails = Boolean.parseBoolean("" + mFormData.getDataForm().get(j).getOpenWater());
                                boolean openElectDetails = Boolean.parseBoolean("" + mFormData.getDataForm().get(j).getOpenElec());

                                // A comment takes precedence over a drop list; only a field with
                                // neither gets the plain checkbox with its optional meter link.
                                if (mFormData.getDataForm().get(j).getComment() != null) {
                                    setCheckBoxWithComments(ischeckBoxChecked, name, j, mFormData.getDataForm().get(j).getComment());
                                } else {
                                    if (mFormData.getDataForm().get(j).getDropList() != null) {
                                        setCheckBoxWithDropList(ischeckBoxChecked, name, j, mFormData.getDataForm().get(j).getDropList());
                                    } else {
                                        setCheckBox(ischeckBoxChecked, name, j, openWaterDetails, openElectDetails);
                                    }
                                }
                            } else if (mFormData.getDataForm().get(j).getType().equalsIgnoreCase("toogle")) {
                                String toggleTitle = mFormData.getDataForm().get(j).getFieldName();
                                setSwitch(mFormData.getDataForm().get(j).getValue(), toggleTitle, j);

                            }
                        }
                    }
                }
            }
            // Added after the loop, so the whole page is in the container before it joins the row
            // layout.
            xmlMainLinearLayer.addView(main_linear_layout);
            xmlMainLinearLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width  = xmlMainLinearLayer.getWidth();
                    int height = xmlMainLinearLayer.getHeight();

                    ViewTreeObserver obs = xmlMainLinearLayer.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);

                    GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                    GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));

                    scrollableLayout.getLayoutParams().height = height;
                    scrollableLayout.getLayoutParams().width = width;
                    scrollableLayout.requestLayout();
                }
            });
        }


    }

    /**
     * Creates the add-more button for the comparison page and appends it to buttonLayout; a click
     * adds one empty item and rebuilds the page.
     */
    private void staticCustomButton(LinearLayout buttonLayout) {

        Button addMoreBtn = new Button(context);
        addMoreBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addMoreBtn.setText(context.getString(R.string.comparisons_add_more));
        addMoreBtn.setBackground(context.getResources().getDrawable(R.drawable.background_button));
        // setForeground is only available from API 23, so older devices get no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addMoreBtn.setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_effect));
        }
        addMoreBtn.setTextColor(context.getResources().getColor(R.color.white));
        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FormComparison formCompData = AppCacheManager.getInstance().getComparisonFormData();
                CompDatum compData = new CompDatum();
                CompProps compProps = new CompProps();
                List<CompDatum> lst = new ArrayList<>();
                // An existing list is extended in place; with no model or no list a new list is
                // used and set back on the model.
                if (formCompData != null && formCompData.getCompData() != null)
                {
                    lst = formCompData.getCompData();
                    compData.setCompProps(compProps);
                }
                else
                {
                    compData.setCompProps(compProps);
                }

                // With nothing loaded, the item starts an empty comparison page, as the server
                // gives for a proposal without comparisons.
                if (formCompData == null) {
                    formCompData = new FormComparison();
                    formCompData.setBasicData(new BasicData());
                    AppCacheManager.getInstance().setComparisonFormData(formCompData);
                }
                // Example: with two items cached, the new empty item becomes the third and the
                // rebuilt page shows three item blocks.
                lst.add(compData);
                formCompData.setCompData(lst);

                // The rebuild below follows the same steps as the delete handler, so both need the
                // row layouts stored by displayValuesBasedOnJsonParse.
                removeExpand(9);
                addExpand(9);
                FormPageFragmentAdapter.this.notifyDataSetChanged();
                if(main_linear_layout.getChildCount() > 0){
                    main_linear_layout.removeAllViews();
                }
                refreshFormTenLayout(xmlMainLinearLayerGlobal, scrollLayoutGlobal,9);

                if (xmlMainLinearLayerGlobal.getChildCount()>0){
                    xmlMainLinearLayerGlobal.removeAllViews();
                }
                main_linear_layout.addView(FormPageFragmentAdapter.this.getCustomButton());

                xmlMainLinearLayerGlobal.addView(main_linear_layout);

                xmlMainLinearLayerGlobal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width  = xmlMainLinearLayerGlobal.getWidth();
                        int height = xmlMainLinearLayerGlobal.getHeight();

                        ViewTreeObserver obs = xmlMainLinearLayerGlobal.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);

                        GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                        GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));

                        scrollLayoutGlobal.getLayoutParams().height = height;
                        scrollLayoutGlobal.getLayoutParams().width = width;
                        scrollLayoutGlobal.requestLayout();
                    }
                });
            }
        });
        buttonLayout.addView(addMoreBtn);
    }



    /**
     * Wraps the add-more button in a right-aligned vertical container placed after the comparison
     * items. It sets a top margin of 10 and a bottom margin of 0 on the shared
     * verticalAlignmentParams.
     */
    private CustomLinearLayout getCustomButton() {
        CustomLinearLayout SpinnerLayer = new CustomLinearLayout(context);
        SpinnerLayer.setOrientation(CustomLinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 0;
        SpinnerLayer.setGravity(Gravity.RIGHT);
        SpinnerLayer.setLayoutParams(verticalAlignmentParams);

        this.staticCustomButton(SpinnerLayer);

        return SpinnerLayer;
    }


    /**
     * Adds a labelled drop-down for a select field with view id i, preselecting the option equal
     * to selectedValue. ArrayAdapter.getPosition gives -1 when the stored value is not among the
     * options.
     */
    private void setSpinnerList(String name, List<String> lstDropList, String selectedValue, int i) {
        CustomLinearLayout SpinnerLayer = new CustomLinearLayout(context);
        SpinnerLayer.setOrientation(CustomLinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 10;
        SpinnerLayer.setLayoutParams(verticalAlignmentParams);

        final CustomLinearLayout mSpinnerLayer = new CustomLinearLayout(context);
        mSpinnerLayer.setOrientation(CustomLinearLayout.VERTICAL);
        verticalAlignmentParams.leftMargin = 15;
        verticalAlignmentParams.rightMargin = 15;
        mSpinnerLayer.setLayoutParams(verticalAlignmentParams);
        mSpinnerLayer.setGravity(Gravity.CENTER_HORIZONTAL);
        mSpinnerLayer.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));

        // The label goes in the outer block above the bordered spinner box.
        this.staticTextViewCreation(SpinnerLayer, name);

        final Spinner mSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        mSpinner.setId(i);
        // The adapter right-aligns both the closed spinner text and each drop-down row.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lstDropList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.RIGHT);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.RIGHT);
                return view;
            }

        };

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerArrayAdapter);
        // The later call overrides the earlier one, so the text direction ends as right-to-left.
        mSpinner.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mSpinner.setTextDirection(View.TEXT_DIRECTION_RTL);
        mSpinner.setDropDownVerticalOffset(40);

        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall);

        mSpinnerLayer.setPadding(0,padding,0,padding);
        mSpinner.setSelection(spinnerArrayAdapter.getPosition(selectedValue));
        mSpinnerLayer.addView(mSpinner);
        SpinnerLayer.addView(mSpinnerLayer);
        // Open the drop-down below the spinner once its height is known
        mSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: with the starting offset of 40 and a spinner 120 px high, the offset
                // becomes 160.
                mSpinner.setDropDownVerticalOffset(mSpinner.getDropDownVerticalOffset() + mSpinner.getHeight());
                // The older removal method covers releases before API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mSpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
        main_linear_layout.addView(SpinnerLayer);
    }

    /**
     * Adds a black label to linearLayout, followed by " - <field id>" when showKeyId is set and
     * fieldIdstring is not empty, e.g. "Area - 3_4". Its margins go onto the shared
     * horizontalAlignmentParams, so they reach every view using that object.
     */
    private void staticTextViewCreation(LinearLayout linearLayout, String strTvHeading) {
        CustomTextView tvTitle = new CustomTextView(context);
        tvTitle.setTextColor(Color.parseColor("#000000"));

        if(showKeyId && !fieldIdstring.equalsIgnoreCase("")){
            tvTitle.setText(strTvHeading+" - "+fieldIdstring);
        }else{
            tvTitle.setText(strTvHeading);
        }

        tvTitle.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.rightMargin = 15;
        horizontalAlignmentParams.bottomMargin = 5;
        tvTitle.setLayoutParams(horizontalAlignmentParams);
        linearLayout.addView(tvTitle);
    }

    /**
     * Builds one row of three labelled numeric fields from the buffered labels, values and ids, in
     * that order; all three lists must hold three entries. Fields with ids 1-39 get a TextWatch,
     * so typing in the first two columns updates the third. It replaces horizontalAlignmentParams
     * with a weight-3 object and verticalAlignmentParams with a new one per column, and later
     * builders use these new objects.
     */
    private void setEditText_Calculation(Map<String, String> calculationValueLst, ArrayList<String> calculationLabelLst, ArrayList<Integer> calculationWidgetIdLst) {
        if (calculationLabelLst.size() > 0) {
            CustomLinearLayout rowLinearLayout = new CustomLinearLayout(context);
            rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,3.0f);

            horizontalAlignmentParams.leftMargin = 15;
            horizontalAlignmentParams.rightMargin = 15;
            horizontalAlignmentParams.topMargin = 15;
            horizontalAlignmentParams.bottomMargin = 15;
            rowLinearLayout.setLayoutParams(horizontalAlignmentParams);
            for (int i = 0; i < 3; i++) {

                CustomLinearLayout columnLinearLayout = new CustomLinearLayout(context);
                columnLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                verticalAlignmentParams.topMargin = 10;
                verticalAlignmentParams.bottomMargin = 10;

                verticalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
                verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;

                columnLinearLayout.setLayoutParams(verticalAlignmentParams);

                CustomTextView tvTitle = new CustomTextView(context);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setText(calculationLabelLst.get(i));
                tvTitle.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvTitle.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                tvTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
                // Label and field share this params object with equal weight, so they split the
                // column between them.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,0.5f);
                tvTitle.setLayoutParams(params);
                tvTitle.setPadding(5,5,5,5);
                tvTitle.setGravity(Gravity.CENTER);

                CustomEditText editText = new CustomEditText(context);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    editText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
                } else {
                    editText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
                }
                editText.setTag(calculationValueLst);

                // The view id is the field number, not the list index, which lets TextWatch find
                // its neighbours by id - 1, id + 1 and id + 2.
                editText.setId(calculationWidgetIdLst.get(i));

                // Values are keyed by the id as a string, e.g. "5".
                editText.setText(calculationValueLst.get(calculationWidgetIdLst.get(i).toString()));

                editText.setSingleLine(true);
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                editText.setTextDirection(View.TEXT_DIRECTION_RTL);
                editText.setTextColor(Color.BLACK);

                int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
                editText.setPadding(padding, padding, padding, padding);

                editText.setLayoutParams(params);

                // Registering before any text changes lets a watcher reach fields of its row that
                // are built later in this same loop.
                if (calculationWidgetIdLst.get(i) > 0 && calculationWidgetIdLst.get(i) <= 39) {
                    lstEDId.put(calculationWidgetIdLst.get(i).toString(), editText);
                    TextWatch editTxtWatcher = new TextWatch(editText, calculationWidgetIdLst.get(i));
                    editText.addTextChangedListener(editTxtWatcher);
                    editText.setFocusableInTouchMode(true);
                }

                // The third column holds the computed product and is read-only
                if (i == 2) {
                    editText.setEnabled(false);
                    editText.setAlpha((float) 0.7);
                } else {
                    editText.setEnabled(true);
                    editText.setAlpha((float) 1.0);
                }


                columnLinearLayout.addView(tvTitle);
                columnLinearLayout.addView(editText);
                rowLinearLayout.addView(columnLinearLayout);


            }


            main_linear_layout.addView(rowLinearLayout);
        }
    }

    /**
     * Adds a labelled single-line edit text with view id i, prefilled with valueForEdit and
     * registered in lstEDId under the same id. IME action Next moves focus on to the following
     * field.
     */
    private void setEditText(String valueForEdit, String name, int i) {
        CustomLinearLayout SpinnerLayer = new CustomLinearLayout(context);
        SpinnerLayer.setOrientation(CustomLinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 10;
        SpinnerLayer.setLayoutParams(verticalAlignmentParams);

        this.staticTextViewCreation(SpinnerLayer,name);

        final CustomEditText editText = new CustomEditText(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
        } else {
            editText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        }
        editText.setTag(valueForEdit);

        editText.setId(i);
        editText.setText(valueForEdit);
        // Registration by id lets findAllElements read section-7 fields built here, whose id is
        // the field number.
        lstEDId.put(String.valueOf(i), editText);
        Log.i("==editTextId==>>", "===" + i);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        editText.setGravity(Gravity.START);
        editText.setTextColor(Color.parseColor("#000000"));
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.rightMargin = 15;
        editText.setLayoutParams(horizontalAlignmentParams);


        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        editText.setPadding(padding,padding,padding,padding);


        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        SpinnerLayer.addView(editText);
        main_linear_layout.addView(SpinnerLayer);
    }

    /**
     * Adds a checkbox and, beside it, a labelled comment edit text; both get view id i. The edit
     * text always starts empty, and findAllElements keys it by the comment's id. "0" unchecks,
     * "on" checks, and any other value keeps the default unchecked state.
     */
    private void setCheckBoxWithComments(String ischeckBoxChecked, String name,
                                         int i, FormComments comment_data) {
        LinearLayout mSpinnerLayer = new LinearLayout(context);
        mSpinnerLayer.setOrientation(LinearLayout.HORIZONTAL);
        mSpinnerLayer.setLayoutParams(horizontalAlignmentParams);

        // Tint: colorPrimary while disabled, colorPrimaryDark while enabled.
        final ColorStateList colors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorPrimaryDark)
                }
        );

        final AppCompatCheckBox mCheckBox = new AppCompatCheckBox(context);
        mCheckBox.setText(name);
        mCheckBox.setId(i);

        // Before Lollipop the tint goes through CompoundButtonCompat, since setButtonTintList on
        // the view needs API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(mCheckBox, colors);
        } else {
            mCheckBox.setButtonTintList(colors);
        }

        mCheckBox.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // The second call wins, so the checkbox is laid out right-to-left.
        mCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mCheckBox.setTextColor(Color.parseColor("#000000"));
        mCheckBox.setLayoutParams(horizontalAlignmentParams);

        if ("0".equalsIgnoreCase(ischeckBoxChecked)) {
            mCheckBox.setChecked(false);
        } else if ("on".equalsIgnoreCase(ischeckBoxChecked)) {
            mCheckBox.setChecked(true);
        }

        mSpinnerLayer.addView(mCheckBox);

        CustomLinearLayout auto_heightlayer = new CustomLinearLayout(context);
        auto_heightlayer.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 10;
        auto_heightlayer.setLayoutParams(verticalAlignmentParams);


        // The comment's label is shown above the comment field.
        this.staticTextViewCreation(auto_heightlayer, comment_data.getLabel());

        final CustomEditText editText = new CustomEditText(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
        } else {
            editText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        }
        editText.setTag(comment_data.getLabel());
        editText.setId(i);

        editText.setText("");
        lstEDId.put(String.valueOf(i), editText);
        Log.i("==editTextId==>>", "===" + i);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        editText.setGravity(Gravity.START);
        editText.setTextColor(Color.parseColor("#000000"));
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.rightMargin = 15;
        editText.setLayoutParams(horizontalAlignmentParams);


        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        editText.setPadding(padding,padding,padding,padding);


        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        auto_heightlayer.addView(editText);

        mSpinnerLayer.addView(auto_heightlayer);
        main_linear_layout.addView(mSpinnerLayer);
    }

    /**
     * Adds a checkbox with a number drop-down beside it. Options run from the drop list's start to
     * end inclusive, e.g. start 1 and end 5 give 1 to 5; if end is below start the list is empty.
     * The first option is preselected; the stored field value sets only the checkbox.
     */
    private void setCheckBoxWithDropList(String ischeckBoxChecked, String name,
                                         int i, FormDropList droplist_data) {
        final CustomLinearLayout SpinnerLayer = new CustomLinearLayout(context);
        LinearLayout mSpinnerLayer = new LinearLayout(context);
        mSpinnerLayer.setOrientation(LinearLayout.HORIZONTAL);
        mSpinnerLayer.setLayoutParams(horizontalAlignmentParams);

        final ColorStateList colors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorPrimaryDark)
                }
        );

        final AppCompatCheckBox mCheckBox = new AppCompatCheckBox(context);
        mCheckBox.setText(name);
        mCheckBox.setId(i);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(mCheckBox, colors);
        } else {
            mCheckBox.setButtonTintList(colors);
        }

        mCheckBox.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mCheckBox.setTextColor(Color.parseColor("#000000"));
        mCheckBox.setLayoutParams(horizontalAlignmentParams);
        // The drop-down is only visible while the box is checked
        SpinnerLayer.setVisibility(View.INVISIBLE);
        if ("0".equalsIgnoreCase(ischeckBoxChecked)) {
            mCheckBox.setChecked(false);
        } else if ("on".equalsIgnoreCase(ischeckBoxChecked)) {
            mCheckBox.setChecked(true);
            SpinnerLayer.setVisibility(View.VISIBLE);
        }

        // Toggling the box only changes the drop-down's visibility; its selection is kept and
        // still collected at save.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // INVISIBLE rather than GONE keeps the drop-down's space in the row, so checking
                // the box does not shift the layout.
                if (isChecked) {
                    SpinnerLayer.setVisibility(View.VISIBLE);
                } else {
                    SpinnerLayer.setVisibility(View.INVISIBLE);
                }
            }
        });
        mSpinnerLayer.addView(mCheckBox);

        List<String> lstDropList = new ArrayList<>();
        // start and end must be integer strings; Integer.parseInt throws otherwise.
        int start = Integer.parseInt(droplist_data.getStart());
        int end = Integer.parseInt(droplist_data.getEnd());

        for (int index = start; index <= end; index++) {
            lstDropList.add(""+index);
        }

        SpinnerLayer.setOrientation(CustomLinearLayout.VERTICAL);
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.bottomMargin = 5;
        SpinnerLayer.setLayoutParams(horizontalAlignmentParams);


        final CustomLinearLayout mSpinnerLayersub = new CustomLinearLayout(context);
        mSpinnerLayersub.setOrientation(CustomLinearLayout.VERTICAL);
        mSpinnerLayersub.setLayoutParams(verticalAlignmentParams);
        mSpinnerLayersub.setGravity(Gravity.CENTER_HORIZONTAL);
        mSpinnerLayersub.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));

        final Spinner mSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        // Shares id i with the checkbox; findAllElements keys it by the drop list id instead.
        mSpinner.setId(i);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lstDropList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.RIGHT);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.RIGHT);
                return view;
            }

        };

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerArrayAdapter);
        mSpinner.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mSpinner.setTextDirection(View.TEXT_DIRECTION_RTL);
        mSpinner.setDropDownVerticalOffset(40);

        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall);

        mSpinnerLayersub.setPadding(0,padding,0,padding);

        // With an empty option list the empty string is looked up, which getPosition reports as
        // -1.
        String selectedValue = lstDropList.size() > 0 ? lstDropList.get(0) : "";
        mSpinner.setSelection(spinnerArrayAdapter.getPosition(selectedValue));
        mSpinnerLayersub.addView(mSpinner);
        SpinnerLayer.addView(mSpinnerLayersub);
        mSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSpinner.setDropDownVerticalOffset(mSpinner.getDropDownVerticalOffset() + mSpinner.getHeight());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mSpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        mSpinnerLayer.addView(SpinnerLayer);
        main_linear_layout.addView(mSpinnerLayer);
    }

    /**
     * Adds a checkbox and, when the field opens water or electricity details, an underlined blue
     * link beside it that opens the meter dialog with counts from 0 to 50.
     */
    private void setCheckBox(String isChecked, String fieldName, int i,
                             final boolean openWater, final boolean openElectric) {

        LinearLayout mSpinnerLayer = new LinearLayout(context);
        mSpinnerLayer.setOrientation(LinearLayout.HORIZONTAL);
        mSpinnerLayer.setLayoutParams(horizontalAlignmentParams);

        final ColorStateList colors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorPrimaryDark)
                }
        );

        AppCompatCheckBox mCheckBox = new AppCompatCheckBox(context);
        mCheckBox.setText(fieldName);
        mCheckBox.setId(i);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(mCheckBox, colors);
        } else {
            mCheckBox.setButtonTintList(colors);
        }
        mCheckBox.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mCheckBox.setTextColor(Color.parseColor("#000000"));
        mCheckBox.setLayoutParams(horizontalAlignmentParams);

        if ("0".equalsIgnoreCase(isChecked)) {
            mCheckBox.setChecked(false);
        } else if ("on".equalsIgnoreCase(isChecked)) {
            mCheckBox.setChecked(true);
        }

        mSpinnerLayer.addView(mCheckBox);

        if (openWater || openElectric) {
            final CustomTextView showWaterElectricMeterInfo = new CustomTextView(context);
            showWaterElectricMeterInfo.setTextColor(Color.parseColor("#0000EE"));
            String content = "عدد العدادات";
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            // The link shares id i with the checkbox. The click handler uses that id as the list
            // index to re-read the flags from mFormData.
            showWaterElectricMeterInfo.setId(i);
            showWaterElectricMeterInfo.setText(spanString);
            showWaterElectricMeterInfo.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            showWaterElectricMeterInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            horizontalAlignmentParams.leftMargin = 15;
            horizontalAlignmentParams.bottomMargin = 5;
            showWaterElectricMeterInfo.setLayoutParams(horizontalAlignmentParams);

            mSpinnerLayer.addView(showWaterElectricMeterInfo);


            // 51 options, 0 to 50 inclusive.
            List<String> lstDropList = new ArrayList<>();
            for (int index = 0; index <= 50; index++) {
                lstDropList.add("" + index);
            }

            showWaterElectricMeterInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean openWaterDetails = Boolean.parseBoolean("" + mFormData.getDataForm().get(showWaterElectricMeterInfo.getId()).getOpenWater());
                    boolean openElectDetails = Boolean.parseBoolean("" + mFormData.getDataForm().get(showWaterElectricMeterInfo.getId()).getOpenElec());
                    showPopUpValues(openWaterDetails, openElectDetails, lstDropList);
                }
            });

        }


        main_linear_layout.addView(mSpinnerLayer);
    }

    /**
     * Opens the meter dialog for water when openWater is set and for electricity otherwise, so
     * water wins when both flags are true. Save closes the dialog, gathers its inputs from its
     * container and then sends them with the matching save call; Cancel only closes it.
     */
    private void showPopUpValues(final boolean openWater, final boolean openElectric, List<String> lstValues) {
        final CustomAlertDialog mAlert = new CustomAlertDialog(context, lstValues, openWater,false);

        if (openWater) {
            mAlert.setTitle(context.getResources().getString(R.string.water_meter));
        } else {
            mAlert.setTitle(context.getResources().getString(R.string.elect_meter));
        }
        mAlert.setMessage(context.getResources().getString(R.string.detail_encounter));
        mAlert.setPositveButton(context.getResources().getString(R.string.text_save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlert.dismiss();
                        mAlert.findAllElements(mAlert.container);
                        if(openWater){
                            mAlert.saveWaterDetailsServiceCall();
                        }else{
                            mAlert.saveElectricityDetailsServiceCall();
                        }

                    }
                });
        mAlert.setNegativeButton(context.getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlert.dismiss();
                    }
                });
        mAlert.show();

    }

    /**
     * Adds a switch with view id i; "on" checks it, "0" unchecks it, and other values keep the
     * default. findAllElements stores it back as "on" or "0".
     */
    private void setSwitch(String switchValue, String fieldName, int i) {
        LinearLayout mSpinnerLayer = new LinearLayout(context);
        mSpinnerLayer.setOrientation(LinearLayout.HORIZONTAL);
        mSpinnerLayer.setLayoutParams(horizontalAlignmentParams);

        Switch switchButton = new Switch(context);
        switchButton.setId(i);

        switchButton.setText(fieldName);
        switchButton.setTextColor(Color.parseColor("#000000"));
        switchButton.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        switchButton.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        switchButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        switchButton.setLayoutParams(horizontalAlignmentParams);
        if ("0".equalsIgnoreCase(switchValue)) {
            switchButton.setChecked(false);
        } else if ("on".equalsIgnoreCase(switchValue)) {
            switchButton.setChecked(true);
        }

        mSpinnerLayer.addView(switchButton);
        main_linear_layout.addView(mSpinnerLayer);
    }

    /**
     * Adds a labelled seek bar from 0 to 100 with view id i. An empty value starts at 0; any other
     * value must be an integer string or parseInt throws, and SeekBar keeps progress within 0 to
     * max.
     */
    private void setSeekBar(String seekBarValue, String name, int i) {
        CustomLinearLayout SpinnerLayer = new CustomLinearLayout(context);
        SpinnerLayer.setOrientation(CustomLinearLayout.VERTICAL);

        SpinnerLayer.setLayoutParams(verticalAlignmentParams);

        this.staticTextViewCreation(SpinnerLayer, name);

        final SeekBar seekBar = new SeekBar(context);
        seekBar.setId(i);
        seekBar.setMax(100);
        seekBar.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        seekBar.setLayoutParams(horizontalAlignmentParams);
        if ("".equalsIgnoreCase(seekBarValue)) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress(Integer.parseInt(seekBarValue));
        }

        SpinnerLayer.addView(seekBar);
        main_linear_layout.addView(SpinnerLayer);
    }

    // Keeps the third field of a calculation row equal to the product of the first two
    private class TextWatch implements TextWatcher {
        private EditText edit;
        private int widgetId;

        private TextWatch(EditText edit, int widgetId) {
            this.edit = edit;
            this.widgetId = widgetId;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Recomputes on every change to a focused calculation field, so a setText on the
         * unfocused, disabled product field does not recompute. Example with ids 4, 5, 6: typing
         * 2.5 into 4 while 5 holds 4 sets 6 to "10.0"; an empty neighbour counts as 0, giving
         * "0.0".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (widgetId > 0 && widgetId <= 39) {

                if (lstEDId.get(String.valueOf(widgetId)).hasFocus()) {
                    // id % 3 == 1 is a row's first field: its partner is id + 1 and the product
                    // goes to id + 2.
                    if (widgetId % 3 == 1) {

                        try {
                            float value1 = 0;
                            value1 = lstEDId.get(String.valueOf(widgetId)).getText().toString().equalsIgnoreCase("") ? 0
                                    : Float.parseFloat(lstEDId.get(String.valueOf(widgetId)).getText().toString());
                            float value2 = 0;
                            value2 = lstEDId.get(String.valueOf(widgetId + 1)).getText().toString().equalsIgnoreCase("") ? 0
                                    : Float.parseFloat(lstEDId.get(String.valueOf(widgetId + 1)).getText().toString());

                            // "" + float gives Java's float text, e.g. 3 times 4 shows "12.0".
                            lstEDId.get(String.valueOf(widgetId + 2)).setText("" + value1 * value2);


                        } catch (NumberFormatException e) {
                            // Non-numeric input leaves the result unchanged
                        }
                    } else if (widgetId % 3 == 2) {

                        // Second field of a row: partner id - 1, product into id + 1, e.g. editing
                        // 5 writes into 6. The product field itself (id % 3 == 0) matches neither
                        // branch.
                        try {
                            float value1 = 0;
                            value1 = lstEDId.get(String.valueOf(widgetId)).getText().toString().equalsIgnoreCase("") ? 0
                                    : Float.parseFloat(lstEDId.get(String.valueOf(widgetId)).getText().toString());

                            float value2 = 0;
                            value2 = lstEDId.get(String.valueOf(widgetId - 1)).getText().toString().equalsIgnoreCase("") ? 0
                                    : Float.parseFloat(lstEDId.get(String.valueOf(widgetId - 1)).getText().toString());


                            lstEDId.get(String.valueOf(widgetId + 1)).setText("" + value1 * value2);

                        } catch (NumberFormatException e) {
                            // Non-numeric input leaves the result unchanged
                        }
                    }

                }
            }
        }
    }
}
