package com.pritelor.system.activities;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

public class FormPageFragment extends Fragment {

    public ListView formPageListView;
    public View parentLayer;

    public void showFooterView() {
    }
}
