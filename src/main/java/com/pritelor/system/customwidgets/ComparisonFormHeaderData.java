/*
 * Builds a comparison form header from a saved layout and fills it with fields that read from and
 * write back to a BasicData model. setBasicDataModel must be called before setupLayout, because
 * setupLayout and the row builders read the model while creating the views. setupLayout adds a
 * horizontal row holding a label and edit texts 11 and 12, then a labelled spinner with id 13. The
 * text watchers and the spinner listener copy each user change into the same model object. The row
 * builders share two mutable LayoutParams templates, so each builder sets the margins it needs
 * right before using them.
 */
package com.pritelor.system.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.dto.BasicData;
import com.pritelor.system.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class ComparisonFormHeaderData extends RelativeLayout {
    LinearLayout container = null;
    Context context;
    /**
     * Shared, mutable templates. Each builder writes the margins it needs just before using one,
     * because another builder may have changed them since the last use.
     */
    private LinearLayout.LayoutParams verticalAlignmentParams;
    private LinearLayout.LayoutParams horizontalAlignmentParams;
    /**
     * Read while the views are built and written by the edit-text watchers and the spinner
     * listener, so it must not be null when setupLayout runs.
     */
    BasicData basicDataModel;

    public ComparisonFormHeaderData(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ComparisonFormHeaderData(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ComparisonFormHeaderData(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        // With this view as the root, the inflated layout is attached as its child and inflate
        // returns this view, so container is looked up among the inflated children.
        View view = inflate(getContext(), R.layout.layout_comparisons_header_view, this);
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        container = (LinearLayout) view.findViewById(R.id.container);
        verticalAlignmentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;
        // The header label and both edit texts take this weight of 3, so they split the row's
        // spare width evenly.
        horizontalAlignmentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
        horizontalAlignmentParams.leftMargin = 5;
        horizontalAlignmentParams.rightMargin = 5;
    }

    /**
     * Appends the header row and then the spinner block to container; each call adds another copy
     * of both.
     */
    public void setupLayout() {
        container.addView(getCustomTextView(0, "", ""));
        List<String> spinnerStringArray = new ArrayList<>();
        spinnerStringArray.add(context.getResources().getString(R.string.comparisons_header_dropdown_type1));
        spinnerStringArray.add(context.getResources().getString(R.string.comparisons_header_dropdown_type2));
        spinnerStringArray.add(context.getResources().getString(R.string.comparisons_header_dropdown_type3));
        String selectedValue = GeneralUtils.checkNil(basicDataModel.getInputId913());
        int spinnerValue = 0;
        // Falls back to the first option when the saved value is not one of the three strings. For
        // example, a saved value equal to the type2 string gives index 1, and an unknown or empty
        // value gives 0.
        if (spinnerStringArray.contains(selectedValue))
            spinnerValue = spinnerStringArray.indexOf(selectedValue);
        // The spinner gets id 13, and the preselected string is passed in by value rather than by
        // index.
        container.addView(getCustomSpinner(context.getResources().getString(R.string.comparisons_header_dropdown),
                spinnerStringArray, spinnerStringArray.get(spinnerValue), 13));
    }

    private CustomLinearLayout getCustomTextView(int labelNo, String hintLabel, String staticLabel) {
        CustomLinearLayout custom_Layout = new CustomLinearLayout(context);
        custom_Layout.setOrientation(CustomLinearLayout.HORIZONTAL);
        // Resets the margins that getCustomSpinner sets to 5, so this row sits flush.
        verticalAlignmentParams.topMargin = 0;
        verticalAlignmentParams.bottomMargin = 0;
        // Takes a copy, so later writes to the shared template do not reach this row.
        custom_Layout.setLayoutParams(new LinearLayout.LayoutParams(verticalAlignmentParams));
        staticTextViewCreation(custom_Layout, context.getResources().getString(R.string.comparisons_header));
        // Id 11 ties this field to InputId911 in the watcher's switch, and id 12 ties the next one
        // to InputId912.
        custom_Layout.addView(getEditText(11, GeneralUtils.checkNil(basicDataModel.getInputId911()), ""));
        custom_Layout.addView(getEditText(12, GeneralUtils.checkNil(basicDataModel.getInputId912()), ""));
        return custom_Layout;
    }

    private CustomEditText getEditText(final int id, String value, String hint) {
        final CustomEditText mEdiText = new CustomEditText(context);
        // setBackground exists only from Jelly Bean on, so older versions use the older
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mEdiText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
        } else {
            mEdiText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        }
        // The watcher switches on this id, so only 11 and 12 reach the model; any other id leaves
        // the model unchanged.
        mEdiText.setTag(id);
        mEdiText.setId(id);
        mEdiText.setText(value);
        mEdiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mEdiText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // Text direction ends as RTL, since that call comes last.
        mEdiText.setTextDirection(View.TEXT_DIRECTION_RTL);
        mEdiText.setGravity(Gravity.START);
        mEdiText.setTextColor(Color.parseColor("#000000"));
        horizontalAlignmentParams.leftMargin = 5;
        horizontalAlignmentParams.rightMargin = 5;
        mEdiText.setLayoutParams(new LinearLayout.LayoutParams(horizontalAlignmentParams));
        // Converts the dimension resource to whole pixels and applies it to all four sides.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        mEdiText.setPadding(padding, padding, padding, padding);
        // The watcher is added after setText, so the initial value is not written back into the
        // model; only later edits are.
        mEdiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currentString = editable.toString();
                // Routes the whole current text to the model field that matches this field's id.
                switch (mEdiText.getId()) {
                    case 11:
                        basicDataModel.setInputId911(currentString);
                        break;
                    case 12:
                        basicDataModel.setInputId912(currentString);
                        break;
                }

                ComparisonFormHeaderData formHeaderDataInstance = new ComparisonFormHeaderData(context);
                formHeaderDataInstance.setBasicDataModel(basicDataModel);
            }
        });
        return mEdiText;
    }

    /**
     * Adds a black label, aligned to the start and centred vertically, to the given layout, with
     * margins of 10 on both sides.
     */
    private void staticTextViewCreation(LinearLayout mLinear, String label) {
        CustomTextView mTextView = new CustomTextView(context);
        mTextView.setTextColor(Color.parseColor("#000000"));
        mTextView.setText(label);
        mTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        horizontalAlignmentParams.leftMargin = 10;
        horizontalAlignmentParams.rightMargin = 10;
        // Attaches the shared template object itself, not a copy as getEditText does.
        mTextView.setLayoutParams(horizontalAlignmentParams);
        mLinear.addView(mTextView);
    }

    /**
     * Builds a vertical block: the label on top, then a bordered box holding the dropdown spinner.
     * The spinner's choice is written to InputId913.
     */
    private CustomLinearLayout getCustomSpinner(String label, final List<String> spinnerArray, String selectedItem, int id) {
        CustomLinearLayout custom_Layout = new CustomLinearLayout(context);
        custom_Layout.setOrientation(CustomLinearLayout.VERTICAL);
        // Sets the 5-pixel top and bottom margins that getCustomTextView resets to 0.
        verticalAlignmentParams.topMargin = 5;
        verticalAlignmentParams.bottomMargin = 5;
        custom_Layout.setLayoutParams(new LinearLayout.LayoutParams(verticalAlignmentParams));
        CustomLinearLayout linear = new CustomLinearLayout(context);
        linear.setOrientation(CustomLinearLayout.VERTICAL);
        verticalAlignmentParams.leftMargin = 5;
        verticalAlignmentParams.rightMargin = 5;
        linear.setLayoutParams(verticalAlignmentParams);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        linear.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        staticTextViewCreation(custom_Layout, label);
        Spinner mSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        mSpinner.setId(id);
        // Both overrides right-align the item text, in the closed spinner and in the open list.
        // The cast works because both built-in layouts used here are text views.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, spinnerArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                ((TextView) mView).setGravity(Gravity.RIGHT);
                return mView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                ((TextView) mView).setGravity(Gravity.RIGHT);
                return mView;
            }
        };
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes spinnerArray, the same list that backs the adapter, so it
                // maps to the string that is shown.
                String selectedItem = spinnerArray.get(position);
                basicDataModel.setInputId913(selectedItem);

                ComparisonFormHeaderData formHeaderDataInstance = new ComparisonFormHeaderData(context);
                formHeaderDataInstance.setBasicDataModel(basicDataModel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerArrayAdapter);
        mSpinner.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // Layout direction ends as RTL, since that call comes last.
        mSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSpinner.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall);
        linear.setPadding(0, padding, 0, padding);
        // selectedItem comes from spinnerArray, so it is found in the adapter. For example, the
        // type2 string gives position 1.
        int spinnerPosition = spinnerArrayAdapter.getPosition(selectedItem);
        mSpinner.setSelection(spinnerPosition);
        linear.addView(mSpinner);
        custom_Layout.addView(linear);
        return custom_Layout;
    }

    /**
     * Keeps the reference, not a copy, so edits made in this view show up in the object the caller
     * holds.
     */
    public void setBasicDataModel(BasicData basicDataModel) {
        this.basicDataModel = basicDataModel;
    }
}
