/*
 * Builds an editable comparison record as rows of labelled cells. init inflates the layout, finds
 * the row containers and loads fourteen field labels. setupGridLayout then builds one cell per
 * label plus a trailing delete button, filling each cell from compDataModel through
 * getOutputValue. Each edit, and each spinner choice, is written back into that same model through
 * setOutputValue. The model must be set before any user input, and before setupGridLayout if
 * stored values are to show. The delete button reports position through callback.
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
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.adapters.ComparisonFormListener;
import com.pritelor.system.dto.CompDatum;
import com.pritelor.system.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class ComparisonFormData extends RelativeLayout {

    Context context;
    /**
     * Field labels in display order. A label's index is also its model slot in getOutputValue and
     * setOutputValue, and the view id of its edit text.
     */
    List<String> arrayItems = new ArrayList<>();
    GridLayout gridLayout = null;
    CustomButton addMore = null;
    Boolean isLastRecord = false;
    /**
     * Record index handed to the delete button as its view id and reported back through
     * callback.didDeleteItems. It defaults to 0.
     */
    Integer position = 0;
    /**
     * Backing record, read when cells are built and written on every change. setOutputValue needs
     * it and its CompProps to be non-null.
     */
    CompDatum compDataModel;
    LinearLayout linear_container= null;
    LinearLayout linear_container1= null;
    LinearLayout linear_container2= null;
    LinearLayout linear_container3= null;
    LinearLayout linear_container4= null;

    /**
     * Both params objects are shared by every cell built in this class; labels take a copy. Each
     * margin assignment below also changes the params already handed to earlier views.
     */
    private LinearLayout.LayoutParams horizontalAlignmentParams;
    private LinearLayout.LayoutParams verticalAlignmentParams;
    /**
     * Receives the delete click and must be set before the button can be pressed.
     */
    ComparisonFormListener callback;

    public ComparisonFormData(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ComparisonFormData(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ComparisonFormData(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init(){

        // Inflating with this view as root attaches the layout's children here and returns this
        // view itself, so the lookups below search this widget's own children.
        final View view = inflate(getContext(), R.layout.layout_comparisonsview, this);
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        gridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
        linear_container = (LinearLayout) view.findViewById(R.id.linear_container);
        linear_container1 = (LinearLayout) view.findViewById(R.id.linear_container1);
        linear_container2 = (LinearLayout) view.findViewById(R.id.linear_container2);
        linear_container3 = (LinearLayout) view.findViewById(R.id.linear_container3);
        linear_container4 = (LinearLayout) view.findViewById(R.id.linear_container4);

        // The grid stays hidden; cells go into the four linear row containers instead.
        gridLayout.setVisibility(View.GONE);
        // Weight 1 for the wrapper of each cell, weight 3 for labels and edit texts inside it.
        verticalAlignmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        verticalAlignmentParams.gravity = Gravity.CENTER_VERTICAL;
        horizontalAlignmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
        horizontalAlignmentParams.leftMargin = 5;
        horizontalAlignmentParams.rightMargin = 5;

        // Order matters: index 0 becomes the type spinner and 1 to 13 become text fields. Each
        // index i maps to the model's input_id_(i+1), so inserting a label here shifts every
        // mapping.
        arrayItems.add(context.getResources().getString(R.string.comparisons_type));
        arrayItems.add(context.getResources().getString(R.string.comparisons_property_type));
        arrayItems.add(context.getResources().getString(R.string.comparisons_land_area));
        arrayItems.add(context.getResources().getString(R.string.comparisons_building_area));
        arrayItems.add(context.getResources().getString(R.string.comparisons_price_per_meter));
        arrayItems.add(context.getResources().getString(R.string.comparisons_after_property));
        arrayItems.add(context.getResources().getString(R.string.comparisons_street));
        arrayItems.add(context.getResources().getString(R.string.comparisons_somme));
        arrayItems.add(context.getResources().getString(R.string.comparisons_total_value));
        arrayItems.add(context.getResources().getString(R.string.comparisons_office));
        arrayItems.add(context.getResources().getString(R.string.comparisons_phone_number));
        arrayItems.add(context.getResources().getString(R.string.comparisons_description));
        arrayItems.add(context.getResources().getString(R.string.comparisons_lat));
        arrayItems.add(context.getResources().getString(R.string.comparisons_long));


    }

    /**
     * Builds all cells in one pass. Nothing is removed first, so a second call appends another
     * full set to the row containers.
     */
    public void setupGridLayout() {

        // One cell per field plus a trailing cell holding the delete button
        for(int index =0; index < arrayItems.size() + 1 ; ++index ) {

            // Fresh params for each cell: zero width with equal weight splits a row's width evenly
            // among its cells. These replace the shared params the builder set on the wrapper.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.width = 0;
            param.rightMargin = 5;
            param.topMargin = 5;
            CustomLinearLayout customLinearLayout;

            // The extra index just past the last label holds the delete button.
            if (index == arrayItems.size()){

                customLinearLayout = getCustomButton(position);

            }
            else if (index==0){

                // Index 0 is the only dropdown field, offering two type options.
                List<String> dropdownItems = new ArrayList<>();
                dropdownItems.add(context.getResources().getString(R.string.comparisons_dropdown_type_1));
                dropdownItems.add(context.getResources().getString(R.string.comparisons_dropdown_type_2));

                String storedValue = getOutputValue(index);
                int selectedPosition = 0;

                // A stored value that is not one of the two options, such as "" when no model is
                // set, falls back to the first option.
                if (dropdownItems.contains(storedValue)) {
                    selectedPosition = dropdownItems.indexOf(storedValue);
                }
                else {
                    selectedPosition = 0;
                }

                customLinearLayout = getCustomSpinner(arrayItems.get(index), dropdownItems, dropdownItems.get(selectedPosition), index);

            }
            else {

                // Every other index becomes a labelled text field, prefilled with the stored value
                // for that slot.
                customLinearLayout = getCustomTextView(index, getOutputValue(index), arrayItems.get(index));
            }

            customLinearLayout.setLayoutParams(param);

            // Four cells per row: 0–3, 4–7, 8–11, then 12 and 13 plus the delete button at index
            // 14 in the last row.
            if (index<=3) {
                linear_container1.addView(customLinearLayout);
            }
            else if(index>3 && index<=7){
                linear_container2.addView(customLinearLayout);
            }
            else if(index>7 && index<=11){
                linear_container3.addView(customLinearLayout);
            }
            else if(index>11){
                linear_container4.addView(customLinearLayout);
            }

        }
    }

    /**
     * Adds a delete button whose view id is the record position. A click hands that id to
     * callback, so callback must be set before the user can press it.
     */
    private void staticCustomButton(LinearLayout layout, final Integer pos) {

        final Button btnTag = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnTag.setLayoutParams(param);
        btnTag.setText(context.getString(R.string.comparisons_delete));
        btnTag.setBackground(context.getResources().getDrawable( R.drawable.background_button));
        // setForeground on a plain View is only available from API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnTag.setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_effect));
        }
        btnTag.setTextColor(context.getResources().getColor(R.color.white));
        // The id captures pos at build time. A later setPosition does not change buttons that
        // already exist.
        btnTag.setId(pos);

        btnTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.didDeleteItems(btnTag.getId());
            }
        });

        layout.addView(btnTag);

    }

    /**
     * Wraps the delete button in a vertical cell with a 10 top margin on the shared params.
     */
    private CustomLinearLayout getCustomButton(final Integer pos){

        CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 10;
        verticalAlignmentParams.bottomMargin = 0;
        relativeLayout.setLayoutParams(verticalAlignmentParams);

        staticCustomButton(relativeLayout, pos);

        return relativeLayout;
    }

    /**
     * Builds a label above an edit text prefilled with value. The edit text's id is the field
     * index, which the watcher reads later to pick the model slot.
     */
    private CustomLinearLayout getCustomTextView(final int id, String value, String hintText){

        CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        verticalAlignmentParams.topMargin = 0;
        verticalAlignmentParams.bottomMargin = 0;
        relativeLayout.setLayoutParams(verticalAlignmentParams);

        staticTextViewCreation(relativeLayout, hintText);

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

        // Margins are set back to 5 because staticTextViewCreation just changed the shared params
        // to 10.
        horizontalAlignmentParams.leftMargin = 5;
        horizontalAlignmentParams.rightMargin = 5;
        mEdiText.setLayoutParams(horizontalAlignmentParams);

        final int paddingContainerElem = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        mEdiText.setPadding(paddingContainerElem, paddingContainerElem, paddingContainerElem, paddingContainerElem);
        // Each text change writes the whole current text into the model, so the model stays
        // current without a separate save step.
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

                // For example, the price-per-meter field has id 4, so typing into it updates
                // input_id_5.
                int id = mEdiText.getId();

                setOutputValue(id, text);

            }
        });


        relativeLayout.addView(mEdiText);

        return relativeLayout;
    }

    private void staticTextViewCreation(LinearLayout relativeLayout, String hintText) {

        CustomTextView tvLabel = new CustomTextView(context);
        tvLabel.setTextColor(Color.parseColor("#000000"));
        tvLabel.setText(hintText);
        tvLabel.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        tvLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        horizontalAlignmentParams.leftMargin = 10;
        horizontalAlignmentParams.rightMargin = 10;
        tvLabel.setLayoutParams(new LinearLayout.LayoutParams(horizontalAlignmentParams));
        relativeLayout.addView(tvLabel);
    }

    /**
     * Builds a label over a bordered frame holding a dropdown. The caller passes a selectedValue
     * taken from spinnerArray, so adapter.getPosition finds its index.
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
        // The inner frame keeps the shared vertical params, unlike the outer cell whose params
        // setupGridLayout replaces.
        relativeLayout.setLayoutParams(verticalAlignmentParams);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        relativeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.editext_border));

        staticTextViewCreation(customLinearLayout, hintValue);

        final Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setId(pos);
        // The overrides right-align item text in both the closed spinner and its dropdown list.
        // The cast relies on the stock simple_spinner layouts, whose root is a TextView.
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
        // Writes to slot 0, the type field, which is the only spinner this class builds.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String value = spinnerArray.get(position);

                setOutputValue(0, value);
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
        // Selects by value: a stored "type_2" string resolves to position 1.
        spinner.setSelection(adapter.getPosition(selectedValue));

        relativeLayout.addView(spinner);
        customLinearLayout.addView(relativeLayout);

        return customLinearLayout;
    }


    /**
     * Maps field index 0–13 to the model's input_id_1 to input_id_14 getters. A missing model or
     * CompProps returns "" directly. Any other index passes "" through GeneralUtils.checkNil.
     */
    private String getOutputValue(int index){

        if (compDataModel != null && compDataModel.getCompProps() != null) {

            String value = "";

            switch (index){

                case 0: {
                    value = compDataModel.getCompProps().getInput_id_1();
                }
                break;

                case 1: {
                    value = compDataModel.getCompProps().getInput_id_2();
                }
                break;

                case 2: {
                    value = compDataModel.getCompProps().getInput_id_3();
                }
                break;

                case 3: {
                    value = compDataModel.getCompProps().getInput_id_4();
                }
                break;

                case 4: {
                    value = compDataModel.getCompProps().getInput_id_5();
                }
                break;

                case 5: {
                    value = compDataModel.getCompProps().getInput_id_6();
                }
                break;

                case 6: {
                    value = compDataModel.getCompProps().getInput_id_7();
                }
                break;

                case 7: {
                    value = compDataModel.getCompProps().getInput_id_8();
                }
                break;

                case 8: {
                    value = compDataModel.getCompProps().getInput_id_9();
                }
                break;

                case 9: {
                    value = compDataModel.getCompProps().getInput_id_10();
                }
                break;

                case 10: {
                    value = compDataModel.getCompProps().getInput_id_11();
                }
                break;

                case 11: {
                    value = compDataModel.getCompProps().getInput_id_12();
                }
                break;

                case 12: {
                    value = compDataModel.getCompProps().getInput_id_13();
                }
                break;

                case 13: {
                    value = compDataModel.getCompProps().getInput_id_14();
                }
                break;

                default:
                    break;
            }

            // Every getter result passes through GeneralUtils.checkNil before it reaches a view.
            return GeneralUtils.checkNil(value);
        }
        else {
            return "";
        }

    }

    /**
     * Write mirror of getOutputValue. Indexes outside 0–13 are ignored, and compDataModel with its
     * CompProps must already be set.
     */
    private void setOutputValue(int index, String value){

        switch (index){

            case 0: {
                compDataModel.getCompProps().setInput_id_1(value);
            }
            break;

            case 1: {
                compDataModel.getCompProps().setInput_id_2(value);
            }
            break;

            case 2: {
                compDataModel.getCompProps().setInput_id_3(value);
            }
            break;

            case 3: {
                compDataModel.getCompProps().setInput_id_4(value);
            }
            break;

            case 4: {
                compDataModel.getCompProps().setInput_id_5(value);
            }
            break;

            case 5: {
                compDataModel.getCompProps().setInput_id_6(value);
            }
            break;

            case 6: {
                compDataModel.getCompProps().setInput_id_7(value);
            }
            break;

            case 7: {
                compDataModel.getCompProps().setInput_id_8(value);
            }
            break;

            case 8: {
                compDataModel.getCompProps().setInput_id_9(value);
            }
            break;

            case 9: {
                compDataModel.getCompProps().setInput_id_10(value);
            }
            break;

            case 10: {
                compDataModel.getCompProps().setInput_id_11(value);
            }
            break;

            case 11: {
                compDataModel.getCompProps().setInput_id_12(value);
            }
            break;

            case 12: {
                compDataModel.getCompProps().setInput_id_13(value);
            }
            break;

            case 13: {
                compDataModel.getCompProps().setInput_id_14(value);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Call before setupGridLayout for stored values to appear in the cells.
     */
    public void setCompDataModel(CompDatum compDataModel) {
        this.compDataModel = compDataModel;
    }

    public CompDatum getCompDataModel() {
        return compDataModel;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Read only when setupGridLayout creates the delete button.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setCallback(ComparisonFormListener callback) {
        this.callback = callback;
    }
}
