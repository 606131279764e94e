/*
 * Builds a footer holding one offers dropdown whose choice is stored in basicDataModel's
 * InputId98. init inflates the header layout and finds its container. setupLayout then reads the
 * stored value, selects the matching entry of the offers_dropdown array and adds the spinner.
 * setBasicDataModel must be called before setupLayout, which reads the model directly. A second
 * builder lays out a label with two edit texts tied to the model's 911 and 912 fields.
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

import java.util.Arrays;
import java.util.List;

public class ComparisonFormFooterData extends RelativeLayout {

    Context context;
    LinearLayout container= null;
    /**
     * Shared record, read in setupLayout and written by every listener here, so it must be set
     * first.
     */
    BasicData basicDataModel;

    /**
     * Shared by each label and edit text built here. The label receives this same object, so
     * margin changes made for one view reach the others that hold it.
     */
    private LinearLayout.LayoutParams horizontalAlignmentParams;
    private LinearLayout.LayoutParams verticalAlignmentParams;

    public ComparisonFormFooterData(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ComparisonFormFooterData(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ComparisonFormFooterData(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init(){

        // Inflating with this view as root attaches the layout here and returns this view, so
        // findViewById searches this widget's children.
        final View view = inflate(getContext(), R.layout.layout_comparisons_header_view, this);
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        container = (LinearLayout) view.findViewById(R.id.container);

        // Weight 1 for cell wrappers, weight 3 for labels and edit texts.
        verticalAlignmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;
        horizontalAlignmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
        horizontalAlignmentParams.leftMargin = 5;
        horizontalAlignmentParams.rightMargin = 5;

    }

    /**
     * Adds the single offers dropdown, preselected from the model's stored InputId98 value.
     */
    public void setupLayout() {

        List<String> arrayItems = Arrays.asList(context.getResources().getStringArray(R.array.offers_dropdown));
        String value = GeneralUtils.checkNil(basicDataModel.getInputId98());

        // A stored value not found in the array, such as an empty one, keeps the first option
        // selected.
        int selectionIndex = 0;

        if (arrayItems.contains(value)){
            selectionIndex = arrayItems.indexOf(value);
        }

        // 13 becomes only the spinner's view id. The model field is fixed by the listener in
        // getCustomSpinner.
        container.addView(getCustomSpinner(context.getResources().getString(R.string.comparisons_offers_dropdown), arrayItems, arrayItems.get(selectionIndex), 13));

    }

    /**
     * Lays out a header label beside two edit texts. They are fixed to ids 11 and 12 and prefilled
     * from InputId911 and InputId912, whatever arguments are passed.
     */
    private CustomLinearLayout getCustomTextView(final int id, String value, String hintText){

        CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
        relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalAlignmentParams.topMargin = 0;
        verticalAlignmentParams.bottomMargin = 0;
        relativeLayout.setLayoutParams(verticalAlignmentParams);

        staticTextViewCreation(relativeLayout, context.getResources().getString(R.string.comparisons_header));

        relativeLayout.addView(getEditText(11, GeneralUtils.checkNil(basicDataModel.getInputId911()),""));
        relativeLayout.addView(getEditText(12, GeneralUtils.checkNil(basicDataModel.getInputId912()),""));

        return relativeLayout;
    }

    /**
     * Creates a bordered edit text prefilled with value. Its id picks the model field the watcher
     * writes: 11 goes to InputId911, 12 to InputId912, and any other id writes nothing.
     */
    private CustomEditText getEditText(final int id, String value, String hintText) {

        final CustomEditText mEdiText = new CustomEditText(context);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mEdiText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.editext_border));
        } else {
            mEdiText.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_border));
        }

        mEdiText.setTag(id);
        mEdiText.setId(id);
        mEdiText.setText(value);
        mEdiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEdiText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // Only the last setTextDirection call takes effect, so text runs right to left.
        mEdiText.setTextDirection(View.TEXT_DIRECTION_RTL);
        mEdiText.setGravity(Gravity.START);
        mEdiText.setTextColor(Color.parseColor("#000000"));

        // Reset to 5 because staticTextViewCreation sets the shared margins to 10.
        horizontalAlignmentParams.leftMargin = 5;
        horizontalAlignmentParams.rightMargin = 5;
        mEdiText.setLayoutParams(horizontalAlignmentParams);

        final int paddingContainerElem = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        mEdiText.setPadding(paddingContainerElem, paddingContainerElem, paddingContainerElem, paddingContainerElem);
        // Each change stores the full current text, so the model stays current without a separate
        // save step.
        mEdiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                String text = s.toString();

                int id = mEdiText.getId();

                switch (id) {
                    case 11: {
                        basicDataModel.setInputId911(text);
                    }
                    break;

                    case 12: {
                        basicDataModel.setInputId912(text);
                    }
                    break;

                    default:
                        break;
                }

                ComparisonFormFooterData formFooterDataInstance = new ComparisonFormFooterData(context);
                formFooterDataInstance.setBasicDataModel(basicDataModel);


            }
        });

        return mEdiText;
    }

    private void staticTextViewCreation(LinearLayout relativeLayout, String hintText) {

        CustomTextView tvLabel = new CustomTextView(context);
        tvLabel.setTextColor(Color.parseColor("#000000"));
        tvLabel.setText(hintText);
        tvLabel.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        tvLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        horizontalAlignmentParams.leftMargin = 10;
        horizontalAlignmentParams.rightMargin = 10;
        tvLabel.setLayoutParams(horizontalAlignmentParams);
        relativeLayout.addView(tvLabel);
    }

    /**
     * Builds a labelled, bordered dropdown. Any choice is stored as the chosen string in
     * InputId98, whatever pos is.
     */
    private CustomLinearLayout getCustomSpinner(String hintValue, final List<String> spinnerArray, String selectedValue, int pos) {

        CustomLinearLayout customLinearLayout = new CustomLinearLayout(context);
        customLinearLayout.setOrientation(LinearLayout.VERTICAL);

        verticalAlignmentParams.topMargin = 5;
        verticalAlignmentParams.bottomMargin = 5;
        customLinearLayout.setLayoutParams(verticalAlignmentParams);

        CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);

        verticalAlignmentParams.leftMargin=5;
        verticalAlignmentParams.rightMargin=5;
        relativeLayout.setLayoutParams(verticalAlignmentParams);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        relativeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.editext_border));

        staticTextViewCreation(customLinearLayout, hintValue);

        final Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setId(pos);
        // Right-aligns item text in both the closed spinner and the dropdown list. The cast relies
        // on the stock simple_spinner layouts, whose root is a TextView.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerArray) {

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
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String value = spinnerArray.get(position);
                basicDataModel.setInputId98(value);

                ComparisonFormFooterData formFooterDataInstance = new ComparisonFormFooterData(context);
                formFooterDataInstance.setBasicDataModel(basicDataModel);

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setTextDirection(TEXT_DIRECTION_LOCALE);
        spinner.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        spinner.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        spinner.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int paddingValue = context.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall);
        relativeLayout.setPadding(0,paddingValue,0,paddingValue);
        // selectedValue comes from spinnerArray in setupLayout, so getPosition finds its index.
        spinner.setSelection(adapter.getPosition(selectedValue));

        relativeLayout.addView(spinner);
        customLinearLayout.addView(relativeLayout);

        return customLinearLayout;
    }

    /**
     * Must run before setupLayout, which dereferences the model.
     */
    public void setBasicDataModel(BasicData basicDataModel) {
        this.basicDataModel = basicDataModel;
    }

}
