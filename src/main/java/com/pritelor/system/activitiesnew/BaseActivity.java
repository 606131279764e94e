/*
 * Hosts the shared chrome for the app's screens: a toolbar, a side drawer whose header shows the
 * signed-in profile, and a bottom navigation bar, all laid out right-to-left. Both menus start
 * other activities with no transition animation. The drawer, bottom bar and back handling read and
 * clear secure preference keys through GeneralUtils: the profile JSON, the selected template and
 * proposal ids, and a camera upload flag. Helpers for a storage permission check and a blocking
 * progress dialog round it out. tabIndex is compared against before a bottom tab is opened.
 */
package com.pritelor.system.activitiesnew;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.system.R;
import com.pritelor.system.activities.ChatDetail;
import com.pritelor.system.activities.SplashScreen;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Protected so subclasses can open or close the drawer; onBackPressed and the drawer item
     * handler both close it from the START edge.
     */
    protected DrawerLayout drawer;
    private CustomTextView emailText, nameText;
    private CircleImageView imageView;
    FrameLayout loadingFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in activity_base, or the matching findViewById
        // returns null and the next call on it throws.
        setContentView(R.layout.activity_base);

        /********* Toolbar ******/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /***********NavigationDrawer************************/
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Raising the drawer panel keeps it above the content views so its items receive touches.
        navigationView.bringToFront();
        loadingFragments = findViewById(R.id.loadingFragments1);

        // The header is index 0 of the navigation view; the profile widgets are found inside it
        // rather than in the activity layout.
        View header = navigationView.getHeaderView(0);
        emailText = (CustomTextView) header.findViewById(R.id.profileEmail);
        nameText = (CustomTextView) header.findViewById(R.id.profileName);
        imageView = (CircleImageView) header.findViewById(R.id.profilePhoto);


        /*************** BottomNavigationMenu ***********/
        view_bottomNavigation = findViewById(R.id.bottomNavigation);
        view_bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Called before any item is selected so each tab keeps a fixed width and label, whatever
        // the item count.
        removeShiftMode(view_bottomNavigation);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The profile is read again on every drawer opening, so changes saved elsewhere
                // show the next time the drawer opens; if the key is blank, the header keeps
                // whatever it showed before.
                String data = GeneralUtils.getSecurePrefValues(BaseActivity.this, "USERPROFILEINFO");
                if (!GeneralUtils.isBlankOrNullString(data)) {
                    Profile_User_Info modelObj = ObjectConversion.jsonIntoObject(data, Profile_User_Info.class);
                    emailText.setText(modelObj.getUserinfo().getEmail());
                    nameText.setText(modelObj.getUserinfo().getName());
                    RequestOptions requestOption = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(BaseActivity.this)
                            .load(AppCacheManager.getInstance().getImageUrl() + modelObj.getUserinfo().getUserPhoto()).apply(requestOption).into(imageView);
                }
            }

        };
        drawer.addDrawerListener(actionBarDrawerToggle);
        // syncState puts the toolbar toggle icon in step with the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        /*** RTL Support****/
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

    }

    /***** BottomNavigationMenu Listener *****/
    public BottomNavigationView view_bottomNavigation;

    /**
     * Enables or disables the attachment, gallery, location and chat tabs together; the dashboard
     * tab is not touched, so it stays usable in either state.
     */
    public void bottomNavigationState(boolean state) {
        Menu menu = view_bottomNavigation.getMenu();
        menu.findItem(R.id.attachment).setEnabled(state);
        menu.findItem(R.id.upload_images).setEnabled(state);
        menu.findItem(R.id.location).setEnabled(state);
        menu.findItem(R.id.chat).setEnabled(state);

    }

    /**
     * Compared in the bottom bar listener as dashboard 0, chat 1, attachment 2, upload_images 3
     * and location 4; it starts at 0 and this class never changes it.
     */
    Integer tabIndex = 0;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Both ids are read on every tap; each tab except dashboard opens its screen only when
            // both are non-blank.
            String tempId = GeneralUtils.getSecurePrefValues(BaseActivity.this, "TEMPLATE_ID");
            String id = GeneralUtils.getSecurePrefValues(BaseActivity.this, "PROPOSAL_ID");
            int items = view_bottomNavigation.getMenu().size();
            for (int j1 = 0; j1 < items; j1++) {
                // All items are unchecked first, and each case then sets the checked state it
                // needs.
                view_bottomNavigation.getMenu().getItem(j1).setChecked(false);
            }
            switch (item.getItemId()) {
                case R.id.dashboard:
                    view_bottomNavigation.getMenu().getItem(0).setChecked(true);
                    // Returning false tells BottomNavigationView not to show the tapped item as
                    // selected, so tapping dashboard while already on it does nothing.
                    if (tabIndex == 0) {
                        return false;
                    } else {
                        navigateToHome();
                    }
                    return true;
                case R.id.attachment:
                    if (tabIndex == 2) {
                        for (int j1 = 0; j1 < items; j1++) {
                            view_bottomNavigation.getMenu().getItem(j1).setChecked(true);
                        }
                        return false;
                    } else {
                        if (!GeneralUtils.isBlankOrNullString(tempId) && !GeneralUtils.isBlankOrNullString(id)) {
                            navigateToAttachmentView();
                        } else {
                            // With either id blank the tab is not opened, but the case still
                            // returns true. For example, PROPOSAL_ID empty and a tap on location
                            // shows this toast and returns true.
                            Toast.makeText(BaseActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }

                case R.id.chat:
                    if (tabIndex == 1) {
                        for (int j1 = 0; j1 < items; j1++) {
                            view_bottomNavigation.getMenu().getItem(j1).setChecked(true);
                        }

                        return false;
                    } else {
                        if (!GeneralUtils.isBlankOrNullString(tempId) && !GeneralUtils.isBlankOrNullString(id)) {
                            for (int j = 0; j < items; j++) {
                                view_bottomNavigation.getMenu().getItem(j).setChecked(true);
                            }

                            navigateToChat();
                        } else {
                            Toast.makeText(BaseActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                        }

                    }


                    return true;
                case R.id.location:
                    if (tabIndex == 4) {
                        for (int j1 = 0; j1 < items; j1++) {
                            view_bottomNavigation.getMenu().getItem(j1).setChecked(true);
                        }

                        return false;
                    } else {
                        if (!GeneralUtils.isBlankOrNullString(tempId) && !GeneralUtils.isBlankOrNullString(id)) {

                            // For example, with tabIndex 0 and both ids set, tapping location
                            // reaches this call and returns true.
                            navigateToLocation();
                        } else {
                            Toast.makeText(BaseActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                        }

                    }


                    return true;
                case R.id.upload_images:
                    if (tabIndex == 3) {
                        for (int j1 = 0; j1 < items; j1++) {
                            view_bottomNavigation.getMenu().getItem(j1).setChecked(true);
                        }

                        return false;

                    } else {
                        if (!GeneralUtils.isBlankOrNullString(tempId) && !GeneralUtils.isBlankOrNullString(id)) {

                            navigateToGallery();
                        } else {
                            Toast.makeText(BaseActivity.this, "Select any proposal to enable this option!!", Toast.LENGTH_LONG).show();
                        }

                    }


                    return true;

            }
            return false;
        }
    };

    public void navigateToProposalList() {
        // Every navigateTo method except navigateToHome leaves this activity on the back stack, so
        // Back returns to it.
        Intent intent = new Intent(this, ProposalDetailsActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void navigateToAttachmentView() {
        Intent intent = new Intent(this, AttachementActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void navigateToChat() {
        Intent intent = new Intent(this, ChatDetail.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void navigateToHome() {
        Intent intent = new Intent(this, ProposalViewActivity.class);
        startActivity(intent);
        // Finishing here makes the home screen replace the current one rather than stack on top of
        // it.
        finish();
        overridePendingTransition(0, 0);

    }

    public void navigateToReport() {
        Intent intent = new Intent(this, ViewReportActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void navigateToLocation() {
        Intent intent = new Intent(this, LocationFinderActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void navigateToGallery() {
        Intent intent = new Intent(this, DisplayUploadedImagesActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Request code passed with the permission request in checkPermissions.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    @Override
    public void onBackPressed() {
        getSupportFragmentManager().getBackStackEntryCount();
        // An open drawer takes the first Back press and closes; only with the drawer shut does
        // Back reach the upload check or the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // A camera value of camera_upload, in any letter case, marks an upload in progress,
            // and Back asks for confirmation first.
            if (!"camera_upload".equalsIgnoreCase(GeneralUtils.getSecurePrefValues(this, "camera"))) {
                super.onBackPressed();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(BaseActivity.this).setMessage("Are you sure want to cancel upload process?").setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Confirming pops the top fragment at once and clears the camera flag, so
                        // the next Back press takes the default path; the activity itself stays
                        // open.
                        getSupportFragmentManager().popBackStackImmediate();
                        GeneralUtils.setSecurePrefValues(BaseActivity.this, "camera", "");
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        }

    }


    public void addSubmitButton() {

    }

    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when every permission in the array is already granted. Otherwise it
     * requests just the missing ones and returns false, and the user's answer comes back
     * asynchronously under request code 10. With READ_EXTERNAL_STORAGE denied, the list holds that
     * one entry, the request is made and the method returns false.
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
        if (!listPermissionsNeeded.isEmpty()) {
            // The list is copied into a String array sized to its length, which is what
            // requestPermissions expects.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    ProgressDialog progress = null;

    protected void disableNavigationIcon() {
        toolbar.setNavigationIcon(null);
    }

    public void setToolbarTitle(int stringId) {
        toolbar.setTitle(stringId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is reset to the dashboard string on every resume, so a subclass that wants
        // another title must set it after calling super.onResume.
        setToolbarTitle(R.string.action_dashboard);
    }

    /**
     * Handles drawer menu taps. Edit account opens the profile editor, and sign out asks for
     * confirmation first. Returning false leaves no drawer item shown as selected, and the drawer
     * is closed whichever item was tapped.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit_account) {
            Intent intent = new Intent(this, ProfileEditActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (id == R.id.signout) {
            AlertDialog dialog = new AlertDialog.Builder(BaseActivity.this).setMessage(getResources().getString(R.string.logout)).setPositiveButton(getResources().getString(R.string.logsout), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Sign-out removes the session, proposal selection and profile keys before
                    // returning to SplashScreen in a cleared task, so no signed-in screen stays.
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "LOGIN_DETAILS");
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "PROPOSAL_COUNT");
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "PROPOSAL_COUNTDETAILS");

                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "PROPOSAL_SELECTED_POSITION");
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "TEMPLATE_ID");
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "PROPOSAL_ID");
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "CITY");
                    GeneralUtils.removeSecurePrefValues(BaseActivity.this, "USERPROFILEINFO");

                    Intent intent = new Intent(BaseActivity.this, SplashScreen.class);
                    // Clearing the task removes this and every earlier activity, so Back from
                    // SplashScreen cannot return to a signed-in screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    BaseActivity.this.finish();
                    overridePendingTransition(0, 0);

                }
            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();


        }
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }



    public void redirectForPage() {
        Intent intent = new Intent(this, FormPageTabActivity.class);
        startActivity(intent);
    }
     static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // The private mShiftingMode field of the support library menu view is switched off by
            // reflection. If the field is absent, the NoSuchFieldException branch logs and the bar
            // keeps its default shifting behaviour.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is turned back off once the value is written, so the field is open
            // only for this one write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // Each child is cast to BottomNavigationItemView, so the menu view must hold only
                // item views.
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShiftingMode(false);

                // set once again checked value, so view will be updated


                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }
    public static void disableShiftMode(BottomNavigationView navigationView) {

    }

    public void showLoadingView() {
        // Cancelable is false, so Back cannot dismiss it and it stays up until hideLoadingView
        // runs.
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage("Please Wait...");
        progress.setCancelable(false);
        progress.show();
    }

    public void hideLoadingView() {
        // The null check makes extra calls do nothing, and clearing the field lets the next
        // showLoadingView create a new dialog.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
