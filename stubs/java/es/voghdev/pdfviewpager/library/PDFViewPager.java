/*
 * Stand-in for the es.voghdev pdfviewpager library, which is not served: a small working
 * replacement with only the members AttachementActivity calls.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager placed in a layout that shows the pages of a PDF once a PDFPagerAdapter is set.
 */
public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
