package com.pritelor.system.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pritelor.system.R;
import com.pritelor.system.adapters.FormPageAdapter;

/**
 * The older form screen: one expandable row per section, filled by FormPageAdapter, which reads
 * the list, the submit button and the Snackbar anchor through these static fields.
 */
public class FormPage extends Fragment {

    public static Button bt_submitForm;
    public static ListView formPageListView;
    public static View parentLayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_page, container, false);
        parentLayer = view.findViewById(R.id.parentLayer);
        formPageListView = (ListView) view.findViewById(R.id.formPageListView);
        bt_submitForm = (Button) view.findViewById(R.id.submitForm);
        // One row per section, titled with its number; the tenth is the comparisons page.
        String[] titles = new String[10];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(i + 1);
        }
        formPageListView.setAdapter(new FormPageAdapter(getActivity(), titles));
        return view;
    }
}
