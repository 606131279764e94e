/*
 * Shows the image paths passed in the fragment arguments as a three-column grid and, when the
 * floating button is tapped, uploads them one at a time in a background task while a system
 * notification reports progress. The click handler sets up the static notification manager and
 * builder first. The task then reuses both from onPreExecute through onPostExecute, always on
 * notification id 0, so each notify replaces the previous one. Before any request is sent, the
 * task pops the fragment back stack on the UI thread, so the screen closes while the upload
 * continues. A non-null result empties the shared selection collections in Upload_Gallery_Inner.
 */
package com.pritelor.system.upload_image;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.BaseActivity;
import com.pritelor.system.adapters.Upload_TFSPage_Adapter;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.GridSpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Upload_Gallery_TFS extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Paths to show and to upload. The list starts empty and is replaced by the "finalImages"
     * argument list when arguments exist, and the same list object goes to both the adapter and
     * the task.
     */
    private List<String> mediaList = new ArrayList<>();
    /**
     * Static so the nested static task can reach them. Both are reassigned on every button tap, so
     * the task always works with the builder from the most recent tap.
     */
    private static NotificationManager notificationManager;
    private static Notification.Builder notificationBuilder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_open_tfs, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        FloatingActionButton fab = view.findViewById(R.id.fab);

        Bundle bundle = getArguments();
        // Without arguments the empty list stays, so the grid shows nothing and an upload sends no
        // request.
        if (!GeneralUtils.isNullObj(bundle)) {
            mediaList = bundle.getStringArrayList("finalImages");
        }

        populateRecyclerView();


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a notification must name a channel. The builder uses id
                // "notify_001", and the channel with that same id is created here; creating it
                // again with the same id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder = new Notification.Builder(getActivity(), "notify_001");
                    notificationBuilder.setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.appicon)
                            .setContentTitle("Evaluation app status..")
                            .setContentText("Upload in progress")
                            .setAutoCancel(true);
                    NotificationChannel mChannel = new NotificationChannel("notify_001", "EvaluationSystems", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(mChannel);
                } else {
                    // Older releases have no channels, so the builder is created without one; the
                    // text, icon and auto-cancel settings are the same as above.
                    notificationBuilder = new Notification.Builder(getActivity());
                    notificationBuilder.setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.appicon)
                            .setContentTitle("Evaluation app status..")
                            .setContentText("Upload in progress")
                            .setAutoCancel(true);
                }

                // A new task is made per tap because an AsyncTask instance can only be executed
                // once. The current list is its single parameter, so params[0] inside the task is
                // mediaList.
                UploadImageTask imgTask = new UploadImageTask(Upload_Gallery_TFS.this);
                imgTask.execute(mediaList);
            }
        });
        return view;
    }

    private void populateRecyclerView() {
        Upload_TFSPage_Adapter adapter = new Upload_TFSPage_Adapter(mediaList,getActivity().getApplicationContext());

        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GeneralUtils.dpToPx(getActivity(),0), true));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // The host activity must be a BaseActivity, or the cast throws ClassCastException. Setting
        // the title here restores it each time the fragment becomes visible again.
        super.onResume();
        ((BaseActivity)getActivity()).setToolbarTitle(R.string.action_upload_image);
    }

    /**
     * Uploads every path in its own request and returns the body of the last response that was
     * read, or null when a file failed.
     */
    private static class UploadImageTask extends AsyncTask<List, Integer, String> {

        private WeakReference<Upload_Gallery_TFS> fragmentReference;
        // Set when a file could not be sent or the server refused it; the other files are still sent.
        private boolean failed;

        // only retain a weak reference to the fragment
        UploadImageTask(Upload_Gallery_TFS fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the toast and the progress
            // notification appear before the first request.
            Toast.makeText(fragmentReference.get().getActivity(), "التحميل قيد التقدم ، يرجى التحديث بمجرد الانتهاء!", Toast.LENGTH_LONG).show();
            // Max and progress are 0 with indeterminate set, so the bar animates without a
            // percentage.
            notificationBuilder.setProgress(0, 0, true);
            notificationManager.notify(0, notificationBuilder.build());
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Same indeterminate bar; the values passed in are not read.
            notificationBuilder.setProgress(0, 0, true);
            notificationManager.notify(0, notificationBuilder.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(List... params) {

            // Both ids come from secure preferences with any double quotes removed before they are
            // sent as form fields. Note that the template id is sent under the name "user_id".
            String templateId = GeneralUtils.getSecurePrefValues(fragmentReference.get().getActivity(), "TEMPLATE_ID").replace("\"", "");
            String proposalId = GeneralUtils.getSecurePrefValues(fragmentReference.get().getActivity(), "PROPOSAL_ID").replace("\"", "");
            try {

                String responseString = null;

                // Posted to the UI thread before the loop starts, so the fragment leaves the
                // screen while the uploads go on in the background.
                fragmentReference.get().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A "camera_upload" marker means the camera flow opened this screen: the
                        // marker is cleared and only the top entry is popped. Otherwise every
                        // entry down to and including the Upload_Gallery_Base entry is popped.
                        String isFrom = GeneralUtils.getSecurePrefValues(fragmentReference.get().getActivity(), "camera");
                        if (!GeneralUtils.isBlankOrNullString(isFrom) && "camera_upload".equalsIgnoreCase(isFrom)) {
                            GeneralUtils.setSecurePrefValues(fragmentReference.get().getActivity(), "camera", "");
                            fragmentReference.get().getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            fragmentReference.get().getActivity().getSupportFragmentManager().popBackStack(Upload_Gallery_Base.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                });

                OkHttpClient client;
                // Each path is its own POST, and paths whose file does not exist are skipped. Only
                // the last body read is kept. If no file exists, or any file failed, null is returned.
                for (int i = 0; i < params[0].size(); i++) {

                    String path = params[0].get(i).toString();
                    File file = new File(path);

                    MediaType MEDIA_TYPE = MediaType.parse("image/*");
                    // The name is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg". A path with no slash gives lastIndexOf -1, so the whole path is
                    // used.
                    final String fileName = path.substring(path.lastIndexOf("/") + 1);

                    if (file.exists()) {
                        // The file is streamed as the "photo_path" part with a wildcard image
                        // type, followed by the proposal id and the template id as plain fields.
                        MultipartBody postBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("photo_path", fileName, RequestBody.create(MEDIA_TYPE, file))
                                .addFormDataPart("prop_id", proposalId)
                                .addFormDataPart("user_id", templateId)
                                .build();

                        Request request = new Request.Builder()
                                .url("https://tenant.appserver.example/ws/uploader_service/") // setting the server host URL
                                .post(postBody)
                                .build();

                        // A fresh client is built for every file. execute() blocks this background
                        // thread until a response arrives or an IOException is thrown.
                        client = new OkHttpClient();
                        okhttp3.Response response;
                        try {
                            response = client.newCall(request).execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                            failed = true;
                            continue;
                        }
                        // Reading the body consumes it. The body is read even for an error status,
                        // so responseString may hold an error reply, but failed then forces a null
                        // result.
                        responseString = response.body().string();
                        failed |= !response.isSuccessful();
                    }
                }

                // Example: with paths [a, b], a missing and b answered 200, a is skipped and b's
                // body is returned. If both are sent and b is answered 500, failed is true and
                // null is returned even though a uploaded.
                return failed ? null : responseString;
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
            // Runs on the UI thread. A null result, whether from a failed file, no existing file
            // or an exception, shows "Upload failed".
            notificationBuilder.setContentText(result != null ? "Upload completed" : "Upload failed");
            // Removes the progress bar
            notificationBuilder.setProgress(0,0,false);
            // The same id 0 replaces the in-progress notification, and auto-cancel removes it when
            // tapped.
            notificationManager.notify(0, notificationBuilder.build());

            // Both selection collections in Upload_Gallery_Inner are emptied once every file is sent,
            // and kept after a failure.
            if (result != null) {
                Upload_Gallery_Inner.selected.clear();
                Upload_Gallery_Inner.imagesSelected.clear();
            }
        }
    }
}
