/*
 * Shows the images uploaded for the proposal whose id is stored in secure preferences as a
 * three-column grid, lets the user tick images and delete them in one request, and lets them add
 * images with the camera or by opening the gallery screen. onCreate loads the list through
 * getDisplayImagesServiceCall, which keeps it in lst_images and builds the adapter; taps come back
 * through onClick, which tracks ticks by grid position in isChecked and by image id in
 * selectedDeletedId. The floating button asks for confirmation, then deleteImageServiceCall sends
 * those ids and reloads the list on success. A camera capture is written to the file from
 * createImageFile, whose path survives recreation in the saved state; onActivityResult posts that
 * file as a multipart form with OkHttp and then refreshes the instance registered in
 * AppCacheManager. The static notification fields are shared with the nested UploadImageTask,
 * which posts its progress through them.
 */
package com.pritelor.system.activitiesnew;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.adapters.Display_Upload_Images_Adapter;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.dto.DeleteImages;
import com.pritelor.system.dto.LoadGalleryImageList;
import com.pritelor.system.interfaces.RecyclerViewClickListener;
import com.pritelor.system.upload_image.Upload_Gallery_Inner;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.GridSpacingItemDecoration;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.CustomModulGlide;
import com.pritelor.system.webservices.RetrofitManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements RecyclerViewClickListener so that the adapter built in populateRecyclerView delivers
 * grid taps to onClick.
 */
public class DisplayUploadedImagesActivity extends BaseActivity implements RecyclerViewClickListener{

    /**
     * Request code sent with the write-storage permission request in requestPermission.
     */
    private static int REQUEST_WRITE_STORAGE = 5001 ;
    private RecyclerView recyclerView;
    private LoadGalleryImageList lst_images;
    /**
     * Set to this in onCreate; the network callbacks and UploadImageTask (through its weak
     * reference) use it for toasts, dialogs and preference reads.
     */
    Context globalContext;
    private CustomRelativeLayout rel_parent_layer;
    private ImageView addImage;
    /**
     * Static so the static nested UploadImageTask can post progress without holding the activity.
     */
    private static NotificationManager notificationManager;
    /**
     * Rebuilt in onCreate for the running SDK level, so each new instance replaces the builder the
     * upload task updates.
     */
    private static Notification.Builder notificationBuilder;
    ImageView back;
    /**
     * Saved and restored with the instance state under "file_uri", next to imageFilePath.
     */
    public Uri fileUri;
    /**
     * Request code for the camera intent; onActivityResult uploads only when a result carries this
     * code together with RESULT_OK.
     */
    private int REQUEST_CAMERA = 0;


    /**
     * Keyed by adapter position, not by image id; a key is present only while that cell is ticked,
     * and the map is emptied after a successful delete, before the list is reloaded.
     */
    private Map<Integer, Boolean> isChecked = new HashMap<>();
    /**
     * Static, so it is emptied when the screen opens and after each successful delete.
     */
    public static List<String> selectedDeletedId = new ArrayList<String>();
    public FloatingActionButton fab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.activity_show_gallery_images, null, false);
        // loadingFragments comes from BaseActivity; inserting at index 0 puts this screen first in
        // that container's child order.
        loadingFragments.addView(view, 0);
        globalContext = this;
        // The list is static, so ids ticked on an earlier instance would otherwise still be sent
        // for deletion.
        selectedDeletedId.clear();

        getSupportActionBar().hide();

        recyclerView = view.findViewById(R.id.recycler_view);
        rel_parent_layer =  view.findViewById(R.id.parent_layer);
        addImage = view.findViewById(R.id.add_image);
        back =(ImageView)view.findViewById(R.id.back);
        
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //select image

                selectImage();
            }
        });
        // Asks for write-storage permission if it is missing, otherwise creates the app folder on
        // external storage.
        requestPermission();

        fab = view.findViewById(R.id.fab);
        // Hidden until onClick records at least one ticked image.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(globalContext)
                        .setMessage("Are you sure want to delete?")
                        .setPositiveButton(globalContext.getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // The delete request is sent only after the user confirms.
                                deleteImageServiceCall();
                            }
                        })
                        .setNegativeButton(globalContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        // Load the uploaded images
        getDisplayImagesServiceCall();
        // Registers this instance so upload callbacks and UploadImageTask can refresh whichever
        // instance was created most recently.
        AppCacheManager.getInstance().setDisplayUploadedImagesActivity(this);

        notificationManager = (NotificationManager)globalContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must belong to a channel, so the builder takes the id
        // "notify_001" and a channel with that same id is created below; older versions use the
        // constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(globalContext, "notify_001");
            notificationBuilder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle("Evaluation app status..")
                    .setContentText("Upload in progress")
                    .setAutoCancel(true);

            NotificationChannel notificationChannel = new NotificationChannel("notify_001",
                    "EvaluationSystems", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);


        }else{
            notificationBuilder = new Notification.Builder(globalContext);
            notificationBuilder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle("Evaluation app status..")
                    .setContentText("Upload in progress")
                    .setAutoCancel(true);
        }
    }

    /**
     * Joins the ticked ids with a comma after each one, so ids "12" and "15" are sent as "12,15,".
     * The selection is cleared, the list reloaded and the button hidden only when the returned
     * status equals "success", ignoring case; any other status just dismisses the progress bar and
     * keeps the selection.
     */
    private void deleteImageServiceCall() {

        StringBuilder selectedListString = new StringBuilder();
        ProgressBar.show(globalContext, "color", "", true, false);

        // With nothing ticked no request is made and only the toast is shown.
        if(selectedDeletedId.size() > 0) {
            for (String imageId : selectedDeletedId) {
                selectedListString.append(imageId);
                selectedListString.append(",");
            }

            //Call service to delete photo id listed
            RetrofitManager.getInstance().DeleteImageFromGallery(selectedListString.toString(),new retrofit.Callback<DeleteImages>() {
                @Override
                public void success(DeleteImages deleteImages, Response response) {
                    ProgressBar.dismissProgress();
                    if("success".equalsIgnoreCase(deleteImages.getDelete().getStatus())){
                        Toast.makeText(globalContext, "Successfully deleted!!", Toast.LENGTH_SHORT).show();
                        selectedDeletedId.clear();
                        isChecked.clear();
                        getDisplayImagesServiceCall();
                        fab.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the selection is left as it was, so the user can try the delete
                    // again.
                    Snackbar.make(rel_parent_layer,error.getLocalizedMessage(),Snackbar.LENGTH_LONG).show();
                    ProgressBar.dismissProgress();
                }
            });
        }else{
            Toast.makeText(globalContext, "Select at-least one image to delete", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads PROPOSAL_ID from secure preferences and removes every double-quote character, so a
     * stored "42" in quotes is sent as 42. On success the list is kept in lst_images, which
     * onClick uses to turn grid positions into image ids.
     */
    private void getDisplayImagesServiceCall() {
        ProgressBar.show(globalContext, "color", "", true, false);
        String proposalId = GeneralUtils.getSecurePrefValues(globalContext, "PROPOSAL_ID");
        proposalId = proposalId.replace("\"", "");
        RetrofitManager.getInstance().LoadGalleyImages(proposalId,new retrofit.Callback<LoadGalleryImageList>() {
            @Override
            public void success(LoadGalleryImageList loadGalleryImageList, Response response) {
                ProgressBar.dismissProgress();
                lst_images = loadGalleryImageList;
                populateRecyclerView(loadGalleryImageList);
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(rel_parent_layer,error.getLocalizedMessage(),Snackbar.LENGTH_LONG).show();
                ProgressBar.dismissProgress();
            }
        });

    }
    /**
     * A new adapter is created on every load; the three-column grid, the zero-dp spacing
     * decoration and the default animator are applied to the same RecyclerView each time.
     */
    private void populateRecyclerView(LoadGalleryImageList loadGalleryImageList){
        Display_Upload_Images_Adapter mAllImages = new Display_Upload_Images_Adapter(loadGalleryImageList, globalContext);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(globalContext.getApplicationContext(),3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GeneralUtils.dpToPx(globalContext, 0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAllImages);

        // Routes the adapter's taps to onClick in this activity.
        mAllImages.setClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        super.bottomNavigationState(true);
        // Sets BaseActivity's tabIndex to 3 on every resume, after switching its bottom navigation
        // state on.
        tabIndex = 3;
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onClick(View view, int position, CheckBox checkBox) {

        if(position == 0){
            selectImage();
        }else if(position > 0){
            // actually matters checked recyler view position,imageId not matters
            String imageid = lst_images.getDetails().get(position-1).getLoadImageItems().getId();

            if(isChecked.containsKey(position)){
                isChecked.remove(position);
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setChecked(false);

                // remove element
                selectedDeletedId.remove(imageid);
            }
            else{
                isChecked.put(position, true);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                selectedDeletedId.add(imageid);
            }

            // show fab button if anthing selected
            if(selectedDeletedId.size() == 0)
                fab.setVisibility(View.GONE);
            else
                fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers two choices and tells them apart by comparing the chosen text with the string
     * resources. BaseActivity.checkPermissions runs on every choice, and if it returns false the
     * choice does nothing.
     */
    private void selectImage() {
        final CharSequence[] items = {globalContext.getResources().getString(R.string.take_photo),
                globalContext.getResources().getString(R.string.choose_from_gallery)};

        AlertDialog.Builder builder = new AlertDialog.Builder(globalContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                boolean result = ((BaseActivity) globalContext).checkPermissions();

                if (items[item].equals(globalContext.getResources().getString(R.string.take_photo))) {
                    if (result) {
                        cameraIntent();
                    }
                }  else if (items[item].equals(globalContext.getResources().getString(R.string.choose_from_gallery))) {
                    if (result) {

                        // Before we open galley, clear currentPage
                        GeneralUtils.setSecurePrefValues(globalContext, "currentPage", "");

                        Intent gallery = new Intent
                                (DisplayUploadedImagesActivity.this, Upload_Gallery_Base_Activity.class);
                        startActivity(gallery);
                        overridePendingTransition(android.R.anim.slide_in_left,
                                android.R.anim.fade_out);
                    }
                }
            }
        });
        builder.show();

    }

    /**
     * Replaces the process VM policy with one built without any options before launching the
     * camera.
     */
    private void cameraIntent() {
        StrictMode.VmPolicy.Builder uriBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(uriBuilder.build());
        openCameraIntent();
    }
    /**
     * When write-storage permission is missing it is requested with REQUEST_WRITE_STORAGE; when it
     * is already granted, a "new_folder" directory is created under the external storage root if
     * absent, and the mkdirs result is not checked.
     */
    public void requestPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            // Create the app folder on external storage
            String folder_main = "new_folder";

            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), folder_main);

            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    /**
     * The camera app may be in front long enough for this activity to be destroyed, and
     * onActivityResult needs imageFilePath to find the captured photo, so the path is stored here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save file url in bundle
        outState.putParcelable("file_uri", fileUri);
        outState.putString("image_file_path", imageFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
        imageFilePath = savedInstanceState.getString("image_file_path");
    }

    /**
     * The type argument is not used: it deletes any existing image_upload.jpg in the internal
     * files directory and returns a file URI for that fixed path.
     */
    public Uri getOutputMediaFileUri(int type) {
        File imageFile = new File(globalContext.getFilesDir().getAbsolutePath()+ "/image_upload.jpg");

        if (imageFile.exists()) {
            imageFile.delete();
        }
        return Uri.fromFile( imageFile );
    }

    /**
     * Whole seconds, so two calls within the same second give the same string; for example
     * 1234567890 ms becomes "1234567".
     */
    public static String getAutoID() {
        // timestamp in seconds
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /**
     * returning image / video
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "GalleryImages");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory under the public Pictures folder cannot be created.
            if (!mediaStorageDir.mkdirs()) {

                Log.d("ContentValues", "Oops! Failed create GalleryImages directory");
                return null;
            }
        }

        // Create a media file name
        File mediaFile;
        // Only type 1 gives a file, named IMG_ followed by the seconds id and .jpg; any other type
        // returns null.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_"+getAutoID()+".jpg");
        } else
            return null;

        return mediaFile;
    }

    /**
     * Set by createImageFile, saved and restored with the instance state, and read by
     * onActivityResult to find the photo.
     */
    String imageFilePath ;

    /**
     * createTempFile adds random characters between the prefix and the suffix, so two captures in
     * the same second still get different files. The directory is the app-specific Pictures folder
     * on external storage.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "IMG_"+getAutoID()+"_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for the camera result
        imageFilePath = image.getAbsolutePath();
        return image;
    }


    /**
     * Does nothing if no app can handle the capture intent, or if createImageFile throws, since
     * photoFile then stays null.
     */
    private void openCameraIntent(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider" and has to match the
                // FileProvider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Lets the camera app write the photo into the content URI passed as EXTRA_OUTPUT.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Posts one file as a multipart form: the file goes in "photo_path" under its last path
     * segment (for example /files/Pictures/IMG_1234567_8.jpg is sent as IMG_1234567_8.jpg), with
     * prop_id from PROPOSAL_ID and user_id from TEMPLATE_ID, both stripped of quotes. The request
     * is enqueued, so the callbacks run on an OkHttp thread.
     */
    private void uploadImage(File img_filePath){

        Uri selectedImageUri = Uri.fromFile( img_filePath );
        final String filePath = selectedImageUri.getPath();

        showLoadingView();
        // upload service call
        String templateId = GeneralUtils.getSecurePrefValues(globalContext, "TEMPLATE_ID");
        templateId = templateId.replace("\"", "");

        String proposalId = GeneralUtils.getSecurePrefValues(globalContext, "PROPOSAL_ID");
        proposalId = proposalId.replace("\"", "");

        String name = filePath.substring(filePath.lastIndexOf("/") + 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), img_filePath);

        RequestBody requestBody2 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("photo_path", name, requestBody)
                .addFormDataPart("prop_id", proposalId)
                .addFormDataPart("user_id", templateId)
                .build();

        String URL_UPLOAD_DOCUMENT = "https://main.service-host.example/ws/";
        // If a URL_DOMAIN preference is set, the default endpoint is replaced with one built from
        // that domain, with quotes stripped.
        if(AppCacheManager.getInstance().getAppContext() != null) {
            String domain = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "URL_DOMAIN");
            if(!GeneralUtils.isNullObj(domain)){
                URL_UPLOAD_DOCUMENT = "https://"+domain.replace("\"", "") + ".service-host.example/ws/";
            }
        }

        // The service path "uploader_service/" is appended to whichever base was chosen above.
        final Request request = new Request.Builder()
                .url(URL_UPLOAD_DOCUMENT + "uploader_service/")
                .post(requestBody2)
                .build();

        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                hideLoadingView();
                if(globalContext != null) {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(globalContext, "Upload Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                hideLoadingView();
                // isSuccessful only checks the status code, so the response can be closed first.
                response.close();
                if(response.isSuccessful()){
                    // The refresh is posted to the UI thread and goes to the instance held by
                    // AppCacheManager, which may be newer than this one; a response that is not
                    // successful only hides the loading view.
                    DisplayUploadedImagesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            DisplayUploadedImagesActivity activity = AppCacheManager.getInstance().getDisplayUploadedImagesActivity();
                            activity.refresh();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // if the result is capturing Image
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // upload the captured image
                File f = new File( imageFilePath );
                if (f.exists()) {
                    uploadImage(f);
                }
            }
        }
    }
    /**
     * Takes the bitmap from the "data" extra, compresses it to JPEG at quality 90, writes it to
     * the external storage root under the current millisecond time, and hands the file to
     * returnResult.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            returnResult(destination);

            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reloads the grid; upload callbacks call it on the instance registered in AppCacheManager.
     */
    public void refresh(){
        getDisplayImagesServiceCall();
    }
    /**
     * Wraps the single path in a list, the parameter type UploadImageTask expects.
     */
    private void returnResult(File path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path.getAbsolutePath());
        new DisplayUploadedImagesActivity.UploadImageTask(this).execute(paths);

    }

    /**
     * Runs an upload off the UI thread: onPreExecute shows a toast and an indeterminate
     * notification, doInBackground sends each request synchronously and returns a response body,
     * and onPostExecute marks the notification done, clears the gallery selections and refreshes
     * the registered activity. Being a static nested class with a weak reference, it does not keep
     * the activity from being collected.
     */
    private static class UploadImageTask extends AsyncTask<List, Integer, String> {
        private WeakReference<DisplayUploadedImagesActivity> activityReference;
        // only retain a weak reference to the activity
        UploadImageTask(DisplayUploadedImagesActivity context) {
            activityReference  = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            // Shows a long toast through the context of the activity behind the weak reference.
            Toast.makeText(activityReference.get().globalContext, "التحميل قيد التقدم ، يرجى التحديث بمجرد الانتهاء!", Toast.LENGTH_LONG).show();
            // setProgress(0, 0, true) shows an indeterminate bar; id 0 is used in every notify
            // call, so each update replaces the same notification.
            notificationBuilder.setProgress(0, 0, true);
            notificationManager.notify(0, notificationBuilder.build());
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            notificationBuilder.setProgress(0, 0, true);
            notificationManager.notify(0,  notificationBuilder.build());
            super.onProgressUpdate(progress);
        }
        @Override
        protected String doInBackground(List... params) {

            // Both ids are read once before the loop and stripped of quotes, as in uploadImage.
            String templateId = GeneralUtils.getSecurePrefValues(activityReference.get().globalContext, "TEMPLATE_ID");
            templateId = templateId.replace("\"", "");

            String proposalId = GeneralUtils.getSecurePrefValues(activityReference.get().globalContext, "PROPOSAL_ID");
            proposalId = proposalId.replace("\"", "");
            try {
                String response = null;
                // Loops once per entry of the list; a request is built and sent only when the file
                // in that pass exists.
                for(int i = 0; i<params[0].size(); i++) {

                    File file = new File("");

                    MediaType MEDIA_TYPE = MediaType.parse("image/*");

                    String filepath = "";

                    String name = filepath.substring(filepath.lastIndexOf("/") + 1);

                    if (file.exists()) {

                        RequestBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("photo_path", name, RequestBody.create(MEDIA_TYPE, file))
                                .addFormDataPart("prop_id", proposalId)
                                .addFormDataPart("user_id", templateId)
                                .build();

                        String URL_UPLOAD_DOCUMENT = "https://main.service-host.example/ws/";
                        if (AppCacheManager.getInstance().getAppContext() != null) {
                            String domain = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "URL_DOMAIN");
                            if (!GeneralUtils.isNullObj(domain)) {
                                URL_UPLOAD_DOCUMENT = "https://" + domain.replace("\"", "") + ".service-host.example/ws/";
                            }
                        }

                        final Request request = new Request.Builder()
                                .url(URL_UPLOAD_DOCUMENT + "uploader_service/")
                                .post(requestBody)
                                .build();

                        // execute blocks until the response arrives, which is allowed because
                        // doInBackground runs on a worker thread.
                        okhttp3.Response responses = new OkHttpClient().newCall(request).execute();

                        response = responses.body().string();
                    }
                }
                // Returns the body of the last request sent, or null if none was sent; any
                // exception is printed and also gives null.
                return response;

            } catch (UnknownHostException | UnsupportedEncodingException e) {
                // Error
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // setProgress(0, 0, false) removes the bar, and notify id 0 replaces the in-progress
            // notification.
            notificationBuilder.setContentText("Upload completed");
            notificationBuilder.setProgress(0,0,false);
            notificationManager.notify(0, notificationBuilder.build());

            // Empties the static selection lists of Upload_Gallery_Inner so that the next gallery
            // visit starts with nothing selected.
            Upload_Gallery_Inner.selected.clear();
            Upload_Gallery_Inner.imagesSelected.clear();

            // Refreshes the instance registered in AppCacheManager, which is not necessarily the
            // one held by the weak reference.
            DisplayUploadedImagesActivity activity = AppCacheManager.getInstance().getDisplayUploadedImagesActivity();
            activity.refresh();

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
