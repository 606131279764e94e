/*
 * Provides an edit text that picks a default typeface from its current style and ends with
 * right-to-left text direction. While the view is attached to a window, a watcher moves the cursor
 * to the end of the text after every change. The watcher is added in onAttachedToWindow and
 * removed in onDetachedFromWindow, so it is registered only while the view is on screen.
 */
package com.pritelor.system.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CustomEditText extends TextInputEditText {
    private Context cont;
    private Typeface normalFont, boldFont, italicFont;

    public CustomEditText(Context context) {
        super(context);
        init(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context cont) {
        this.cont = cont;
        InputMethodManager mgr = (InputMethodManager) cont.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInputFromInputMethod(getWindowToken(), 0);

        setTypeface();
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
        setTextDirection(View.TEXT_DIRECTION_RTL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so attaching again after a detach does
        // not register the watcher twice.
        addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(textWatcher);
    }



    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Puts the cursor at the end after any change, even one made in the middle. For
            // example, inserting x at index 1 of "abc" gives "axbc" and moves the cursor to 4.
            setSelection(s.length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * custom font setter class for edit text
     */
    public void setTypeface() {
        //set as normal font only if font subtype has not been set
        if (this.getTypeface() != null && this.getTypeface().isBold()) {
            // Bold is checked first, so a bold-italic typeface becomes plain default bold.
            this.setTypeface(getBoldFont());
        } else if (this.getTypeface() != null && this.getTypeface().isItalic()) {
            this.setTypeface(getItalicFont());
        } else {
            this.setTypeface(getNormalFont());
        }
    }

    /* Getters */
    private Typeface getNormalFont() {
        // Created on the first request and kept in the field, so each instance builds each
        // typeface at most once.
        if (this.normalFont == null) {
            this.normalFont = Typeface.DEFAULT;
        }
        return this.normalFont;
    }

    private Typeface getBoldFont() {
        if (this.boldFont == null) {
            this.boldFont = Typeface.DEFAULT_BOLD;
        }
        return this.boldFont;
    }

    private Typeface getItalicFont() {
        if (this.italicFont == null) {
            this.italicFont = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        }

        return this.italicFont;
    }
}
