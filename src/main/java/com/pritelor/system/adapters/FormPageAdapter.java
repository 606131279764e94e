/*
 * Runs an accordion list of form pages: each row shows a title and, when opened, widgets built at
 * runtime from a form definition. Opening a row calls formLoad, which fetches that page, or for
 * the tenth row the comparison data, caches it, marks the position expanded and refreshes the
 * list. getView then rebuilds the open row from the cache through displayValuesBasedOnJsonParse
 * and the widget builders. The FormPage submit button gathers widget values by walking the list's
 * views, posts them and opens the next page. Widget ids index the current FormData, and every
 * builder appends to the shared main_linear_layout.
 */
package com.pritelor.system.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.activities.FormPage;
import com.pritelor.system.customwidgets.ComparisonFormData;
import com.pritelor.system.customwidgets.ComparisonFormFooterData;
import com.pritelor.system.customwidgets.ComparisonFormHeaderData;
import com.pritelor.system.customwidgets.CustomEditText;
import com.pritelor.system.customwidgets.CustomLinearLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.BasicData;
import com.pritelor.system.dto.CompDatum;
import com.pritelor.system.dto.CompProps;
import com.pritelor.system.dto.FormComparison;
import com.pritelor.system.dto.FormData;
import com.pritelor.system.dto.FormDataItems;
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

/**
 * Page data, widget containers, layout params and the save payload are single fields shared by all
 * rows, so at any moment they describe the page most recently loaded or built, not a particular
 * row.
 */
public class FormPageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * One row per title. A row's position plus one is the page number sent to the server, so
     * position 3 loads page "4".
     */
    private String[] form_tiles_titles;
    /**
     * Container the widget builders append to. getView replaces it on every bind, so it refers to
     * the row bound or rebuilt last, and the comparison handlers redraw into whatever it holds
     * when they run.
     */
    private LinearLayout main_linear_layout;
    /**
     * Shared LayoutParams objects: builders set margins on them and hand the same instance to many
     * views, so views given one object share its latest margins at their next layout. getView
     * recreates both, and setEditText_Calculation replaces both fields, so widgets built after a
     * calculation row get the new objects.
     */
    private LinearLayout.LayoutParams horizontalAlignmentParams, verticalAlignmentParams;
    /**
     * Positions drawn expanded. A position is added only after its load answers with data or with
     * "No Fields", and getView reads the set on every bind so recycled row views show the right
     * state.
     */
    private HashSet<Integer> mExpandedPositionSet = new HashSet<>();
    /**
     * Last position opened by formLoad; -1 before any load, and removing -1 from the set does
     * nothing.
     */
    private int clickedPreviousFormPosition = -1;
    /**
     * Form definition parsed when the current page was last built. Most widgets take their field's
     * index in getDataForm() as view id, so findAllElements and the meter link read their field
     * back with getDataForm().get(id).
     */
    private FormData mFormData = null;
    /**
     * Save payload mapping "input_id_..." keys to widget values. findAllElements fills it,
     * saveFormDetailsServiceCall posts it, and it is cleared only when getView rebuilds an
     * expanded row.
     */
    private Map<String, String> mFormPageElements = new HashMap<>();
    /**
     * One-based number of the page last requested by formLoad and sent as the form number on save.
     * 10 marks the comparison page, which is row position 9.
     */
    private int mCurrentPageNumber = 0;

    /**
     * Buffers for one calculation row: titles, values keyed by widget id as a string, and the ids.
     * displayValuesBasedOnJsonParse fills them until a multiple of 3 arrives, then draws the row
     * and clears all three.
     */
    private ArrayList<String> calculationTextViewTitleLst = new ArrayList();
    private Map<String, String> calculationEditTextValueLst = new HashMap<>();
    private ArrayList<Integer> calculationWidgetIdLst = new ArrayList();
    /**
     * Set by each text field parsed: true when its field id starts with "7". After a build it
     * holds the last text field's value, and findAllElements applies that one value to every
     * EditText it visits.
     */
    private boolean startsSevenBoolean;
    /**
     * Edit texts by view id as a string, registered by both edit text builders. Entries are only
     * added; a later registration with the same id replaces the earlier one. TextWatch finds a
     * row's factor and product fields here.
     */
    private Map<String, CustomEditText> lstEDId = new HashMap<>();
    /**
     * Containers of the comparison page, set when that page is built and used by the add-more and
     * delete handlers to redraw it outside getView. scrollLayoutGlobal is also reassigned by every
     * getView call.
     */
    LinearLayout xmlMainLinearLayerGlobal = null;
    LinearLayout scrollLayoutGlobal = null;
    /**
     * ExpandableLayout of the row bound last; getView reassigns it on every call.
     */
    ExpandableLayout expandableLayout;
    LinearLayout xmlMainLinearLayerGlobal1 = null;

    /**
     * The titles array fixes the row count; no form data is loaded until a row is opened.
     */
    public FormPageAdapter(Context context, String[] form_tiles_titles) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(this.context);
        this.form_tiles_titles = form_tiles_titles;
    }

    @Override
    public int getCount() {
        return form_tiles_titles.length;
    }

    /**
     * Rows carry no item object or id; every lookup in this adapter goes by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds one row: restores its expanded state from mExpandedPositionSet and, when expanded,
     * rebuilds its widgets from the cached page. It also rebinds the FormPage submit button, so
     * the listener set by the latest bind is the one that runs.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row keeps its ExpandableLayout in the tag, so only a newly inflated row needs
        // the lookup and the expand setting.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.form_view_adapter, viewGroup, false);
            expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);
            expandableLayout.setExpandWithParentScroll(false);
            view.setTag(expandableLayout);

        } else {
            expandableLayout = (ExpandableLayout) view.getTag();
        }
        final ImageView arrowImage = (ImageView) view.findViewById(R.id.addImage);
        ((TextView) view.findViewById(R.id.form_heading)).setText(form_tiles_titles[position]);
        // Widgets of an open page go into linearLayout2; the row's expandableLayout view is sized
        // to match it once it has been laid out.
        final LinearLayout xmlMainLinearLayer = (LinearLayout) view.findViewById(R.id.linearLayout2);
        xmlMainLinearLayerGlobal1 = xmlMainLinearLayer;
        xmlMainLinearLayer.setOrientation(LinearLayout.VERTICAL);
        // A fresh container on each bind; the builders called from here append to this field, and
        // displayValuesBasedOnJsonParse attaches it to the row.
        main_linear_layout = new LinearLayout(context);
        main_linear_layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parentParam.gravity = Gravity.CENTER_VERTICAL;
        parentParam.setMargins(5, 5, 5, 5);
        main_linear_layout.setLayoutParams(parentParam);
        // Telling the parent not to intercept lets the form area keep a gesture that starts inside
        // it instead of the list taking it over; returning false leaves the touch to the usual
        // handlers.
        xmlMainLinearLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Setting horizontally aligned widget in mainlayer
        horizontalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        horizontalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;
        // Setting vertically aligned widget in mainlayer
        verticalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
        verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;
        // Recycled row views take their state from the set, not from whatever row they showed
        // before.
        expandableLayout.setExpand(mExpandedPositionSet.contains(position));


        final LinearLayout xmlScrollLayer = (LinearLayout) view.findViewById(R.id.expandableLayout);
        scrollLayoutGlobal = xmlScrollLayer;
        // The listener ignores the expand flag: every toggle goes through registerExpand, which
        // decides from the set whether to close the row or load its page.
        expandableLayout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onExpand(boolean expand) {
                registerExpand(position, xmlMainLinearLayer);
            }
        });

        // Open rows are redrawn on every bind from the page formLoad stored under FORM_DATA_, and
        // the save payload is emptied first so it holds only values collected after this build.
        if (expandableLayout.isExpanded()) {          // Refresh Values from save json
            arrowImage.setBackground(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_white_24dp));
            xmlMainLinearLayer.removeAllViews();
            if (xmlMainLinearLayer.getChildCount() == 0) {
                mFormPageElements.clear();
                String jsonPojsoString = GeneralUtils.getSecurePrefValues(context, "FORM_DATA_");
                displayValuesBasedOnJsonParse(jsonPojsoString, xmlMainLinearLayer, xmlScrollLayer, position);
            } else {
                int width = xmlMainLinearLayer.getWidth();
                int height = xmlMainLinearLayer.getHeight();
                GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));
                xmlScrollLayer.getLayoutParams().height = height;
                xmlScrollLayer.getLayoutParams().width = width;
                xmlScrollLayer.requestLayout();
            }
        } else {
            arrowImage.setBackground(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_white_24dp));
        }

        // FormPage.bt_submitForm is static; each bind replaces its listener, but every listener
        // acts on this adapter's shared state. Page 10 saves the comparison data; any other page
        // first collects values and then posts them.
        FormPage.bt_submitForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPageNumber == 10) {
                    // save Comparison Data
                    saveComparisonData();
                } else {
                    // Values must be collected before the call below, which posts
                    // mFormPageElements as it stands; the walk starts at the whole list, not only
                    // the open row.
                    findAllElements(FormPage.formPageListView);
                    saveFormDetailsServiceCall();
                }
            }
        });
        return view;
    }

    /**
     * Toggles a row. Closing removes the position at once; opening drops the previous position and
     * asks formLoad for the page, and the row is marked expanded only when that request answers.
     * Opening position 3 calls formLoad("4", 3).
     */
    private void registerExpand(int position, LinearLayout xmlMainLinearLayer) {
        // The layer stays hidden on the closing path; the opening path shows it again before the
        // load starts.
        xmlMainLinearLayer.setVisibility(View.GONE);
        if (mExpandedPositionSet.contains(position)) {
            removeExpand(position);
            notifyDataSetChanged();
        } else {
            removeExpand(clickedPreviousFormPosition);
            xmlMainLinearLayer.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
            formLoad(String.valueOf(position + 1), position);
        }
    }

    /**
     * Walks the view tree depth first and writes one payload entry per input widget, keyed
     * "input_id_" plus the field id found at the widget's view id in mFormData. A later widget
     * with the same key overwrites an earlier one.
     */
    private void findAllElements(ViewGroup group) {

        // On page 9 nothing is collected and the payload keeps whatever it already held.
        if (mCurrentPageNumber == 9) {
            return;
        }
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                EditText text = (EditText) view;
                // In "7" mode an edit text is looked up in lstEDId by its view id and keyed by
                // that id, not by a field id: product cell 6 gives "input_id_7_6". Views whose id
                // is not registered are skipped.
                if (startsSevenBoolean == true) {
                    Log.e("EDIT Text", "Seven");
                    if (!GeneralUtils.isNullObj(lstEDId.get(String.valueOf(text.getId())))) {
                        int id = text.getId();
                        mFormPageElements.put("input_id_7_" + id, lstEDId.get(String.valueOf(text.getId())).getText().toString());
                    }

                } else {
                    Log.e("EDIT Text", String.valueOf(text.getId()));
                    Log.e("Current Index", String.valueOf(mCurrentPageNumber));
                    Log.e("Form Size", String.valueOf(mFormData.getDataForm().size()));
                    // The view id is the field's index in getDataForm(), so this lookup only holds
                    // for widgets built from the current mFormData.
                    mFormPageElements.put("input_id_" + mFormData.getDataForm().get(text.getId()).getFieldId(),
                            text.getText().toString());
                }

            } else if (view instanceof Spinner) {
                // Stores the selected option's text, the same text setSpinnerList matches against
                // when the page is rebuilt.
                Spinner spinner = (Spinner) view;
                mFormPageElements.put("input_id_" + mFormData.getDataForm().get(spinner.getId()).getFieldId(),
                        "" + spinner.getSelectedItem().toString());
            } else if (view instanceof Switch) {
                // Switches and check boxes save "on" or "0", the two values their builders read
                // back to set the checked state.
                Switch switchBut = (Switch) view;
                if (switchBut.isChecked()) {
                    mFormPageElements.put("input_id_" + mFormData.getDataForm().get(switchBut.getId()).getFieldId(),
                            "on");
                } else {
                    mFormPageElements.put("input_id_" + mFormData.getDataForm().get(switchBut.getId()).getFieldId(),
                            "0");
                }
            } else if (view instanceof CheckBox) {
                // The AppCompatCheckBox from setCheckBox is a CheckBox and lands here; a Switch is
                // not one, so the order of these two branches does not change the result.
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    mFormPageElements.put("input_id_" + mFormData.getDataForm().get(checkBox.getId()).getFieldId(),
                            "on");
                } else {
                    mFormPageElements.put("input_id_" + mFormData.getDataForm().get(checkBox.getId()).getFieldId(),
                            "0");
                }
            } else if (view instanceof SeekBar) {
                // Progress is saved as a decimal string from 0 to 100, which setSeekBar parses
                // back.
                SeekBar seekBar = (SeekBar) view;
                mFormPageElements.put("input_id_" + mFormData.getDataForm().get(seekBar.getId()).getFieldId(),
                        "" + seekBar.getProgress());
            }

            // Recursion runs after the type checks, so inputs nested inside row layouts are found
            // at any depth.
            if (view instanceof ViewGroup) {
                findAllElements((ViewGroup) view);
            }
        }
    }

    /**
     * Posts the comparison page in two requests: the basic data as form "9", then, if that answers
     * "Success", every comparison together with their count. Without a PROPOSAL_ID in preferences
     * it does nothing.
     */
    private void saveComparisonData() {
        // Quote marks are stripped from the stored id before it is checked and sent.
        String proposal_id = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_ID")).replace("\"", "");
        if (!GeneralUtils.isBlankOrNullString(proposal_id)) {
            final Map<String, String> compDict = new HashMap<>();
            FormComparison model = AppCacheManager.getInstance().getComparisonFormData();
            // Without a loaded or added comparison page there is nothing to save.
            if (model == null) {
                return;
            }
            Integer comp_number = 0;
            // Set once every comparison has passed the check below; the comparisons are sent with
            // it only after the basic data is saved.
            final String[] compCount = new String[1];
            // Thirteen basic fields go under input_id_9_1 to input_id_9_13, read from the cached
            // model's basic data.
            compDict.put("input_id_9_1", model.getBasicData().getInputId91());
            compDict.put("input_id_9_2", model.getBasicData().getInputId92());
            compDict.put("input_id_9_3", model.getBasicData().getInputId93());
            compDict.put("input_id_9_4", model.getBasicData().getInputId94());
            compDict.put("input_id_9_5", model.getBasicData().getInputId95());
            compDict.put("input_id_9_6", model.getBasicData().getInputId96());
            compDict.put("input_id_9_7", model.getBasicData().getInputId97());
            compDict.put("input_id_9_8", model.getBasicData().getInputId98());
            compDict.put("input_id_9_9", model.getBasicData().getInputId99());
            compDict.put("input_id_9_10", model.getBasicData().getInputId910());
            compDict.put("input_id_9_11", model.getBasicData().getInputId911());
            compDict.put("input_id_9_12", model.getBasicData().getInputId912());
            compDict.put("input_id_9_13", model.getBasicData().getInputId913());

            // Setting common values
            compDict.put("created_by", model.getBasicData().getCreatedBy());
            compDict.put("created_date", model.getBasicData().getCreatedDate());
            compDict.put("updated_by", model.getBasicData().getUpdatedBy());
            compDict.put("updated_date", model.getBasicData().getUpdatedDate());

            // Basic comparison data goes out first as form "9", in a copy taken before the
            // per-comparison keys are added to compDict. The comparisons follow only once it is
            // saved.
            RetrofitManager.getInstance().SaveFormInformation("9", proposal_id, new HashMap<>(compDict), new Callback<SaveFormResponse>() {
                @Override
                public void success(SaveFormResponse saveFormResponse, Response response) {
                    // Any message other than "Success", case ignored, stops here with a retry
                    // snackbar; the comparison request is then never sent.
                    if (!"Success".equalsIgnoreCase(saveFormResponse.getMessage())) {
                        ProgressBar.dismissProgress();
                        Snackbar.make(FormPage.parentLayer, "Retry !!", Snackbar.LENGTH_LONG).show();
                    } else if (compCount[0] != null) {
                        // This request gets compDict itself, which by now holds the basic keys,
                        // the common keys and every comparison's keys.
                        RetrofitManager.getInstance().SaveComparisonData(compCount[0], proposal_id, compDict, new Callback<SaveFormResponse>() {
                            @Override
                            public void success(SaveFormResponse saveFormResponse, Response response) {
                                ProgressBar.dismissProgress();
                                // Unlike the basic save, success here is read from the status
                                // field, not the message.
                                String status = GeneralUtils.checkNil(saveFormResponse.getStatus());
                                if (status != null && status.equalsIgnoreCase("success")) {
                                    Snackbar.make(FormPage.parentLayer, "Saved !!", Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(FormPage.parentLayer, "Retry !!", Snackbar.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                ProgressBar.dismissProgress();
                                Snackbar.make(FormPage.parentLayer, retrofitError.toString(), Snackbar.LENGTH_LONG).show();
                                return;
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    ProgressBar.dismissProgress();
                    Snackbar.make(FormPage.parentLayer, retrofitError.toString(), Snackbar.LENGTH_LONG).show();
                    return;
                }
            });


            // Each comparison sends fields 1 to 14 with its one-based position appended: field 3
            // of the second comparison goes under "input_id_9_3_2".
            if (model != null && model.getCompData() != null) {
                comp_number = model.getCompData().size();
                for (int i = 0; i < model.getCompData().size(); i++) {
                    CompDatum comData = model.getCompData().get(i);
                    Integer compIndex = i + 1;
                    compDict.put("input_id_9_1_" + compIndex, comData.getCompProps().getInput_id_1());
                    compDict.put("input_id_9_2_" + compIndex, comData.getCompProps().getInput_id_2());

                    // Field 3 is required on every comparison. A blank one shows a snackbar and
                    // returns before compCount is set and before the progress bar appears; the
                    // basic-data request above has already been sent by then.
                    String input_id_3 = GeneralUtils.checkNil(comData.getCompProps().getInput_id_3());
                    if (input_id_3 == null || "".equalsIgnoreCase(input_id_3)) {
                        Snackbar.make(FormPage.parentLayer, "* هذا الحقل مطلوب ", Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    compDict.put("input_id_9_3_" + compIndex, comData.getCompProps().getInput_id_3());
                    compDict.put("input_id_9_4_" + compIndex, comData.getCompProps().getInput_id_4());
                    compDict.put("input_id_9_5_" + compIndex, comData.getCompProps().getInput_id_5());
                    compDict.put("input_id_9_6_" + compIndex, comData.getCompProps().getInput_id_6());
                    compDict.put("input_id_9_7_" + compIndex, comData.getCompProps().getInput_id_7());
                    compDict.put("input_id_9_8_" + compIndex, comData.getCompProps().getInput_id_8());
                    compDict.put("input_id_9_9_" + compIndex, comData.getCompProps().getInput_id_9());
                    compDict.put("input_id_9_10_" + compIndex, comData.getCompProps().getInput_id_10());
                    compDict.put("input_id_9_11_" + compIndex, comData.getCompProps().getInput_id_11());
                    compDict.put("input_id_9_12_" + compIndex, comData.getCompProps().getInput_id_12());
                    compDict.put("input_id_9_13_" + compIndex, comData.getCompProps().getInput_id_13());
                    compDict.put("input_id_9_14_" + compIndex, comData.getCompProps().getInput_id_14());
                }

            }

            // Shown only once every check has passed; each callback path that ends the save
            // dismisses it.
            ProgressBar.show(context, "color", "", true, false);
            // Count of comparisons as text: three comparisons give "3", and a null list gives "0".
            compCount[0] = "" + comp_number;

        }
    }

    /**
     * Posts mFormPageElements as form mCurrentPageNumber. On "Success" it closes the current row
     * and loads the next: saving page 4, position 3, calls formLoad("5", 4). Any other message or
     * a failure leaves the row open with a snackbar.
     */
    private void saveFormDetailsServiceCall() {
        String proposal_id = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_ID")).replace("\"", "");
        if (!GeneralUtils.isBlankOrNullString(proposal_id)) {
            ProgressBar.show(context, "color", "", true, false);
            RetrofitManager.getInstance().SaveFormInformation(String.valueOf(mCurrentPageNumber),
                    proposal_id, mFormPageElements, new Callback<SaveFormResponse>() {
                        @Override
                        public void success(SaveFormResponse response, Response response2) {
                            ProgressBar.dismissProgress();
                            if ("Success".equalsIgnoreCase(response.getMessage())) {
                                Snackbar.make(FormPage.parentLayer, "Saved !!", Snackbar.LENGTH_LONG).show();
                                removeExpand(clickedPreviousFormPosition);
                                formLoad(String.valueOf(mCurrentPageNumber + 1), mCurrentPageNumber);
                            } else {
                                Snackbar.make(FormPage.parentLayer, "Retry !!", Snackbar.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            ProgressBar.dismissProgress();
                            Snackbar.make(FormPage.parentLayer, retrofitError.toString(), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    });
        }
    }

    /**
     * The int is boxed, so this removes the position value from the set, not an element at an
     * index.
     */
    private void removeExpand(int i) {
        mExpandedPositionSet.remove(i);
    }

    /**
     * Fetches one page and opens its row when the server answers. Position 9 loads comparison data
     * into AppCacheManager; any other position stores a FormData under FORM_DATA_, which getView
     * parses. Both need TEMPLATE_ID and PROPOSAL_ID; without them nothing is requested and no row
     * opens.
     */
    private void formLoad(String formNumber, final int index) {
        // Set before any request, even one that later fails, so the next save posts under this
        // page number.
        mCurrentPageNumber = Integer.parseInt(formNumber);
        Log.e("Current Page", String.valueOf(mCurrentPageNumber));
        String templateId = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "TEMPLATE_ID")).replace("\"", "");
        String proposal_id = GeneralUtils.checkNil(GeneralUtils.getSecurePrefValues(context, "PROPOSAL_ID")).replace("\"", "");

        if (!GeneralUtils.isBlankOrNullString(templateId) && !GeneralUtils.isBlankOrNullString(proposal_id)) {
            if (index == 9) {
                ProgressBar.show(context, "", "", true, false);
                RetrofitManager.getInstance().GetComparisonData(proposal_id, new Callback<FormComparison>() {

                    @Override
                    public void success(FormComparison formComparison, Response response) {
                        ProgressBar.dismissProgress();
                        // NO_FIELD_DATA becomes non-blank here. The comparison build does not read
                        // it, and the next successful regular load removes it.
                        if (response != null) {
                            AppCacheManager.getInstance().setComparisonFormData(formComparison);
                            GeneralUtils.putSecurePrefValues(context, "NO_FIELD_DATA", "No data");
                            // The previous position is not dropped here; both callers of formLoad
                            // have already removed it.
                            addExpand(index);
                            clickedPreviousFormPosition = index;
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ProgressBar.dismissProgress();
                        // A "No Fields" failure still opens the comparison row, drawn from
                        // whatever comparison data is cached. Any other failure leaves the row
                        // closed.
                        if ("No Fields".equalsIgnoreCase(retrofitError.getMessage())) {
                            GeneralUtils.putSecurePrefValues(context, "NO_FIELD_DATA", retrofitError.getMessage());
                            addExpand(index);
                            clickedPreviousFormPosition = index;
                            notifyDataSetChanged();

                        } else {
                            Snackbar.make(FormPage.parentLayer, retrofitError.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });


            } else {
                ProgressBar.show(context, "", "", true, false);
                RetrofitManager.getInstance().LoadFormPage(templateId, formNumber, proposal_id, new Callback<FormData>() {
                    @Override
                    public void success(FormData formData, Response response) {
                        ProgressBar.dismissProgress();
                        if (response != null) {
                            // The old page is removed and the new one stored before the refresh,
                            // so the rebind parses this page; NO_FIELD_DATA is cleared so fields
                            // are drawn instead of "No Content".
                            GeneralUtils.removeSecurePrefValues(context, "FORM_DATA_");
                            GeneralUtils.putSecurePrefValues(context, "FORM_DATA_", formData);
                            GeneralUtils.removeSecurePrefValues(context, "NO_FIELD_DATA");
                            // One position stays expanded: the previous one is dropped before this
                            // one is added.
                            removeExpand(clickedPreviousFormPosition);
                            notifyDataSetChanged();
                            addExpand(index);
                            clickedPreviousFormPosition = index;
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ProgressBar.dismissProgress();
                        // A "No Fields" answer opens the row with NO_FIELD_DATA set, so the
                        // rebuild shows "No Content"; FORM_DATA_ keeps the previous page
                        // untouched.
                        if ("No Fields".equalsIgnoreCase(retrofitError.getMessage())) {
                            GeneralUtils.putSecurePrefValues(context, "NO_FIELD_DATA", retrofitError.getMessage());
                            addExpand(index);
                            clickedPreviousFormPosition = index;
                            notifyDataSetChanged();

                        } else {
                            Snackbar.make(FormPage.parentLayer, retrofitError.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }

        }
    }

    private void addExpand(int i) {
        mExpandedPositionSet.add(i);
    }

    /**
     * Refreshing layout for Add more fields
     */
    private void refreshFormTenLayout(final LinearLayout xmlMainLinearLayer, final LinearLayout xmlScrollLayer, final int index) {
        // Appends to main_linear_layout the header from the basic data, one view per cached
        // comparison in list order, then the footer; callers add the add-more button and attach
        // the container. A part whose data is null is not drawn.
        FormComparison data = AppCacheManager.getInstance().getComparisonFormData();

        // Header View
        ComparisonFormHeaderData comparisonHeaderDataView = new ComparisonFormHeaderData(context);

        // Footer View
        ComparisonFormFooterData comparisonFooterDataView = new ComparisonFormFooterData(context);

        if (data != null && data.getBasicData() != null) {
            comparisonHeaderDataView.setBasicDataModel(data.getBasicData());
            comparisonHeaderDataView.setupLayout();
            main_linear_layout.addView(comparisonHeaderDataView);
        }
        if (data != null && data.getCompData() != null) {

            for (int i = 0; i < data.getCompData().size(); i++) {
                ComparisonFormData comparisonDataView = new ComparisonFormData(context);
                comparisonDataView.setCompDataModel(data.getCompData().get(i));
                comparisonDataView.setPosition(i);
                comparisonDataView.setupGridLayout();
                // Deleting a comparison edits the cached list in place and redraws the whole page
                // through the same steps as the add-more button.
                comparisonDataView.setCallback(new ComparisonFormListener() {
                    @Override
                    public void didDeleteItems(int index) {
                        FormComparison tempFormData = AppCacheManager.getInstance().getComparisonFormData();
                        List<CompDatum> tempCompData = tempFormData.getCompData();
                        // remove(int) drops by position, so index must be the comparison's place
                        // in the cached list.
                        tempCompData.remove(index);
                        tempFormData.setCompData(tempCompData);

                        // Refreshing using layout
                        removeExpand(9);
                        addExpand(9);
                        notifyDataSetChanged();

                        // Old views are cleared before refreshFormTenLayout appends, and the outer
                        // layer is cleared before the container is added again, since a view can
                        // have only one parent.
                        if (main_linear_layout.getChildCount() > 0) {
                            main_linear_layout.removeAllViews();
                        }
                        refreshFormTenLayout(xmlMainLinearLayerGlobal, scrollLayoutGlobal, 9);
                        if (xmlMainLinearLayerGlobal.getChildCount() > 0) {
                            xmlMainLinearLayerGlobal.removeAllViews();
                        }
                        main_linear_layout.addView(getCustomButton());
                        xmlMainLinearLayerGlobal.addView(main_linear_layout);

                        // Sizes are read only after the next layout pass, when the redrawn content
                        // has a real height. The listener removes itself so it runs once, stores
                        // the size in preferences and gives the scroll container the same width
                        // and height.
                        ViewTreeObserver vto = xmlMainLinearLayerGlobal.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int width = xmlMainLinearLayerGlobal.getWidth();
                                int height = xmlMainLinearLayerGlobal.getHeight();
                                xmlMainLinearLayerGlobal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                                GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));
                                scrollLayoutGlobal.getLayoutParams().height = height;
                                scrollLayoutGlobal.getLayoutParams().width = width;
                                scrollLayoutGlobal.requestLayout();
                            }
                        });
                    }
                });
                main_linear_layout.addView(comparisonDataView);
            }
        }

        // The footer is drawn from the same basic data as the header and always follows the last
        // comparison.
        if (data != null && data.getBasicData() != null) {
            comparisonFooterDataView.setBasicDataModel(data.getBasicData());
            comparisonFooterDataView.setupLayout();
            main_linear_layout.addView(comparisonFooterDataView);
        }



    }

    /**
     * display values based on Json parser
     */
    private void displayValuesBasedOnJsonParse(String jsonValues, final LinearLayout xmlMainLinearLayer, final LinearLayout xmlScrollLayer, int index) {
        // Builds the open row's widgets into main_linear_layout: position 9 from cached comparison
        // data, otherwise from jsonValues, or a "No Content" label when NO_FIELD_DATA is set. It
        // then attaches the container and sizes the scroll area after layout.
        if (main_linear_layout.getChildCount() > 0) {
            main_linear_layout.removeAllViews();
        }

        // The comparison page ignores jsonValues and NO_FIELD_DATA. Its containers are kept in the
        // global fields because the add-more and delete handlers redraw it outside getView.
        if (index == 9) {
            refreshFormTenLayout(xmlMainLinearLayer, xmlScrollLayer, index);
            // Add Button at last
            main_linear_layout.addView(getCustomButton());

            // Init
            xmlMainLinearLayerGlobal = xmlMainLinearLayer;
            scrollLayoutGlobal = xmlScrollLayer;
            xmlMainLinearLayer.addView(main_linear_layout);
            // The same one-shot sizing step as at the end of this method.
            ViewTreeObserver vto = xmlMainLinearLayer.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = xmlMainLinearLayer.getWidth();
                    int height = xmlMainLinearLayer.getHeight();
                    xmlMainLinearLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                    GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));
                    xmlScrollLayer.getLayoutParams().height = height;
                    xmlScrollLayer.getLayoutParams().width = width;
                    xmlScrollLayer.requestLayout();
                }
            });
            return;
        }


        // Any non-blank NO_FIELD_DATA, stored after a "No Fields" answer, replaces the whole form
        // with a single label.
        if (!GeneralUtils.isBlankOrNullString(GeneralUtils.getSecurePrefValues(context, "NO_FIELD_DATA"))) {
            LinearLayout linearLayout3 = new LinearLayout(context);
            staticTextViewCreation(linearLayout3, "No Content");
            main_linear_layout.addView(linearLayout3);
        } else {
            // The parsed form becomes mFormData. Save and the meter link look fields up in it by
            // index.
            mFormData = ObjectConversion.jsonIntoObject(jsonValues, FormData.class);
            if (mFormData != null) {
                // Types other than those matched below draw nothing for that field, and its index
                // is not used as any view id.
                for (int i = 0; i < mFormData.getDataForm().size(); i++) {
                    if (mFormData.getDataForm().get(i).getType().equalsIgnoreCase("text") ||
                            mFormData.getDataForm().get(i).getType().equalsIgnoreCase("textarea")) {
                        String textAreaValues = mFormData.getDataForm().get(i).getFieldName();
                        String modelValue = mFormData.getDataForm().get(i).getValue();
                        // Text field ids are split on "_" and the second part is the widget
                        // number: "7_4" gives 4. An id without that part, or with a non-numeric
                        // one, throws here.
                        String[] parts = mFormData.getDataForm().get(i).getFieldId().split("_");
                        int widgetId = Integer.parseInt(parts[1]);
                        // Fields starting with "7" numbered 1 to 39 are grouped in threes. Numbers
                        // not divisible by 3 are buffered; a multiple of 3 completes the row and
                        // draws it, so 7_4, 7_5, 7_6 become one row whose cell 6 shows the
                        // product. Each multiple of 3 must follow its two partners, since the row
                        // reads three entries.
                        if (mFormData.getDataForm().get(i).getFieldId().startsWith("7")) {
                            startsSevenBoolean = true;
                            if (widgetId > 0 && widgetId <= 39) {
                                if (widgetId % 3 == 0) {
                                    calculationTextViewTitleLst.add(textAreaValues);
                                    calculationEditTextValueLst.put(String.valueOf(widgetId), modelValue);
                                    calculationWidgetIdLst.add(widgetId);
                                    setEditText_Calculation(calculationEditTextValueLst, calculationTextViewTitleLst, calculationWidgetIdLst);
                                    calculationTextViewTitleLst.clear();
                                    calculationEditTextValueLst.clear();
                                    calculationWidgetIdLst.clear();
                                } else {
                                    calculationTextViewTitleLst.add(textAreaValues);
                                    calculationEditTextValueLst.put(String.valueOf(widgetId), modelValue);
                                    calculationWidgetIdLst.add(widgetId);
                                }
                            } else {
                                // Outside 1 to 39 the field is a single edit text whose view id is
                                // the widget number, not the field index.
                                setEditText(modelValue, textAreaValues, widgetId);

                            }

                        } else {
                            // Other text fields use the field index as view id, which
                            // findAllElements relies on to find the field id.
                            startsSevenBoolean = false;
                            setEditText(modelValue, textAreaValues, i);
                        }


                    } else if (mFormData.getDataForm().get(i).getType().equalsIgnoreCase("RG")) {
                        // Radio groups are not rendered
                    }

                    else if (mFormData.getDataForm().get(i).getType().equalsIgnoreCase("number")) {
                        String seekBarTitle = mFormData.getDataForm().get(i).getFieldName();
                        String value = mFormData.getDataForm().get(i).getValue();
                        // "number" fields become a seek bar holding their stored value.
                        setSeekBar(value, seekBarTitle, i);
                    } else if (mFormData.getDataForm().get(i).getType().equalsIgnoreCase("select")) {
                        List<String> optionList = mFormData.getDataForm().get(i).getOptions();
                        String spinnerTitle = mFormData.getDataForm().get(i).getFieldName();
                        String selected_values = mFormData.getDataForm().get(i).getValue();
                        // "select" fields become a drop-down over the field's options with the
                        // stored value preselected.
                        setSpinnerList(spinnerTitle, optionList, selected_values, i);
                    } else if (mFormData.getDataForm().get(i).getType().equalsIgnoreCase("check")) {
                        // The meter flags are parsed from their string form: only "true", in any
                        // case, gives true, and null gives false.
                        setCheckBox(mFormData.getDataForm().get(i).getValue(), mFormData.getDataForm().get(i).getFieldName(), i, Boolean.parseBoolean("" + mFormData.getDataForm().get(i).getOpenWater()), Boolean.parseBoolean("" + mFormData.getDataForm().get(i).getOpenElec()));
                    } else if (mFormData.getDataForm().get(i).getType().equalsIgnoreCase("toogle")) {
                        String toggleTitle = mFormData.getDataForm().get(i).getFieldName();
                        String toggleValue = mFormData.getDataForm().get(i).getValue();
                        // Switches are built only for the type string "toogle", exactly as written
                        // here.
                        setSwitch(toggleValue, toggleTitle, i);
                    }

                }

            }

        }

        // Attaching happens on every non-comparison path, including the "No Content" one.
        xmlMainLinearLayer.addView(main_linear_layout);
        ViewTreeObserver vto = xmlMainLinearLayer.getViewTreeObserver();
        // Sizes the scroll container once the new widgets have been laid out.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = xmlMainLinearLayer.getWidth();
                int height = xmlMainLinearLayer.getHeight();
                xmlMainLinearLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));
                xmlScrollLayer.getLayoutParams().height = height;
                xmlScrollLayer.getLayoutParams().width = width;
                xmlScrollLayer.requestLayout();
            }
        });

    }

    /**
     * Adds the add-more button. A click appends an empty comparison to the cached list, creating
     * an empty comparison page first when nothing is cached, then redraws the page into the global
     * containers, which the comparison build must already have set.
     */
    private void staticCustomButton(LinearLayout linearLayout)
    {
        Button button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(context.getString(R.string.comparisons_add_more));
        button.setBackground(context.getResources().getDrawable(R.drawable.background_button));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_effect));
        }
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing previous array
                FormComparison tempFormData = AppCacheManager.getInstance().getComparisonFormData();
                CompDatum newCompData = new CompDatum();
                List<CompDatum> tempCompData;
                // A cached page with a null list gets a new list, attached below through
                // setCompData.
                if (tempFormData == null || tempFormData.getCompData() == null) {
                    newCompData.setCompProps(new CompProps());
                    tempCompData = new ArrayList<>();
                } else {
                    tempCompData = tempFormData.getCompData();
                    newCompData.setCompProps(new CompProps());
                }
                // With nothing loaded, the comparison starts an empty comparison page, as the
                // server gives for a proposal without comparisons.
                if (tempFormData == null) {
                    tempFormData = new FormComparison();
                    tempFormData.setBasicData(new BasicData());
                    AppCacheManager.getInstance().setComparisonFormData(tempFormData);
                }
                tempCompData.add(newCompData);
                tempFormData.setCompData(tempCompData);


                // Refreshing using layout
                removeExpand(9);
                addExpand(9);
                notifyDataSetChanged();

                // The redraw steps match the delete handler in refreshFormTenLayout.
                if (main_linear_layout.getChildCount() > 0) {
                    main_linear_layout.removeAllViews();
                }
                refreshFormTenLayout(xmlMainLinearLayerGlobal, scrollLayoutGlobal, 9);
                if (xmlMainLinearLayerGlobal.getChildCount() > 0) {
                    xmlMainLinearLayerGlobal.removeAllViews();
                }
                main_linear_layout.addView(getCustomButton());
                xmlMainLinearLayerGlobal.addView(main_linear_layout);

                ViewTreeObserver vto = xmlMainLinearLayerGlobal.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = xmlMainLinearLayerGlobal.getWidth();
                        int height = xmlMainLinearLayerGlobal.getHeight();
                        xmlMainLinearLayerGlobal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        GeneralUtils.setSecurePrefValues(context, "FORM_WIDTH", String.valueOf(width));
                        GeneralUtils.setSecurePrefValues(context, "FORM_HEIGHT", String.valueOf(height));
                        scrollLayoutGlobal.getLayoutParams().height = height;
                        scrollLayoutGlobal.getLayoutParams().width = width;
                        scrollLayoutGlobal.requestLayout();
                    }
                });

            }
        });
        linearLayout.addView(button);

    }

    /**
     * Button creation
     */
    private CustomLinearLayout getCustomButton() {
        // Right-aligned holder for the add-more button. It sets margins on the shared
        // verticalAlignmentParams and uses that same object as its own params.
        CustomLinearLayout linearLayout = new CustomLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 0;
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.setLayoutParams(verticalAlignmentParams);
        staticCustomButton(linearLayout);

        return linearLayout;
    }

    /**
     * Spineer list creation
     *
     * @param spinnerName
     * @param optionList
     * @param selected_value
     * @param id
     */
    private void setSpinnerList(String spinnerName, List<String> optionList, String selected_value, int id) {
        // Draws a labelled drop-down whose view id is the field index, so findAllElements can map
        // the selection back to its field.
        CustomLinearLayout linearLayout3 = new CustomLinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 10;
        linearLayout3.setLayoutParams(verticalAlignmentParams);
        CustomLinearLayout linearLayout = new CustomLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.leftMargin = 15;
        verticalAlignmentParams.rightMargin = 15;
        linearLayout.setLayoutParams(verticalAlignmentParams);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        staticTextViewCreation(linearLayout3, spinnerName);
        final Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setId(id);
        // The adapter right-aligns the text of both the closed spinner and its drop-down rows.
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, optionList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // The later setTextDirection call wins, so the spinner's text runs right to left.
        spinner.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        spinner.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        spinner.setTextDirection(View.TEXT_DIRECTION_RTL);
        spinner.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall);
        linearLayout.setPadding(0, padding, 0, padding);
        // The stored value is matched by option text; ArrayAdapter.getPosition returns -1 when it
        // is not among the options.
        spinner.setSelection(spinnerArrayAdapter.getPosition(selected_value));
        linearLayout.addView(spinner);
        linearLayout3.addView(linearLayout);
        main_linear_layout.addView(linearLayout3);
    }

    /**
     * Text View creation
     *
     * @param linearLayout
     * @param textDisplay
     */
    private void staticTextViewCreation(LinearLayout linearLayout, String textDisplay) {
        // Adds a black label. It sets margins on the shared horizontalAlignmentParams and uses
        // that object, so those margins also apply to other views holding it.
        CustomTextView textView5 = new CustomTextView(context);
        textView5.setTextColor(Color.parseColor("#000000"));
        textView5.setText(textDisplay);
        textView5.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        textView5.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.rightMargin = 15;
        horizontalAlignmentParams.bottomMargin = 5;
        textView5.setLayoutParams(horizontalAlignmentParams);
        linearLayout.addView(textView5);
    }

    /**
     * Setting Edit text_value calculation
     *
     * @param modelValueEdit
     * @param textAreaValues
     */

    private void setEditText_Calculation(Map<String, String> modelValueEdit, ArrayList<String> textAreaValues, ArrayList<Integer> widgetIdLst) {
        // Draws one row of three labelled numeric cells for a completed triple. The lists must
        // hold at least three entries in id order: the first two cells are factors and the third
        // shows their product. Nothing is drawn when the title list is empty.
        if (textAreaValues.size() > 0) {
            CustomLinearLayout linearLayout3 = new CustomLinearLayout(context);
            linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
            // Replaces the shared horizontal params field with a weight-3 object, which builders
            // run later on the same page then use and change.
            horizontalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f);
            horizontalAlignmentParams.leftMargin = 15;
            horizontalAlignmentParams.rightMargin = 15;
            horizontalAlignmentParams.topMargin = 15;
            horizontalAlignmentParams.bottomMargin = 15;
            linearLayout3.setLayoutParams(horizontalAlignmentParams);

            for (int j = 0; j < 3; j++) {
                CustomLinearLayout linearLayout = new CustomLinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                verticalAlignmentParams.topMargin = 10;
                verticalAlignmentParams.bottomMargin = 10;
                verticalAlignmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.setLayoutParams(verticalAlignmentParams);

                CustomTextView textView5 = new CustomTextView(context);
                textView5.setTextColor(Color.BLACK);
                textView5.setText(textAreaValues.get(j));
                textView5.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                textView5.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                textView5.setTextDirection(View.TEXT_DIRECTION_RTL);
                // Label and field share cellParams, each weighted 0.5 inside its cell.
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
                textView5.setLayoutParams(cellParams);
                textView5.setPadding(5, 5, 5, 5);
                textView5.setGravity(Gravity.CENTER);

                final CustomEditText editText = new CustomEditText(context);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    editText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
                } else {
                    editText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
                }
                // The tag holds the row's whole value map, not the single value of this cell.
                editText.setTag(modelValueEdit);
                editText.setId(widgetIdLst.get(j));
                // The initial text is looked up by the id as a string, matching the keys
                // displayValuesBasedOnJsonParse put in the map.
                editText.setText(modelValueEdit.get(widgetIdLst.get(j).toString()));
                editText.setSingleLine(true);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                editText.setTextDirection(View.TEXT_DIRECTION_RTL);
                editText.setTextColor(Color.BLACK);
                int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
                editText.setPadding(padding, padding, padding, padding);
                editText.setLayoutParams(cellParams);

                // Registering each cell lets TextWatch find its row partners by id; the watcher is
                // attached to all three cells.
                if (widgetIdLst.get(j) > 0 && widgetIdLst.get(j) <= 39) {
                    lstEDId.put(widgetIdLst.get(j).toString(), editText);

                    editText.addTextChangedListener(new TextWatch(editText, widgetIdLst.get(j)));

                    editText.setFocusableInTouchMode(true);
                }

                // The third field of each row holds the computed product
                if (j == 2) {
                    // The product cell is dimmed and cannot be typed in; only TextWatch changes
                    // its text.
                    editText.setEnabled(false);
                    editText.setAlpha(0.7f);
                } else {
                    editText.setEnabled(true);
                    editText.setAlpha(1.0f);
                }
                linearLayout.addView(textView5);
                linearLayout.addView(editText);
                linearLayout3.addView(linearLayout);
            }
            main_linear_layout.addView(linearLayout3);
        }
    }


    /**
     * Recomputes a row's product when one of its factor cells changes. Ids 3k+1 and 3k+2 are the
     * factors and 3k+3 the product, so cells 4 and 5 feed cell 6.
     */
    private class TextWatch implements TextWatcher {
        private EditText edit;
        private int widget_id;

        private TextWatch(EditText e, int id) {
            this.edit = e;
            widget_id = id;

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sq, int start, int before, int count) {
            if (widget_id > 0 && widget_id <= 39) {
                // Only the field the user is typing in runs the product. The product field is filled
                // with setText and is disabled, so it never has focus, and its own change does not
                // start another calculation.
                if (lstEDId.get(String.valueOf(widget_id)).hasFocus()) {
                    try {
                        // First factor pairs with the next id: typing 12 in cell 4 while cell 5
                        // holds 3 sets cell 6 to 36. A product id, divisible by 3, matches neither
                        // branch.
                        if (widget_id % 3 == 1) {
                            int a = lstEDId.get(String.valueOf(widget_id + 0)).getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(lstEDId.get(String.valueOf(widget_id + 0)).getText().toString());
                            int b = lstEDId.get(String.valueOf(widget_id + 1)).getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(lstEDId.get(String.valueOf(widget_id + 1)).getText().toString());
                            // An empty factor counts as 0. The product is plain int multiplication,
                            // so large factors wrap past Integer.MAX_VALUE. A factor that parseInt
                            // cannot read, such as one with too many digits, is caught below.
                            lstEDId.get(String.valueOf(widget_id + 2)).setText("" + a * b);
                        } else if (widget_id % 3 == 2) {
                            // Second factor pairs with the id before it, and the product is the
                            // next id, so cell 5 writes cell 6.
                            int a = lstEDId.get(String.valueOf(widget_id + 0)).getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(lstEDId.get(String.valueOf(widget_id + 0)).getText().toString());
                            int b = lstEDId.get(String.valueOf(widget_id - 1)).getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(lstEDId.get(String.valueOf(widget_id - 1)).getText().toString());

                            lstEDId.get(String.valueOf(widget_id + 1)).setText("" + a * b);
                        }
                    } catch (NumberFormatException e) {
                        // A factor parseInt cannot read leaves the product unchanged
                    }
                }
            }

        }

        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Draws a labelled single-line text field with the given view id and registers it in lstEDId
     * under that id; the keyboard's Next action moves focus on.
     */
    private void setEditText(String modelValueEdit, final String textAreaValues, final int editTextId) {
        CustomLinearLayout linearLayout3 = new CustomLinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 10;
        linearLayout3.setLayoutParams(verticalAlignmentParams);
        staticTextViewCreation(linearLayout3, textAreaValues);
        final CustomEditText editText = new CustomEditText(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
        } else {
            editText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        }
        // The tag keeps the value the field was built with.
        editText.setTag(modelValueEdit);
        editText.setId(editTextId);
        editText.setText(modelValueEdit);
        lstEDId.put(String.valueOf(editTextId), editText);
        Log.i("==editTextId==>>", "===" + editTextId);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        editText.setGravity(Gravity.START);
        editText.setTextColor(Color.parseColor("#000000"));
        // Margins set here also reach every other view holding the shared horizontal params.
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.rightMargin = 15;
        editText.setLayoutParams(horizontalAlignmentParams);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        editText.setPadding(padding, padding, padding, padding);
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
        linearLayout3.addView(editText);
        main_linear_layout.addView(linearLayout3);
    }

    /**
     * check box creation
     *
     * @param modelValueEdit
     * @param textAreaValues
     * @param checkBoxId
     * @param openWaterBoolean
     * @param openElecBoolean
     */
    private void setCheckBox(final String modelValueEdit, String textAreaValues, int checkBoxId,
                             final boolean openWaterBoolean, final boolean openElecBoolean) {
        // Draws a check box with the field index as id and, when either meter flag is set, a link
        // that opens the meter dialog.
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout3.setLayoutParams(horizontalAlignmentParams);


        // Tint follows the enabled state: disabled boxes use colorPrimary, enabled ones
        // colorPrimaryDark; before Lollipop the compat helper applies the list.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled} //enabled
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.colorPrimary), //disabled
                        ContextCompat.getColor(context, R.color.colorPrimaryDark) //enabled
                }
        );

        final AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
        checkBox.setText(textAreaValues);
        checkBox.setId(checkBoxId);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        } else {
            checkBox.setButtonTintList(colorStateList);
        }
        checkBox.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        checkBox.setTextColor(Color.parseColor("#000000"));
        checkBox.setLayoutParams(horizontalAlignmentParams);

        // Only "0" and "on" set the state; any other value leaves the new box unchecked.
        if ("0".equalsIgnoreCase(modelValueEdit)) {
            checkBox.setChecked(false);
        } else if ("on".equalsIgnoreCase(modelValueEdit)) {
            checkBox.setChecked(true);
        }
        linearLayout3.addView(checkBox);

        if (openWaterBoolean || openElecBoolean) {
            final CustomTextView mCustomTextView = new CustomTextView(context);
            mCustomTextView.setTextColor(Color.parseColor("#0000EE"));
            SpannableString content = new SpannableString("عدد العدادات");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            // The link shares the check box's id, which is the field index, so the click handler
            // can read that field's flags again from mFormData.
            mCustomTextView.setId(checkBoxId);
            mCustomTextView.setText(content);
            mCustomTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            mCustomTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            horizontalAlignmentParams.leftMargin = 15;
            horizontalAlignmentParams.bottomMargin = 5;
            mCustomTextView.setLayoutParams(horizontalAlignmentParams);
            linearLayout3.addView(mCustomTextView);

            // Choices 0 to 50 inclusive, 51 entries, handed to the meter dialog.
            List<String> values = new ArrayList<>();
            for (int i = 0; i <= 50; i++) {
                values.add("" + i);
            }

            final List<String> finalValues = values;
            mCustomTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags are read again from mFormData at click time, so they follow the page
                    // parsed last rather than the values this link was built with.
                    boolean openWaterFlag = Boolean.parseBoolean("" + mFormData.getDataForm().get(mCustomTextView.getId()).getOpenWater());
                    boolean openElecFlag = Boolean.parseBoolean("" + mFormData.getDataForm().get(mCustomTextView.getId()).getOpenElec());
                    showPopUpValues(openWaterFlag, openElecFlag, finalValues);
                }
            });

        }


        main_linear_layout.addView(linearLayout3);
    }


    /**
     * set Alert for Custom Alert Dailog
     */
    private void showPopUpValues(boolean openWaterFlag, boolean openElecFlag, List<String> values) {
        // When both flags are set, the water title and water save are used; the electricity path
        // runs only when the water flag is false.
        final CustomAlertDialog mAlert = new CustomAlertDialog(context, values, openWaterFlag, false);
        if (openWaterFlag) {
            mAlert.setTitle(context.getResources().getString(R.string.water_meter));
        } else {
            mAlert.setTitle(context.getResources().getString(R.string.elect_meter));
        }

        mAlert.setMessage(context.getResources().getString(R.string.detail_encounter));
        mAlert.setPositveButton(context.getResources().getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are gathered from the dialog's container after it is dismissed and then
                // posted by the dialog's own save call.
                mAlert.dismiss();
                mAlert.findAllElements(mAlert.container);
                if (openWaterFlag) {
                    mAlert.saveWaterDetailsServiceCall();
                } else {
                    mAlert.saveElectricityDetailsServiceCall();
                }
            }
        });
        mAlert.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
            }
        });
        mAlert.show();
    }

    /**
     * toggling the text for True or false
     *
     * @param modelValueEdit
     * @param textAreaValues
     * @param switchId
     */
    private void setSwitch(final String modelValueEdit, String textAreaValues, int switchId) {
        // Draws a switch with the field index as id; "0" and "on" set its state as for check
        // boxes, and findAllElements saves the same two values back.
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout3.setLayoutParams(horizontalAlignmentParams);
        Switch switchButton = new Switch(context);
        switchButton.setId(switchId);
        switchButton.setText(textAreaValues);
        switchButton.setTextColor(Color.parseColor("#000000"));
        switchButton.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        switchButton.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // The later layout direction call wins, so the switch lays out right to left.
        switchButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        switchButton.setLayoutParams(horizontalAlignmentParams);
        if ("0".equalsIgnoreCase(modelValueEdit)) {
            switchButton.setChecked(false);
        } else if ("on".equalsIgnoreCase(modelValueEdit)) {
            switchButton.setChecked(true);
        }
        linearLayout3.addView(switchButton);
        main_linear_layout.addView(linearLayout3);
    }

    /**
     * seek bar creation
     *
     * @param value
     * @param title
     * @param seekId
     */
    private void setSeekBar(String value, String title, int seekId) {
        // Draws a labelled seek bar from 0 to 100 with the field index as id. An empty value
        // starts at 0; any other is parsed with parseInt, so non-numeric text throws, and
        // setProgress keeps the result within 0 to 100.
        CustomLinearLayout linearLayout3 = new CustomLinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        linearLayout3.setLayoutParams(verticalAlignmentParams);
        staticTextViewCreation(linearLayout3, title);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(seekId);
        seekBar.setMax(100);
        seekBar.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        seekBar.setLayoutParams(horizontalAlignmentParams);
        if ("".equalsIgnoreCase(value)) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress(Integer.parseInt(value));
        }
        linearLayout3.addView(seekBar);
        main_linear_layout.addView(linearLayout3);
    }

}
