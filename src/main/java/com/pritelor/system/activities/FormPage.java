package com.pritelor.system.activities;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class FormPage extends Fragment {

    public static Button bt_submitForm;
    public static ListView formPageListView;
    public static View parentLayer;
}
