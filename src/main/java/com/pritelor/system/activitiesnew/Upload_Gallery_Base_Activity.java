package com.pritelor.system.activitiesnew;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.pritelor.system.R;
import com.pritelor.system.upload_image.Upload_Gallery_Base;
import com.pritelor.system.upload_image.Upload_Gallery_Inner;

/**
 * Hosts the image picker: Upload_Gallery_Base in loadingFragments1, then the pages it opens, on one
 * back stack. Once that stack is empty (back from the buckets, or the upload has started and popped
 * it) the activity closes and the gallery shows again.
 */
public class Upload_Gallery_Base_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });

        if (savedInstanceState == null) {
            // A new pick starts with nothing chosen
            Upload_Gallery_Inner.selected.clear();
            Upload_Gallery_Inner.imagesSelected.clear();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loadingFragments1, new Upload_Gallery_Base())
                    .addToBackStack(Upload_Gallery_Base.class.getName())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        super.bottomNavigationState(true);
        // The picker belongs to the gallery tab.
        tabIndex = 3;
    }
}
