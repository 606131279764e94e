package com.pritelor.system.activitiesnew;

import android.support.v4.view.ViewPager;

public class FormPageTabActivity extends BaseActivity {

    ViewPager viewPager;

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void submitFormStatus() {
    }
}
