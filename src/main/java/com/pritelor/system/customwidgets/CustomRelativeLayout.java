/*
 * Gives a RelativeLayout whose constructors all set a layout direction. The layout ends as
 * right-to-left, because that setting is applied after the locale-based one.
 */
package com.pritelor.system.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // This call overrides the locale direction set just above, so the layout is always
        // right-to-left.
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
}
