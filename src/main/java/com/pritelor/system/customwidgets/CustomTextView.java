/*
 * Provides a text view that every constructor sets up the same way. It chooses a default typeface
 * from the current style, takes its layout direction from the locale and ends with right-to-left
 * text direction. It also reports that suggestions are disabled. The typefaces are built on demand
 * and cached per instance.
 */
package com.pritelor.system.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class CustomTextView extends AppCompatTextView {
    private Context context;
    private Typeface normalFont, boldFont, italicFont;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setTypeface();
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // Text direction ends as RTL, since this call comes after the locale setting.
        setTextDirection(View.TEXT_DIRECTION_RTL);
    }
    // Create an action mode interceptor which disables the long press paste/copy pane
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {}
    }

    /**
     * custom font setter class for textview
     */
    public void setTypeface() {
        //set as normal font only if font subtype has not been set
        if (this.getTypeface() != null && this.getTypeface().isBold()) {
            // Bold is checked before italic, so a bold-italic typeface becomes plain default bold.
            this.setTypeface(getBoldFont());
        } else if (this.getTypeface() != null && this.getTypeface().isItalic()) {
            this.setTypeface(getItalicFont());
        } else {
            this.setTypeface(getNormalFont());
        }
    }


    /* Getters */
    private Typeface getNormalFont() {
        // Created on the first request and cached in the field, so each instance builds each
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

    //定义文本框不具备 联想 功能
    @Override
    public boolean isSuggestionsEnabled() {
        // Returns false for every instance, whatever its input type.
        return false;
    }
}
