/*
 * Hosts the app's main screen: a bottom navigation bar and a side drawer around one fragment
 * container, R.id.loadingFragments, whose contents are swapped through showFragment. The bottom
 * bar reads TEMPLATE_ID and PROPOSAL_ID from secure preferences on every tap and opens the upload,
 * attachment and location screens only when both are non-blank; the dashboard is always reachable.
 * The drawer header is refilled from the stored USERPROFILEINFO JSON each time the drawer opens.
 * Back presses close the drawer first, then confirm cancelling a camera upload, then pop the stack
 * or ask before exiting. The storage permission request and activity results are routed back into
 * fragments.
 */
package com.pritelor.system.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.FormPageTabActivity;
import com.pritelor.system.activitiesnew.ProfileEditActivity;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.upload_image.Upload_Gallery_Base;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public so other screens can reach the bar, for example through bottomNavigationState.
     */
    public BottomNavigationView view_bottomNavigation;

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private CustomTextView emailText, nameText;
    private AppCompatImageView imageView;
    /**
     * Request code shared by checkPermissions and onRequestPermissionsResult to match a permission
     * answer to its request.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Permissions checked by checkPermissions; with one entry here, checking only grantResults[0]
     * covers the whole request.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        view_bottomNavigation = findViewById(R.id.bottomNavigation);
        // Bottom bar taps go to mOnNavigationItemSelectedListener, while drawer taps go to this
        // activity's own onNavigationItemSelected.
        view_bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        disableShiftMode(view_bottomNavigation);
        // The ripple background is applied only on API 23 and later; older devices keep the
        // default item background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view_bottomNavigation.setItemBackgroundResource(R.drawable.ripple_effect);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Brings the drawer view to the top of the z-order so its touches are not taken by views
        // laid over it.
        navigationView.bringToFront();
        View headerLayout =
                navigationView.getHeaderView(0); // 0-index header

        emailText = headerLayout.findViewById(R.id.profileEmail);
        nameText = headerLayout.findViewById(R.id.profileName);
        imageView = headerLayout.findViewById(R.id.profilePhoto);
        drawer = findViewById(R.id.drawer_layout);
        // The anonymous subclass reloads the header on every open, so profile edits saved to
        // preferences appear the next time the drawer is shown.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // If the stored profile is blank or null, the header keeps whatever it showed
                // before.
                String profileData = GeneralUtils.getSecurePrefValues(MainActivity.this, "USERPROFILEINFO");
                if (!GeneralUtils.isBlankOrNullString(profileData)) {
                    Profile_User_Info object = ObjectConversion.jsonIntoObject(profileData, Profile_User_Info.class);
                    emailText.setText(object.getUserinfo().getEmail());
                    nameText.setText(object.getUserinfo().getName());
                    // The photo URL is the cached base URL plus the stored photo path. The avatar
                    // placeholder shows while it loads, and DiskCacheStrategy.ALL keeps the image
                    // on disk between openings.
                    Glide.with(MainActivity.this)
                            .load(AppCacheManager.getInstance().getImageUrl()+ object.getUserinfo().getUserPhoto())
                            .apply(new RequestOptions().dontAnimate().
                                    diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.avatar_image))
                            .into(imageView);
                }

            }
        };
        drawer.addDrawerListener(toggle);
        // syncState matches the hamburger icon to the drawer's current open or closed state once
        // the toggle is attached.
        toggle.syncState();

        // The dashboard fragment is the first back stack entry, so a count of 1 in onBackPressed
        // means only it has been shown.
        showFragment(new ProposalView());
        // Forces right-to-left layout for the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
    }

    /**
     * Turns the three proposal-dependent bottom items on or off together; the dashboard item is
     * left as it is.
     */
    public void bottomNavigationState(boolean state) {
        Menu menu = view_bottomNavigation.getMenu();
        menu.findItem(R.id.attachment).setEnabled(state);
        menu.findItem(R.id.upload_images).setEnabled(state);
        menu.findItem(R.id.location).setEnabled(state);
    }

    /**
     * Replaces the container's fragment and records the change on the back stack under the
     * fragment's class name.
     */
    public void showFragment(final Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.loadingFragments);

            if (currentFragment!=null && currentFragment.equals(FormPageTabActivity.class))
                currentFragment=null;

            // The replace is skipped when the fragment on screen has the same class as the new
            // one, so tapping the current tab twice adds no duplicate entry.
            if (currentFragment == null || !currentFragment.getClass().equals(fragment.getClass())) {
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved, where commit would throw an IllegalStateException.
                fragmentTransaction.replace(R.id.loadingFragments, fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Handles taps on the bottom bar, reading the current proposal selection from secure
     * preferences on each tap.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Both ids are read before the switch because three of the four cases depend on them.
            String templateId = GeneralUtils.getSecurePrefValues(MainActivity.this, "TEMPLATE_ID");
            String proposalId = GeneralUtils.getSecurePrefValues(MainActivity.this, "PROPOSAL_ID");

            // Clears every checked mark first, so the branches below decide which items end up
            // checked.
            int size = view_bottomNavigation.getMenu().size();
            for (int i = 0; i < size; i++) {
                view_bottomNavigation.getMenu().getItem(i).setChecked(false);

            }
            switch (item.getItemId()) {
                case R.id.upload_images: {

                    // For example, a blank PROPOSAL_ID sends this to the else branch: no fragment
                    // is shown and a toast asks the user to select a proposal.
                    if (!GeneralUtils.isBlankOrNullString(templateId) && !GeneralUtils.isBlankOrNullString(proposalId))
                        showFragment(new DisplayUploadedImages());
                    else {
                        view_bottomNavigation.getMenu().getItem(1).setChecked(true);
                        view_bottomNavigation.getMenu().getItem(2).setChecked(false);
                        view_bottomNavigation.getMenu().getItem(3).setChecked(true);
                        Toast.makeText(MainActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                    }

                    return true;
                }
                case R.id.attachment: {

                    if (!GeneralUtils.isBlankOrNullString(templateId) && !GeneralUtils.isBlankOrNullString(proposalId))
                        showFragment(new AttachmentPage());
                    else {
                        view_bottomNavigation.getMenu().getItem(1).setChecked(false);
                        view_bottomNavigation.getMenu().getItem(2).setChecked(true);
                        view_bottomNavigation.getMenu().getItem(3).setChecked(true);
                        Toast.makeText(MainActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }

                // Dashboard needs no selected proposal and always shows ProposalView, checking
                // item 0.
                case R.id.dashboard: {
                    showFragment(new ProposalView());
                    view_bottomNavigation.getMenu().getItem(0).setChecked(true);
                    return true;
                }

                case R.id.location: {
                    if (!GeneralUtils.isBlankOrNullString(templateId) && !GeneralUtils.isBlankOrNullString(proposalId))
                        showFragment(new LocationFinder());
                    else {
                        view_bottomNavigation.getMenu().getItem(1).setChecked(true);
                        view_bottomNavigation.getMenu().getItem(2).setChecked(true);
                        view_bottomNavigation.getMenu().getItem(3).setChecked(false);
                        Toast.makeText(MainActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
            }
            // Returning false for any other id tells the bar not to show that item as selected.
            return false;

        }
    };

    @Override
    public void onBackPressed() {
        // The back stack size is read before any branch; only the final branch uses it.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if ("camera_upload".equalsIgnoreCase(GeneralUtils.getSecurePrefValues(this, "camera"))) {

            // Shown when the camera preference is camera_upload. Yes pops one entry and clears the
            // preference, so the next back press takes the normal path.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure want to cancel upload process?")
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getSupportFragmentManager().popBackStackImmediate();
                            GeneralUtils.setSecurePrefValues(MainActivity.this, "camera", "");
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else {
            // The dashboard is looked up by tag using its class name.
            ProposalView proposalView = (ProposalView) getSupportFragmentManager().findFragmentByTag(ProposalView.class.getName());
            if (proposalView != null && proposalView.isVisible()) {
                finish();
                super.onBackPressed();
            } else if (count == 1) {
                // With only one back stack entry, popping would leave the container empty, so the
                // user is asked before the activity finishes.
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.exit))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                // popBackStackImmediate runs the pop at once instead of scheduling it.
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Returns true only if every listed permission is already granted. Otherwise it requests just
     * the missing ones and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        // For example, with storage read denied, the list holds that one permission, a request
        // with code 10 is sent, and the caller gets false.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 20001 are not passed on. Any other result goes to the fragment
        // now in the container, so it reaches that fragment even when another component started
        // the request.
        if (requestCode != 20001) {

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.loadingFragments);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {

                // A grant opens the gallery upload fragment right away; a denial shows nothing
                // new.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFragment(new Upload_Gallery_Base());
                } else {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        permissionsDenied += "\n" + per;
                    }
                }
                return;
            }
        }
    }

    /**
     * Removes the toolbar's navigation icon, which hides the drawer toggle's hamburger button.
     */
    protected void disableNavigationIcon() {
        toolbar.setNavigationIcon(null);
    }

    public void setToolbarTitle(int title) {
        toolbar.setTitle(title);

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onResume() {
        super.onResume();
        // The title is reset to the dashboard string on every resume, including the return from
        // ProfileEditActivity.
        setToolbarTitle(R.string.action_dashboard);
    }

    /**
     * Handles drawer menu taps; the drawer is closed after any item, including ones not in the
     * switch.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_account: {
                startActivity(new Intent(this, ProfileEditActivity.class));
                break;
            }
            case R.id.signout: {
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.logout))
                        .setPositiveButton(getResources().getString(R.string.logsout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Each stored login, proposal, city and profile key is removed, so
                                // the next launch starts with no session and no selected proposal.
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "LOGIN_DETAILS");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "PROPOSAL_COUNT");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "PROPOSAL_COUNTDETAILS");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "PROPOSAL_SELECTED_POSITION");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "TEMPLATE_ID");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "PROPOSAL_ID");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "CITY");
                                GeneralUtils.removeSecurePrefValues(MainActivity.this, "USERPROFILEINFO");
                                // Finishing ends only this activity once the stored values are
                                // cleared.
                                finish();

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

            }
        }


        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves no drawer item shown as selected.
        return false;
    }

    /**
     * Opens the form screen as a separate activity instead of a fragment in the container.
     */
    public void redirectForPage() {

        startActivity(new Intent(this, FormPageTabActivity.class));
    }
}
