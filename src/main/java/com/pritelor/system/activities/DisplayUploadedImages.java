/*
 * Lists the current proposal's uploaded images in a three-column grid, lets the user mark some for
 * deletion, and adds new ones from the camera or a gallery picker. Each load fetches by the
 * proposal id in secure preferences and binds a fresh adapter; taps return through onClick, which
 * maps grid positions to image ids and shows the delete button while any are marked. A camera
 * photo is saved to external storage and posted by UploadImageTask, which reports through static
 * notification objects set up in onViewCreated and then refreshes the grid. The action bar stays
 * hidden until onStop.
 */
package com.pritelor.system.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.adapters.Display_Upload_Images_Adapter;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.dto.DeleteImages;
import com.pritelor.system.dto.LoadGalleryImageList;
import com.pritelor.system.interfaces.RecyclerViewClickListener;
import com.pritelor.system.upload_image.Upload_Gallery_Base;
import com.pritelor.system.upload_image.Upload_Gallery_Inner;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.GridSpacingItemDecoration;
import com.pritelor.system.utils.ProgressBar;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DisplayUploadedImages extends Fragment implements RecyclerViewClickListener {
    ImageView back;
    /**
     * Kept from onCreateView so the delete dialog can read string resources.
     */
    Context globalcontext;

    public FloatingActionButton fab;

    private RecyclerView recyclerView;
    /**
     * Last fetched list; onClick reads it to turn a grid position into an image id, so taps need a
     * load to have succeeded.
     */
    private LoadGalleryImageList lst_images;

    private ImageView addImage;
    /**
     * Request code matched in onActivityResult for camera captures.
     */
    private int REQUEST_CAMERA = 0;
    /**
     * Static, so it is emptied when the view is created and after each successful delete; it
     * holds image ids, not positions.
     */
    public static List<String> selectedDeletedId = new ArrayList<>();

    /**
     * Keyed by adapter position, not image id; position 0 is the add tile, so an entry for
     * position p refers to details index p - 1.
     */
    private Map<Integer, Boolean> isChecked = new HashMap<>();
    private CustomRelativeLayout rel_parent_layer;

    /**
     * Static so UploadImageTask, a static nested class, can post progress; both are set in
     * onViewCreated and the task needs that to have run.
     */
    private static NotificationManager notificationManager;
    private static Notification.Builder notificationBuilder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_show_gallery_images, container, false);
        setHasOptionsMenu(true);
        globalcontext = getActivity();
        // Starts each view with no selection, since the static list outlives any one fragment
        // instance.
        selectedDeletedId.clear();

        ((MainActivity) getActivity()).getSupportActionBar().hide();

        recyclerView = view.findViewById(R.id.recycler_view);
        rel_parent_layer = view.findViewById(R.id.parent_layer);

        addImage = view.findViewById(R.id.add_image);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        fab = view.findViewById(R.id.fab);
        // Hidden until onClick marks at least one image.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletion only runs after the OK button; cancel just closes the dialog and keeps
                // the selection.
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setMessage("Are you sure want to delete?")
                        .setPositiveButton(globalcontext.getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                deleteImageServiceCall();
                            }
                        })
                        .setNegativeButton(globalcontext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // Starts the first async fetch; the grid stays empty until its callback binds an adapter.
        getDisplayImagesServiceCall();
        ((MainActivity) getActivity()).bottomNavigationState(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same id names the channel and the builder's channel, so posts on Android O and later
        // land in this channel.
        String NOTIFICATION_CHANNEL_ID = "notify_001";
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels and the channel-aware builder exist only from API 26; older versions use the
        // plain builder with the same texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationBuilder = new Notification.Builder(getActivity(), NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle("Evaluation app status..")
                    .setContentText("Upload in progress")
                    .setAutoCancel(true);

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "EvaluationSystems", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {

            notificationBuilder = new Notification.Builder(getActivity());
            notificationBuilder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle("Evaluation app status..")
                    .setContentText("Upload in progress")
                    .setAutoCancel(true);
        }
    }

    private void deleteImageServiceCall() {

        final StringBuilder stringBuilder = new StringBuilder();
        ProgressBar.show(getActivity(), "color", "", true, false);

        if (selectedDeletedId.size() > 0) {

            // Ids are joined with a trailing comma, so ids 4 and 9 are sent as 4,9, in one string.
            for (String s : selectedDeletedId) {
                stringBuilder.append(s);
                stringBuilder.append(",");
            }

            RetrofitManager.getInstance().DeleteImageFromGallery(stringBuilder.toString(), new Callback<DeleteImages>() {
                @Override
                public void success(DeleteImages deleteImages, Response response) {

                    ProgressBar.dismissProgress();
                    // Only a status of success, in any letter case, clears the selection, hides
                    // the button and reloads; any other status just dismisses the spinner and
                    // keeps the marks.
                    if ("success".equalsIgnoreCase(deleteImages.getDelete().getStatus()))
                    {
                        Toast.makeText(getActivity(), "Successfully deleted!!", Toast.LENGTH_SHORT).show();
                        selectedDeletedId.clear();
                        isChecked.clear();
                        getDisplayImagesServiceCall();
                        fab.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Snackbar.make(rel_parent_layer, error.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                    ProgressBar.dismissProgress();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Select at-least one image to delete", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDisplayImagesServiceCall() {

        ProgressBar.show(getActivity(), "color", "", true, false);
        String proposal_id = GeneralUtils.getSecurePrefValues(getActivity(), "PROPOSAL_ID");
        proposal_id = proposal_id.replace("\"", "");

        // On success the list is kept in lst_images before binding, so later taps resolve against
        // the same data the grid shows.
        RetrofitManager.getInstance().LoadGalleyImages(proposal_id, new Callback<LoadGalleryImageList>() {
            @Override
            public void success(LoadGalleryImageList loadGalleryImageList, Response response) {
                ProgressBar.dismissProgress();

                lst_images = loadGalleryImageList;
                populateRecyclerView(loadGalleryImageList);
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(rel_parent_layer, error.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                ProgressBar.dismissProgress();
            }
        });

    }

    private void populateRecyclerView(LoadGalleryImageList loadGalleryImageList) {

        // A new adapter per load drops any checkbox state shown on the old one.
        Display_Upload_Images_Adapter adapter = new Display_Upload_Images_Adapter(loadGalleryImageList, getActivity());

        // Three columns; the application context is used for the layout manager.
        GridLayoutManager glm = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(glm);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GeneralUtils.dpToPx(getActivity(), 0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Registering this fragment routes grid taps to onClick below.
        adapter.setClickListener(this);
    }

    @Override
    public void onResume() {
        // The title is set while the action bar is hidden here; onStop shows the bar again when
        // the fragment leaves the screen.
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(R.string.action_pictures_gallery);
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        // Restores the action bar hidden in onCreateView and onResume.
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onClick(View view, int position, CheckBox chkBox) {

        // Position 0 is the add tile and opens the picker; image positions start at 1, so position
        // 3 maps to details index 2.
        if (position == 0) {
            selectImage();
        } else if (position > 0) {
            String currentImageId = lst_images.getDetails().get(position - 1).getLoadImageItems().getId();

            // Tapping a marked image unmarks it, hiding its checkbox and removing its id; an
            // unmarked image is checked and its id appended.
            if (isChecked.containsKey(position)) {
                isChecked.remove(position);
                chkBox.setVisibility(View.INVISIBLE);
                chkBox.setChecked(false);

                // Removes the first equal id, matching the single entry added when the image was
                // marked.
                selectedDeletedId.remove(currentImageId);
            } else {
                isChecked.put(position, true);
                chkBox.setVisibility(View.VISIBLE);
                chkBox.setChecked(true);

                selectedDeletedId.add(currentImageId);
            }

            // The delete button tracks the id count, so it hides once the last mark is removed.
            if (selectedDeletedId.size() == 0) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    private void selectImage() {
        final CharSequence[] items = {getActivity().getResources().getString(R.string.take_photo), getActivity().getResources().getString(R.string.choose_from_gallery)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Permissions are checked before either branch; if the check returns false the
                // choice does nothing.
                boolean result = ((MainActivity) getActivity()).checkPermissions();

                // The choice is matched by its label text, the same resource strings used to build
                // items.
                if (items[item].equals(getActivity().getResources().getString(R.string.take_photo))) {

                    if (result) {
                        cameraIntent();
                    }

                } else if (items[item].equals(getActivity().getResources().getString(R.string.choose_from_gallery))) {

                    if (result) {
                        // The currentPage preference is reset before the gallery picker fragment
                        // is shown in the host.
                        GeneralUtils.setSecurePrefValues(getActivity(), "currentPage", "");
                        ((MainActivity) getActivity()).showFragment(new Upload_Gallery_Base());
                    }

                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // No output file is passed, so the camera returns a small thumbnail Bitmap under the data
        // extra, read in onCaptureImageResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 100, buffered in memory before being written to the file.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


        // Named by the current time in milliseconds plus .jpg and placed in the external storage
        // root.
        String filename = System.currentTimeMillis() + ".jpg";

        File destination = new File(Environment.getExternalStorageDirectory(), filename);

        FileOutputStream fo;
        try {

            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
            // Upload only once the photo is fully written to disk
            returnResult(destination);

        } catch (FileNotFoundException e) {
            // A failed write only prints the stack trace; returnResult is not reached, so nothing
            // is uploaded.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void refresh() {
        // Called after an upload finishes, through the instance held by AppCacheManager.
        getDisplayImagesServiceCall();
    }

    /**
     * Uploads each path in the first list argument off the main thread and hands the last upload's
     * response body, or null, to onPostExecute.
     */
    private static class UploadImageTask extends AsyncTask<List, Integer, String> {

        /**
         * Holds the fragment weakly so a running upload does not keep it alive; the callbacks read
         * its activity for the toast and preferences.
         */
        private WeakReference<DisplayUploadedImages> fragmentReference;

        UploadImageTask(DisplayUploadedImages fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Shows a long toast, then posts notification 0 with an indeterminate bar; reusing id
            // 0 makes every later post replace this one.
            Toast.makeText(fragmentReference.get().getActivity(), "التحميل قيد التقدم ، يرجى التحديث بمجرد الانتهاء!", Toast.LENGTH_LONG).show();
            notificationBuilder.setContentText("Upload in progress");
            notificationBuilder.setProgress(0, 0, true);
            notificationManager.notify(0, notificationBuilder.build());
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notificationBuilder.setProgress(0, 0, true);
            notificationManager.notify(0, notificationBuilder.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(List... params) {
            // Both ids are read with stored double quotes stripped; the user_id form field below
            // carries the template id.
            String template_id = GeneralUtils.getSecurePrefValues(fragmentReference.get().getActivity(), "TEMPLATE_ID");
            template_id = template_id.replace("\"", "");
            String proposal_ID = GeneralUtils.getSecurePrefValues(fragmentReference.get().getActivity(), "PROPOSAL_ID");
            proposal_ID = proposal_ID.replace("\"", "");

            String response = null;
            try {
                // response is overwritten for each sent file, so the result reflects only the last
                // existing file; missing files are skipped and an empty list returns null.
                for (int i = 0; i < params[0].size(); i++) {

                    String photo = params[0].get(i).toString();
                    File file = new File(photo);
                    MediaType MEDIA_TYPE = MediaType.parse("image/*");
                    // The form file name is the last path segment, so /a/b/123.jpg is sent as
                    // 123.jpg.
                    String fileName = photo.substring(photo.lastIndexOf("/") + 1);
                    if (file.exists()) {

                        RequestBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("photo_path", fileName,
                                        RequestBody.create(MEDIA_TYPE, file))
                                .addFormDataPart("prop_id", proposal_ID)
                                .addFormDataPart("user_id", template_id)
                                .build();
                        Request request = new Request.Builder()
                                .url("https://app-host.example/ws/uploader_service/")
                                .post(requestBody)
                                .build();

                        // A new client per file; execute blocks this background thread until the
                        // server answers.
                        OkHttpClient client = new OkHttpClient();
                        okhttp3.Response answer = client.newCall(request).execute();
                        // A non-2xx status gives null, which onPostExecute reports as failed.
                        response = answer.isSuccessful() ? answer.body().string() : null;
                    }
                }

                // Any exception ends the loop, so later files are not sent and null is returned;
                // a refused upload returns null too.
                return response;

            } catch (UnknownHostException | UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any non-null body, even an empty one, counts as completed.
            notificationBuilder.setContentText(result != null ? "Upload completed" : "Upload failed");
            // Indeterminate false with max 0 removes the bar, leaving only the result text.
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());

            // The gallery selections are cleared whether the upload succeeded or failed.
            Upload_Gallery_Inner.selected.clear();
            Upload_Gallery_Inner.imagesSelected.clear();

            // The refresh goes through the instance cached in AppCacheManager, not through
            // fragmentReference.
            AppCacheManager.getInstance().getDisplayUploadedImagesActivity().refresh();
        }
    }

    private void returnResult(File destination) {
        // Wraps the single saved photo path in a list, the argument shape UploadImageTask reads as
        // params[0].
        ArrayList<String> lst = new ArrayList<>();
        lst.add(destination.getAbsolutePath());
        new UploadImageTask(this).execute(lst);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the navigation menu into this fragment's options, enabled by setHasOptionsMenu
        // in onCreateView.
        inflater.inflate(R.menu.navigation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
