/*
 * Shows the signed-in user's profile in editable fields and sends edits back through
 * RetrofitManager. On create, the city list is fetched and cached under the "CITY" secure
 * preference only when none is stored. Either way the profile is then loaded, cached under
 * "USERPROFILEINFO" and written into the fields, images and spinners by populateValues. Saving and
 * a successful photo upload both end by reloading the profile. A new photo comes from the camera
 * or a content picker, is written as a JPEG to the cache directory by fileFromBitmap and posted as
 * multipart form data by UploadProfileImageTask. The "currentPage" preference records whether the
 * photo or the signature flow asked for storage permission, so the permission result resumes the
 * right flow.
 */
package com.pritelor.system.activitiesnew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomButton;
import com.pritelor.system.customwidgets.CustomEditText;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.Profile_City;
import com.pritelor.system.dto.Profile_Signature_Response;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;
import com.pritelor.system.webservices.RetrofitManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ProfileEditActivity screen designed using CustomEditTexts for Edit the particular users Profile informations showed.(Updation also done)
 */
public class ProfileEditActivity extends BaseActivity {

    /**
     * Root layout of the inflated screen; every service failure anchors its Snackbar here.
     */
    private CustomRelativeLayout parent_layer;
    /**
     * Edit fields filled by populateValues and read back by saveProfileService in a fixed argument
     * order.
     */
    private CustomEditText et_fname, et_sname, et_lname, et_bankname, et_acctnum, et_address, et_email, et_mnum, et_username;
    private CustomEditText et_familyname;
    private Spinner sp_city, sp_sex;

    /**
     * Set to this activity in onCreate; used as the Context everywhere and cast to BaseActivity
     * for the permission checks.
     */
    Context globalContext;
    View view;
    /**
     * Filled at the end of onCreate; the upload task reads the user id from it, while the save and
     * load calls fetch their own copy.
     */
    private Login loginInfo;
    /**
     * progressBar is hidden by either photo load when it ends, whether it succeeds or fails;
     * progressBar1 is hidden only by the signature load.
     */
    private ProgressBar progressBar, progressBar1;
    CircleImageView iv_profile_image, iv_profile_image1;
    private AppCompatImageView iv_profile_sign;
    /**
     * Written by fileFromBitmap on its background thread and handed to sendFile when that task
     * finishes.
     */
    File file;

    // Permissions
    public static final int MULTIPLE_PERMISSIONSS = 11;
    /**
     * Only storage write access is listed; checkPermissions requests whichever entries are not yet
     * granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by sendFile just before UploadProfileImageTask starts, because that task takes no
     * parameters and reads the file from here.
     */
    private File uploadImagePath;


    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        // The screen's layout is inflated and inserted at index 0 of the loadingFragments
        // container provided by BaseActivity.
        super.onCreate(savedInstanceState);
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = vi.inflate(R.layout.profile_edit_activity, null);
        loadingFragments.addView(view, 0);

        globalContext = this;
         initializeItems(view);

        // populateValues reads the cached city list, so the cities must be fetched before the
        // profile. When the cache is empty the city call chains into the profile call; otherwise
        // the profile is loaded straight away.
        if (GeneralUtils.isBlankOrNullString(GeneralUtils.getSecurePrefValues(globalContext, "CITY"))) {
            getProfileCityServiceCall();
        } else {
            getProfileInfoServiceCall();
        }
        // The service calls above answer later through callbacks, and an upload needs user action,
        // so this field is set before the upload task can read it.
        loginInfo = GeneralUtils.getLoginPageDetails(globalContext);
    }

    /***This method used for Initialize the UI elements with few custom CustomEditTexts configuration
     * Profile Informations in the Edit CustomEditTexts and Spinners
     */
    private void initializeItems(
            View view) {
        CustomButton bt_saveProfile = (CustomButton) view.findViewById(R.id.save_profile);
        parent_layer = (CustomRelativeLayout) view.findViewById(R.id.parent_layer);
        et_fname = (CustomEditText) view.findViewById(R.id.profile_firstname);
        et_sname = (CustomEditText) view.findViewById(R.id.profile_secondname);
        et_lname = (CustomEditText) view.findViewById(R.id.profile_lastname);
        et_familyname = (CustomEditText) view.findViewById(R.id.profile_familyname);
        et_mnum = (CustomEditText) view.findViewById(R.id.profile_mobile);
        et_email = (CustomEditText) view.findViewById(R.id.profile_email);
        et_address = (CustomEditText) view.findViewById(R.id.profile_address);
        sp_city = (Spinner) view.findViewById(R.id.profile_city);
        sp_sex = (Spinner) view.findViewById(R.id.profile_sex);
        et_username = (CustomEditText) view.findViewById(R.id.profile_username);
        // The username cannot be edited, but its text is still sent with every save.
        et_username.setEnabled(false);
        et_username.setCursorVisible(false);

        et_bankname = (CustomEditText) view.findViewById(R.id.profile_bankname);
        et_acctnum = (CustomEditText) view.findViewById(R.id.profile_acct);
        iv_profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
        iv_profile_image1 = (CircleImageView) view.findViewById(R.id.profile_image1);
        iv_profile_sign = (AppCompatImageView) view.findViewById(R.id.profile_sign);
        CustomTextView iv_profile_edit = (CustomTextView) view.findViewById(R.id.profile_edit);
        CustomTextView iv_profile_sign_edit = (CustomTextView) view.findViewById(R.id.profile_sign_edit);
        sp_sex = (Spinner) view.findViewById(R.id.profile_sex);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_view);
        // Tints the indeterminate spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(android.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        // The account number field is laid out right to left.
        ViewCompat.setLayoutDirection((CustomEditText) view.findViewById(R.id.profile_acct), ViewCompat.LAYOUT_DIRECTION_RTL);

        progressBar1 = (ProgressBar) view.findViewById(R.id.progress_view1);
        // "currentPage" is set before the permission check so that, if a permission dialog
        // appears, onRequestPermissionsResult opens the signature screen once access is granted.
        iv_profile_sign_edit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View arg0) {
                        GeneralUtils.setSecurePrefValues(globalContext, "currentPage", "signature");
                        if (checkPermissions()) {
                            navigateToSingatureAct();
                        }
                    }
                });

        // Saving first asks for confirmation; only the positive button calls saveProfileService,
        // and both buttons dismiss the dialog.
        bt_saveProfile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View arg0) {

                        new AlertDialog.Builder(globalContext)
                                .setMessage("هل أنت متأكد تريد حفظ المعلومات الخاصة بك؟")
                                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        saveProfileService();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });

        // Marks the photo flow in "currentPage" before checking permissions; the cast call
        // dispatches to this class's checkPermissions override.
        iv_profile_edit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view) {
                        GeneralUtils.setSecurePrefValues(globalContext, "currentPage", "profile");
                     if(((BaseActivity) globalContext).checkPermissions()) {
                         selectImage();
                     }
                    }
                });
    }

    /**
     * Opens SignatureActivity with no transition animation. A changed signature is picked up in
     * onResume through the AppCacheManager flag.
     */
    public void navigateToSingatureAct() {
        Intent signatureNavigation = new Intent(ProfileEditActivity.this, SignatureActivity.class);
        startActivity(signatureNavigation);
        overridePendingTransition(0, 0);
    }

    /**
     * Gathers every listed permission that is not granted. If any remain, all of them are
     * requested together under MULTIPLE_PERMISSIONSS and false is returned, so the caller stops
     * and the flow resumes in onRequestPermissionsResult. Returns true only when nothing is
     * missing.
     */
    @Override
    public boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(globalContext, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONSS);
            return false;
        }
        return true;
    }


    /**
     * Request code 204 is the content picker and 206 the camera, as started by selectImage. Both
     * branches end by writing a bitmap through fileFromBitmap.
     */
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            // A picker result without a data URI is ignored.
            if (data != null && data.getData() != null)
                pickedPhoto("myprofilepic.jpg", data);
        } else if (requestCode == 206 && resultCode == Activity.RESULT_OK) {
            // The camera intent is started without an output URI, so the result carries a small
            // bitmap under the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            new fileFromBitmap(photo, this.getApplicationContext()).execute();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only MULTIPLE_PERMISSIONSS, the code used by checkPermissions, is handled.
        switch (requestCode) {

            case MULTIPLE_PERMISSIONSS: {

                // Only the first grant result is checked; the permissions array has a single
                // entry. A grant opens the photo chooser when "currentPage" marks the photo path,
                // otherwise the signature screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if ("profile".equals(GeneralUtils.getSecurePrefValues(globalContext, "currentPage")))
                        selectImage();
                    else
                        navigateToSingatureAct();
                } else {
                    String nopermissins = "";
                    for (String permission : permissions) {

                        nopermissins += "\n" + permission;
                    }

                }
                return;
            }
        }
    }


    /**
     * This method sends the values entered in the CustomEditTexts and Spinners to the service
     * and reloads the profile informations on success
     */
    private void saveProfileService() {

        // Login details are reloaded here. Without a login or a user id, the method returns before
        // showing progress or sending anything.
        Login loginInfo = GeneralUtils.getLoginPageDetails(globalContext);
        if (GeneralUtils.isNullObj(loginInfo) || GeneralUtils.isNullObj(loginInfo.getUser_id()))
            return;

        com.pritelor.system.utils.ProgressBar.show(globalContext, "color", "", true, false);
        // The sex spinner maps position 0 to "1" and position 1 to "0". This is the inverse of
        // populateValues, which selects position 0 only for gender "1".
        String sexValue = "1";
        if (sp_sex.getSelectedItemPosition() == 1)
            sexValue = "0";
        // The city id is sent as spinner position plus one; for example, position 2 sends "3".
        // populateValues subtracts one again, so the cached list order must match ids counted from
        // 1.
        RetrofitManager.getInstance().SaveUserProfileInfos(loginInfo.getUser_id(), et_fname.getText().toString(), et_sname.getText()
                .toString(), et_lname.getText().toString(), et_email.getText().toString(), et_mnum.getText().toString(), et_address.getText()
                .toString(), "" + sexValue, "" + (sp_city.getSelectedItemPosition() + 1), et_acctnum.getText()
                .toString(), et_bankname.getText().toString(), et_username.getText().toString(), new Callback<Profile_User_Info>() {
            // The returned object is not used. Instead the profile is fetched again, which
            // refreshes both the cache and the fields.
            @Override
            public void success(Profile_User_Info userProfileInfo,
                                Response response) {
                com.pritelor.system.utils.ProgressBar.dismissProgress();
                getProfileInfoServiceCall();
                Toast.makeText(globalContext, "Informations updated successfully!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(parent_layer, error.getMessage(), Snackbar.LENGTH_LONG).show();
                com.pritelor.system.utils.ProgressBar.dismissProgress();
            }
        });
    }

    /**
     * This method connects with the service and fetch the city informations and store in the SharedPreference. Then call the User ProfileInformation Details Service
     */
    private void getProfileCityServiceCall() {

        // Progress is shown until either callback dismisses it.
        com.pritelor.system.utils.ProgressBar.show(globalContext, "color", "", true, false);
        RetrofitManager.getInstance().GetCity(
                new Callback<Profile_City>() {
                    @Override
                    public void success(Profile_City cityInfo,
                                        Response response) {
                        com.pritelor.system.utils.ProgressBar.dismissProgress();
                        // The whole Profile_City object is cached. On failure nothing is cached,
                        // so the next onCreate tries again, and the profile is not loaded in that
                        // case.
                        GeneralUtils.putSecurePrefValues(globalContext, "CITY", cityInfo);
                        getProfileInfoServiceCall();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Snackbar.make(parent_layer, error.getMessage(), Snackbar.LENGTH_LONG).show();
                        com.pritelor.system.utils.ProgressBar.dismissProgress();
                    }
                });
    }

    /**
     * This method connects with the service and fetch the response from the service and parse the json into the object from received bytes
     * and show with the CustomEditTexts by using store the user provided CustomEditTexts and Spinners
     */
    private void getProfileInfoServiceCall() {

        // The same login guard as saveProfileService: with no login or user id, nothing is
        // requested.
        Login loginInfo = GeneralUtils.getLoginPageDetails(globalContext);
        if (GeneralUtils.isNullObj(loginInfo) || GeneralUtils.isNullObj(loginInfo.getUser_id()))
            return;

        com.pritelor.system.utils.ProgressBar.show(globalContext, "color", "", true, false);
        RetrofitManager.getInstance().GetUserProfileInfos(loginInfo.getUser_id(), new Callback<Profile_User_Info>() {
            @Override
            public void success(Profile_User_Info userProfileInfo,
                                Response response) {
                com.pritelor.system.utils.ProgressBar.dismissProgress();
                // The response is cached before populating, so the stored copy matches what the
                // fields show.
                GeneralUtils.putSecurePrefValues(globalContext, "USERPROFILEINFO", userProfileInfo);
                populateValues(userProfileInfo);
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(parent_layer, error.getMessage(), Snackbar.LENGTH_LONG).show();
                com.pritelor.system.utils.ProgressBar.dismissProgress();
            }
        });
    }

    /***This method used for Assign the received values from the service and populate and show the Profile Informations
     * in the Edit CustomEditTexts and Spinners
     */
    private void populateValues(
            Profile_User_Info userProfileInfo) {
        // The image URL is the base URL from AppCacheManager with the user's photo path appended.
        // The same photo is loaded into both circular views. Each listener returns false, so Glide
        // still delivers the image or its failure to the view as usual; the listeners only hide
        // the spinner.
        Glide.with(globalContext).load(AppCacheManager.getInstance().getImageUrl() + userProfileInfo.getUserinfo().getUserPhoto())
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.avatar_image)
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable
                                    GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;

                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv_profile_image);

        // Second copy of the same photo request, targeting the other circular view and hiding the
        // same progressBar.
        Glide.with(globalContext).load(AppCacheManager.getInstance().getImageUrl() + userProfileInfo.getUserinfo().getUserPhoto())
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.avatar_image)
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable
                                    GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;

                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv_profile_image1);

        // The signature is loaded from the same base URL without a placeholder, and its own
        // progressBar1 is hidden when the load ends.
        Glide.with(globalContext).load(AppCacheManager.getInstance().getImageUrl() + userProfileInfo.getUserinfo()
                .getUserSignature())
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable
                                    GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource) {
                        progressBar1.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        progressBar1.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv_profile_sign);

        et_fname.setText(userProfileInfo.getUserinfo().getFName());
        et_lname.setText(userProfileInfo.getUserinfo().getLName());
        et_sname.setText(userProfileInfo.getUserinfo().getMName());
        et_familyname.setText(userProfileInfo.getUserinfo().getName());
        et_address.setText(userProfileInfo.getUserinfo().getAddress());
        et_email.setText(userProfileInfo.getUserinfo().getEmail());
        et_mnum.setText(userProfileInfo.getUserinfo().getMobile());
        // The account number and bank name are written only when non-blank, so blank server values
        // leave the fields' current text in place.
        if (!GeneralUtils.isBlankOrNullString(userProfileInfo.getUserinfo().getAccountNo()))
            et_acctnum.setText(userProfileInfo.getUserinfo().getAccountNo());
        if (!GeneralUtils.isBlankOrNullString(userProfileInfo.getUserinfo().getAccountBank()))
            et_bankname.setText(userProfileInfo.getUserinfo().getAccountBank());
        et_username.setText(userProfileInfo.getUserinfo().getUsername());

        // The sex spinner takes its entries from the sex array resource. Gender "1" selects
        // position 0; any other value, including null, selects position 1.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(globalContext,
                R.array.sex, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_sex.setAdapter(adapter);
        if ("1".equalsIgnoreCase(userProfileInfo.getUserinfo().getGender()))
            sp_sex.setSelection(0);
        else
            sp_sex.setSelection(1);

        // Relies on the "CITY" preference holding the JSON cached by getProfileCityServiceCall,
        // which onCreate ensures before the profile is loaded.
        Profile_City profileCity = ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(globalContext, "CITY"), Profile_City.class);
        if (profileCity.getCitylist().size() > 0) {
            // City names are copied in list order, so spinner position n holds list entry n.
            String[] cityList = new String[profileCity.getCitylist().size()];
            for (int loopVar = 0; loopVar < profileCity.getCitylist().size(); loopVar++) {
                cityList[loopVar] = profileCity.getCitylist().get(loopVar).getCities().getName();
            }
            ArrayAdapter adapter1 = new ArrayAdapter<>(globalContext, android.R.layout.simple_spinner_item, cityList);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_city.setAdapter(adapter1);
            // The user's city id is turned into a zero-based position; for example, city id "4"
            // selects position 3. A non-numeric id makes Integer.parseInt throw
            // NumberFormatException.
            sp_city.setSelection(Integer.parseInt(userProfileInfo.getUserinfo().getCityId()) - 1);
        }
    }

    /***This method sets the toolbar title, hides the bottom navigation state and reloads the profile
     * informations when the signature was updated
     */
    @Override
    public void onResume() {
        // Each time the screen is shown, it sets the toolbar title, hides the bottom navigation
        // and sets tabIndex to -1.
        super.onResume();
        super.setToolbarTitle(R.string.action_profile_edit);
        super.bottomNavigationState(false);
        tabIndex = -1;

        // The flag is cleared before reloading, so one signature change triggers exactly one
        // profile refresh.
        if (AppCacheManager.getInstance().getSignatureUpdated()) {
            AppCacheManager.getInstance().setSignatureUpdated(false);
            getProfileInfoServiceCall();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * This method provides a popup dialog which shows two options Take Photo and Choose From Gallery
     */
    private void selectImage() {
        // Offers two choices built from string resources. The tapped entry is compared against
        // those same strings to pick the branch.
        final CharSequence[] items = {globalContext.getResources().getString(R.string.take_photo), globalContext.getResources().getString(R
                .string.choose_from_gallery)
        };

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(globalContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog,
                    int item) {
                // Permissions are checked again on every choice. If access is missing, a request
                // is made and nothing is launched.
                boolean result = ((BaseActivity) globalContext).checkPermissions();
                if (items[item].equals(globalContext.getResources().getString(R.string.take_photo))) {
                    // The camera is launched only when access is granted and the device reports a
                    // camera feature; otherwise the tap does nothing.
                    if (result && getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The result returns to onActivityResult under code 206.
                        startActivityForResult(cameraIntent, 206);
                    }
                } else if (items[item].equals(globalContext.getResources().getString(R.string.choose_from_gallery))) {
                    if (result) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Any image type can be picked; the result returns under code 204.
                        startActivityForResult(intent, 204);
                    }
                }
            }
        });

        builder.show();
    }

    /**
     * This method decodes the picked photo in a reduced size and writes it to a file for the upload
     */
    private void pickedPhoto(
            String filePath,
            Intent data) {

        // A decode failure is logged and leaves bm null, in which case nothing is written or
        // uploaded.
        Uri selectedImageUri = data.getData();
        Bitmap bm = null;
        try {
            bm = decodeUri(selectedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bm == null)
            return;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // The reduced bitmap is written and uploaded by the background task.
        new fileFromBitmap(bm, this.getApplicationContext()).execute();
    }


    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes with a
     * power-of-two inSampleSize. The scale doubles while both halved dimensions stay at least 300.
     * For example, a 2000x1500 image steps to 1000x750 and then 500x375, stopping at scale 4
     * because 250 is below 300. An image under 600 on either side keeps scale 1.
     */
    private Bitmap decodeUri(
            Uri selectedImage) throws FileNotFoundException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The first stream is consumed by the bounds pass, so the URI is opened again for the real
        // decode. An open failure throws FileNotFoundException, which pickedPhoto catches.
        BitmapFactory.decodeStream(this.getContentResolver().openInputStream(selectedImage), null, o);
        final int REQUIRED_SIZE = 300;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(this.getContentResolver().openInputStream(selectedImage), null, o2);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 off the main thread and writes it to
     * "temporary_file.jpg" in the cache directory, replacing any earlier file. On the main thread
     * it then passes the result to sendFile.
     */
    public class fileFromBitmap extends AsyncTask<Void, Integer, String> {

        Bitmap bitmap;
        Context context;
        String path_external = Environment.getExternalStorageDirectory() + File.separator + "temporary_file" + ".jpg";

        public fileFromBitmap(
                Bitmap bitmap,
                Context context) {
            this.bitmap = bitmap;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(
                Void... params) {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 asks for the least JPEG compression, so the file size depends only on
            // the bitmap's dimensions and content.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] bitmapdata = byteArrayOutputStream.toByteArray();

            // If the write throws, the partly written file is deleted. The upload task checks
            // exists() before sending, so it sends nothing and the failure toast shows.
            file = new File(context.getCacheDir(), "temporary_file" + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after the write, so the upload starts only once the file is
            // complete or deleted.
            sendFile(file);
        }

    }

    /**
     * Stores the file in uploadImagePath and starts a new upload task each time it is called.
     */
    private void sendFile(
            File file) {
        this.uploadImagePath = file;
        new UploadProfileImageTask().execute();
    }

    private void showSignatureImage() {

    }

    /**
     * Shows progress, posts the stored file with the user id as a multipart form, and returns the
     * response body. The result is null when the file is missing or any exception is caught.
     */
    private class UploadProfileImageTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This progress dialog stays up until onPostExecute dismisses it, whatever the
            // outcome.
            com.pritelor.system.utils.ProgressBar.show(globalContext, "color", "", true, false);

        }

        @Override
        protected String doInBackground(
                String... strings) {
            String uploadFileResponse = null;
            try {
                // This is the default server. It is replaced whenever a "URL_DOMAIN" value is
                // stored.
                String server = "https://demo.appservice.example/ws/";
                Boolean isTestDomain = true;

                if (AppCacheManager.getInstance().getAppContext() != null) {
                    String urlDomainName = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "URL_DOMAIN");
                    if (!GeneralUtils.isNullObj(urlDomainName)) {
                        isTestDomain = false;
                        // Double quotes are removed from the stored domain, and the server is
                        // built from it over https; for example, a stored "\"abc\"" gives abc as
                        // the host prefix.
                        urlDomainName = urlDomainName.replace("\"", "");
                        if (isTestDomain)
                            server = "http://" + urlDomainName + ".appservice.example/ws/";
                        else
                            server = "https://" + urlDomainName + ".appservice.example/ws/";
                    }
                }

                MediaType MEDIA_TYPE_JPG = MediaType.parse("image/*");
                OkHttpClient client = new OkHttpClient();

                if (uploadImagePath.exists()) {
                    //image_name add
                    String imagename = "User_" + loginInfo.getUser_id() + "_" + System.currentTimeMillis();
                    // The form has two parts: photo_path carries the file under the generated
                    // name, and user_id carries the same id.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("photo_path", imagename + ".jpg",
                                    RequestBody.create(MEDIA_TYPE_JPG, uploadImagePath))
                            .addFormDataPart("user_id", loginInfo.getUser_id())
                            .build();

                    Request request = new Request.Builder()
                            .url(server + "user_profile_photo/")
                            .post(requestBody)
                            .build();
                    // A blocking call, which is allowed here because doInBackground runs off the
                    // main thread.
                    okhttp3.Response response = client.newCall(request).execute();
                    uploadFileResponse = response.body().string();
                }
                return uploadFileResponse;
            } catch (UnknownHostException | UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(
                String result) {
            super.onPostExecute(result);
            // Dismisses the progress and clears "currentPage", since the photo flow is finished
            // whatever the outcome.
            com.pritelor.system.utils.ProgressBar.dismissProgress();
            GeneralUtils.setSecurePrefValues(globalContext, "currentPage", "");

            Profile_Signature_Response signatureResponse = ObjectConversion.jsonIntoObject(result, Profile_Signature_Response.class);
            // The status is compared case-insensitively with "Success". On success the profile is
            // reloaded so both photo views show the new image; any other status, or no readable
            // response, shows the failure toast.
            if (signatureResponse != null && "Success".equalsIgnoreCase(signatureResponse.getStatus())) {
                getProfileInfoServiceCall();
                Toast.makeText(globalContext, "تم تحديث صورة الملف الشخصي بنجاح !!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(globalContext, "هناك خطأ ما. حاول مرة اخرى!!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
