/*
 * Dialog that lets the user pick a meter count from a spinner and edit one reading per meter, for
 * water or electricity data. On creation it starts a Retrofit request for the proposal's saved
 * readings. The success callback moves the spinner to the saved count and queues the readings, and
 * the spinner listener then rebuilds the input fields through setEditText. The caller collects the
 * typed values with findAllElements and then calls a save method, which posts the collected map.
 * Title, message and both buttons must be set before the dialog is first shown, because onCreate
 * reads them only once.
 */
package com.pritelor.system.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomEditText;
import com.pritelor.system.customwidgets.CustomLinearLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.FormWater;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.SavePopWaterElect;
import com.pritelor.system.webservices.RetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class used for custom alert dialog or GeneralUtils alert dialog
 * <p>
 * The layout used for this class is custom_alert.xml
 */
@SuppressWarnings("deprecation")
public class CustomAlertDialog extends Dialog {

    private String mAlertTitle, mAlertMessage, btYesText, btNoText;
    private View.OnClickListener btYesListener = null, btNoListener = null;
    private List<String> counterLst = new ArrayList<>();
    /**
     * Readings waiting to become fields. They are filled by the service callbacks or padded with
     * blanks by the listener, and emptied by setEditText once the fields exist.
     */
    private List<String> mCountDetailsLst = new ArrayList<>();
    private Spinner mSpinner;
    /**
     * Saved count from the last successful fetch, also used as the spinner position to select.
     */
    private int mListCounter = 0;
    public LinearLayout container;
    public LinearLayout mContainer1;
    private Context cont;
    private LinearLayout.LayoutParams horizontalAlignmentParams, verticalAlignmentParams;
    private Login loginInfo;
    private android.widget.ProgressBar progress;
    /**
     * When isServiceCall is true, a selection with no queued readings pads blank entries. It
     * becomes true after the first selection and is never reset, so a false start only affects
     * that first selection.
     */
    private boolean isWaterEnabled, isServiceCall;
    /**
     * Spinner position whose fields are shown. The spinner may report the same selection again
     * after a layout pass, which must not replace the loaded meters with blanks.
     */
    private int shownPosition = -1;
    /**
     * Maps "input_<id>" keys to typed text. It is filled only by findAllElements and emptied
     * whenever the fields are rebuilt.
     */
    private Map<String, String> formPageElements = new HashMap<>();

    /**
     * countList becomes the spinner entries; isWaterEnabled picks which service is fetched in
     * onCreate.
     */
    public CustomAlertDialog(Context context, List<String> countList, boolean isWaterEnabled, boolean isServiceCall) {
        super(context);
        cont = context;
        counterLst = countList;
        this.isWaterEnabled = isWaterEnabled;
        this.isServiceCall = isServiceCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert);
        mSpinner = findViewById(R.id.counter);
        progress = findViewById(R.id.progress_view);
        CustomTextView title = findViewById(R.id.title);
        // getTitle() here returns this class's String title, stored by setTitle(String) before the
        // dialog is shown.
        title.setText(getTitle());
        CustomTextView heading = findViewById(R.id.heading);
        heading.setText(getMessage());
        Button text_yes = findViewById(R.id.save);
        Button text_no = findViewById(R.id.cancel);

        text_yes.setText(btYesText);
        text_no.setText(btNoText);

        text_yes.setOnClickListener(btYesListener);
        text_no.setOnClickListener(btNoListener);

        container = findViewById(R.id.dynamicLayer);
        horizontalAlignmentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        horizontalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;

        verticalAlignmentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 2);
        verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;

        loginInfo = GeneralUtils.getLoginPageDetails(cont);
        // The fetch starts before the spinner gets its adapter, and its callback runs later on the
        // main thread, after onCreate has returned. With a blank user id nothing is fetched, and
        // fields appear only once the user picks a count.
        if (isWaterEnabled) {
            waterInfoServiceCall();
        } else {
            electInfoServiceCall();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(cont,
                android.R.layout.simple_spinner_item, counterLst);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mSpinner.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Example: the initial selection 0 and then the fetched count 2 each build the
                // fields once, and a repeated report of 2 is ignored.
                if (position == shownPosition) {
                    return;
                }
                shownPosition = position;
                if (isServiceCall) {
                    // With nothing queued, one blank is added per position, so position 3 gives
                    // three empty fields. Readings queued by a fetch are used as they are,
                    // whatever their number.
                    if (GeneralUtils.isEmptyList(mCountDetailsLst)) {
                        for (int i = 0; i < position; i++) {
                            mCountDetailsLst.add("");
                        }
                    }
                }
                setEditText();
                isServiceCall = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void waterInfoServiceCall() {
        if (!GeneralUtils.isBlankOrNullString(loginInfo.getUser_id())) {
            progress.setVisibility(View.VISIBLE);
            String mProposalId = GeneralUtils.getSecurePrefValues(cont, "PROPOSAL_ID").replace("\"", "");

            // Water readings are queued in full as returned; unlike the electricity call, the
            // count neither limits nor pads them.
            RetrofitManager.getInstance().GetWaterService(mProposalId, new Callback<FormWater>() {
                @Override
                public void success(FormWater formWater, Response response) {
                    progress.setVisibility(View.GONE);
                    // The whole response is cached under "FORM_WATER", the same key the
                    // electricity call uses.
                    GeneralUtils.putSecurePrefValues(cont, "FORM_WATER", formWater);
                    // A non-numeric count throws NumberFormatException here, before any reading is
                    // queued.
                    mListCounter = Integer.parseInt(formWater.getCount());
                    // The spinner position equals the count. The listener is notified on a later
                    // layout pass, so the readings added next are already queued when setEditText
                    // reads them.
                    mSpinner.setSelection(mListCounter);
                    mCountDetailsLst.addAll(formWater.getCountDetails());
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void electInfoServiceCall() {
        if (!GeneralUtils.isBlankOrNullString(loginInfo.getUser_id())) {
            progress.setVisibility(View.VISIBLE);
            String mPropID = GeneralUtils.getSecurePrefValues(cont, "PROPOSAL_ID").replace("\"", "");

            RetrofitManager.getInstance().GetElectricityService(mPropID, new Callback<FormWater>() {
                @Override
                public void success(FormWater formWater, Response response) {
                    progress.setVisibility(View.GONE);
                    GeneralUtils.putSecurePrefValues(cont, "FORM_WATER", formWater);
                    mListCounter = Integer.parseInt(formWater.getCount());
                    mSpinner.setSelection(mListCounter);
                    try {
                        // Exactly mListCounter entries are queued, with missing ones padded as
                        // blanks. Example: count "3" with details ["12", "40"] gives ["12", "40",
                        // ""], and a count of 0 queues nothing.
                        for (int i = 0; i < mListCounter; i++) {
                            if (!GeneralUtils.isEmptyList(formWater.getCountDetails()) && formWater.getCountDetails().size() > i) {
                                mCountDetailsLst.add(formWater.getCountDetails().get(i));
                            } else {
                                mCountDetailsLst.add("");
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException arrayIndexException) {
                        mCountDetailsLst.add("");
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progress.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * EditText creation
     */
    private void setEditText() {
        // The previous field group is replaced as a whole, so the dialog only ever holds one set
        // of fields, and values walked from the old fields are dropped with them.
        container.removeView(mContainer1);
        formPageElements.clear();
        container.invalidate();

        // A fresh group is made on each rebuild and removed at the start of the next call.
        mContainer1 = new CustomLinearLayout(cont);

        for (int i = 0; i < mCountDetailsLst.size(); i++) {
            mContainer1.setOrientation(LinearLayout.VERTICAL);
            verticalAlignmentParams.topMargin = 10;
            verticalAlignmentParams.bottomMargin = 10;
            mContainer1.setLayoutParams(verticalAlignmentParams);

            // The label is the counter string, a space and the 1-based index, so the first field's
            // label ends in "1".
            staticTextViewCreation(mContainer1, cont.getResources().getString(R.string.counter) + " " + (i + 1));

            final EditText edittext = new CustomEditText(cont);
            // setBackground exists only from API 16, so older releases use setBackgroundDrawable,
            // which the class-level SuppressWarnings covers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                edittext.setBackgroundDrawable(ContextCompat.getDrawable(cont, R.drawable.editext_border));
            } else {
                edittext.setBackground(ContextCompat.getDrawable(cont, R.drawable.editext_border));
            }
            // Ids run from 1 to n in field order, so findAllElements reports the fields as
            // "input_1" through "input_n".
            edittext.setId((i + 1));

            // A null reading gives an empty field.
            if (!GeneralUtils.isEmptyList(mCountDetailsLst) && !GeneralUtils.isNullObj(mCountDetailsLst.get(i))) {
                edittext.setText(mCountDetailsLst.get(i));
            } else {
                edittext.setText("");
            }
            edittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            edittext.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            edittext.setTextColor(Color.parseColor("#000000"));

            edittext.setGravity(Gravity.START);
            int dimenValue = cont.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
            edittext.setPadding(dimenValue, dimenValue, dimenValue, dimenValue);
            mContainer1.addView(edittext);
        }

        container.addView(mContainer1);
        // The queue is consumed here. The next selection starts from an empty list and, since
        // isServiceCall is true, pads blanks for its position, so fetched readings are shown only
        // once.
        mCountDetailsLst.clear();
        isServiceCall = true;
    }

    /**
     * Creating static TextView
     */
    private void staticTextViewCreation(LinearLayout view, String strText) {
        CustomTextView label = new CustomTextView(cont);
        label.setTextColor(Color.parseColor("#000000"));
        label.setText(strText);
        label.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The same params object is shared by every label and changed on each call, so any change
        // to these margins also applies to labels already added.
        horizontalAlignmentParams.leftMargin = 15;
        horizontalAlignmentParams.rightMargin = 15;
        horizontalAlignmentParams.bottomMargin = 5;
        label.setLayoutParams(horizontalAlignmentParams);
        view.addView(label);
    }

    public String getTitle() {
        return mAlertTitle;
    }

    /**
     * This overload takes a String, so a String argument picks it: the text is stored for onCreate
     * rather than applied to the window title.
     */
    public void setTitle(String title) {
        this.mAlertTitle = title;
    }

    public String getMessage() {
        return mAlertMessage;
    }

    public void setMessage(String message) {
        this.mAlertMessage = message;
    }

    /**
     * Dismisses first, then stores the text and listener. They reach the button only in onCreate,
     * so changes made after the first show do not reach the visible button.
     */
    public void setPositveButton(String btnName, View.OnClickListener listener) {
        this.dismiss();
        this.btYesText = btnName;
        this.btYesListener = listener;
    }

    /**
     * Same rules as setPositveButton, for the cancel button.
     */
    public void setNegativeButton(String btnName, View.OnClickListener listener) {
        this.dismiss();
        this.btNoText = btnName;
        this.btNoListener = listener;
    }

    /**
     * Walks the view tree recursively and records each EditText under "input_<id>", storing an
     * empty string when it is blank. A repeated id overwrites the earlier entry. Entries from
     * earlier walks stay in the map until a new selection rebuilds the fields, and the save calls
     * send the map as it stands.
     */
    public void findAllElements(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (!GeneralUtils.isBlankOrNullString(editText.getText().toString())) {
                    formPageElements.put("input_" + editText.getId(), editText.getText().toString());
                } else {
                    formPageElements.put("input_" + editText.getId(), "");
                }
            }
            // EditText is not a ViewGroup, so only layouts are descended into, at any depth.
            if (view instanceof ViewGroup) {
                findAllElements((ViewGroup) view);
            }
        }
    }

    /**
     * Requires onCreate to have run, because loginInfo is set there, and findAllElements to have
     * filled formPageElements. The count sent is the map size as a string: three fields give "3",
     * and a map not walked since the last rebuild sends "0".
     */
    public void saveWaterDetailsServiceCall() {
        if (!GeneralUtils.isBlankOrNullString(loginInfo.getUser_id())) {
            String mPropID = GeneralUtils.getSecurePrefValues(cont, "PROPOSAL_ID").replace("\"", "");

            RetrofitManager.getInstance().SaveWaterInformation("" + formPageElements.size(), mPropID, formPageElements, new Callback<SavePopWaterElect>() {
                @Override
                public void success(SavePopWaterElect values, Response response) {
                    // The shared progress indicator is dismissed on success and on failure alike.
                    ProgressBar.dismissProgress();
                    String msg = values.getMessage();
                    if ("saved".equalsIgnoreCase(msg)) {
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    ProgressBar.dismissProgress();
                    // On failure, the Retrofit error text is shown in a long toast.
                    Toast.makeText(cont, retrofitError.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Same rules as the water save: the same map and map size are sent to the electricity service.
     */
    public void saveElectricityDetailsServiceCall() {
        if (!GeneralUtils.isBlankOrNullString(loginInfo.getUser_id())) {
            String mPropID = GeneralUtils.getSecurePrefValues(cont, "PROPOSAL_ID").replace("\"", "");

            RetrofitManager.getInstance().SaveElectInformation("" + formPageElements.size(), mPropID, formPageElements, new Callback<SavePopWaterElect>() {
                @Override
                public void success(SavePopWaterElect values, Response response) {
                    ProgressBar.dismissProgress();

                    String msg = values.getMessage();
                    if ("saved".equalsIgnoreCase(msg)) {

                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    ProgressBar.dismissProgress();
                    Toast.makeText(cont, retrofitError.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
