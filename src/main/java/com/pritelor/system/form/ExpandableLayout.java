package com.pritelor.system.form;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout of two children: a header (first child) and a content (second child). A tap
 * on the header shows or hides the content and reports the new state to the OnExpandListener;
 * setExpand sets the state without reporting it.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpand(boolean expanded);
    }

    private boolean expanded;
    private boolean expandWithParentScroll;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!expanded);
                if (onExpandListener != null) {
                    onExpandListener.onExpand(expanded);
                }
            }
        });
        showContent();
    }

    /**
     * Shows (true) or hides the content. With parent scroll on, an opened layout asks its
     * scrolling parent to bring it into view.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
        showContent();
        if (expand && expandWithParentScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestRectangleOnScreen(new Rect(0, 0, getWidth(), getHeight()));
                }
            });
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandWithParentScroll(boolean expandWithParentScroll) {
        this.expandWithParentScroll = expandWithParentScroll;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    private void showContent() {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
