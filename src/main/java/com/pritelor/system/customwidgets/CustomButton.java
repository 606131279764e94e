package com.pritelor.system.customwidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pritelor.system.R;

public class CustomButton extends AppCompatButton implements View.OnLongClickListener {
    private static long mLastClickTime;
    private Context cont;
    private Typeface normalFont, boldFont, italicFont;

    public CustomButton(Context cont) {
        super(cont);
        this.cont = cont;
        init();
    }

    public CustomButton(Context cont, AttributeSet attrs) {
        super(cont, attrs);
        this.cont = cont;
        init();
    }

    public CustomButton(Context cont, AttributeSet attrs, int defStyleAttr) {
        super(cont, attrs, defStyleAttr);
        this.cont = cont;
        init();
    }

    /**
     * This method executes in initiating the class
     */
    public void init() {
        /**
         to handle long pressing of buttons
         and prevent multi click events
         */
        setOnLongClickListener(this);
        setTypeface();
        setLongClickable(false);
        setSupportAllCaps(false);
        setBackground(getResources().getDrawable(R.drawable.background_button));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(ContextCompat.getDrawable(cont, R.drawable.ripple_effect));
        }

        setTextColor(getResources().getColor(R.color.white));
        adjustFontScale(getResources().getConfiguration());
    }

    /**
     * custom font setter class for button
     */
    public void setTypeface() {
        //set as normal font only if font subtype has not been set
        if (this.getTypeface() != null && this.getTypeface().isBold()) {
            this.setTypeface(getBoldFont());
        } else if (this.getTypeface() != null && this.getTypeface().isItalic()) {
            this.setTypeface(getItalicFont());
        } else {
            this.setTypeface(getNormalFont());
        }
    }

    /* Getters */
    private Typeface getNormalFont() {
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                tempDisableButton();
            } else if (isEnabled()) {
                // enables the button and records the time of this accepted tap
                tempDisableButton();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * prevent multi click events
     */
    public void tempDisableButton() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            // a button enabled now is enabled again once the second has passed
            if (isEnabled()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEnabled(true);
                    }
                }, 1000);
            }
            setEnabled(false);
        } else {
            setEnabled(true);
            mLastClickTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * code snippet to disable scalability due to device font settings
     * just incase the user sets his or her settings to one of the high font sizes
     */
    public void adjustFontScale(Configuration config) {
        config.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) cont.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = config.fontScale * metrics.density;
        cont.getResources().updateConfiguration(config, metrics);
    }


    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
