package com.pritelor.system.activitiesnew;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pritelor.system.R;
import com.pritelor.system.activities.LocationFinder;

/**
 * Location screen of the chosen proposal: shows the LocationFinder fragment (map, my location,
 * save and saved location) in the base layout, with the location tab current.
 */
public class LocationFinderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets the fragment back from its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loadingFragments1, new LocationFinder())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // LocationFinder enables the proposal items of the bottom bar when it makes its view.
        super.tabIndex = 4;
    }

    /**
     * LocationFinder asks for the location permission through this activity, so the answer is
     * handed on to it: it opens the map, or closes the screen when refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getSupportFragmentManager().findFragmentById(R.id.loadingFragments1)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
