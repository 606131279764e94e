package com.pritelor.system.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritelor.system.R;
import com.pritelor.system.adapters.FormPageFragmentAdapter;

/**
 * One section of the proposal form inside FormPageTabActivity. Its list shows the section body
 * and the footer built by FormPageFragmentAdapter; page index 9 is the comparisons page.
 */
public class FormPageFragment extends Fragment {

    private static final String PAGE_INDEX = "PAGE_INDEX";
    private static final String TITLES = "TITLES";

    public ListView formPageListView;
    public View parentLayer;
    private FormPageFragmentAdapter adapter;

    /**
     * The page for the zero-based section index pageIndex, with titles passed on to the adapter.
     */
    public static FormPageFragment newInstance(int pageIndex, String[] titles) {
        FormPageFragment fragment = new FormPageFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX, pageIndex);
        args.putStringArray(TITLES, titles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_page, container, false);
        parentLayer = view.findViewById(R.id.parentLayer);
        formPageListView = (ListView) view.findViewById(R.id.formPageListView);
        // The rows hold inputs, which must be able to take focus inside the list.
        formPageListView.setItemsCanFocus(true);

        adapter = new FormPageFragmentAdapter(getActivity(), getArguments().getStringArray(TITLES), this);
        formPageListView.setAdapter(adapter);
        adapter.getFormData(getArguments().getInt(PAGE_INDEX));
        return view;
    }

    /**
     * Redraws the list after the adapter has data for its rows (body, and footer unless the
     * section has no fields).
     */
    public void showFooterView() {
        adapter.notifyDataSetChanged();
    }
}
