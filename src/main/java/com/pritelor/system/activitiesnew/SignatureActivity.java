/*
 * Captures a handwritten signature, saves it as a JPEG in the public Pictures/SignaturePad folder
 * and uploads it. The pad's listener enables the save and clear buttons when something is drawn
 * and disables them when the pad is cleared. Save compresses the bitmap and writes the file. The
 * file path is recorded in uploadImagePath and the media scanner is notified. If writing succeeded
 * and a user id is known, UploadImageTask posts the file as a multipart form off the main thread.
 * A response whose status is Success sets the cache's signature-updated flag and leaves the
 * screen; anything else shows a failure toast.
 */
package com.pritelor.system.activitiesnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomButton;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.Profile_Signature_Response;
import com.pritelor.system.profile_edit.SignaturePad;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.CustomModulGlide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignatureActivity extends BaseActivity {

    private SignaturePad mSignaturePad;
    private CustomButton mClearButton;
    private CustomButton mSaveButton;
    /**
     * Set by addJpgSignatureToGallery just before the upload task starts, and read by that task on
     * its background thread.
     */
    private File uploadImagePath;
    /**
     * Loaded after the listeners are installed; the listeners read it only when clicked, by which
     * time it is set.
     */
    private Login loginInfo;
    Context globalContext;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        view = inflater.inflate(R.layout.profile_edit_signature, null, false);

        loadingFragments.addView(view,0);
        globalContext = this;

        initializeItems(view);
        loginInfo = GeneralUtils.getLoginPageDetails(globalContext);
    }

    private void initializeItems(View view){
        mSignaturePad = (SignaturePad) view.findViewById(R.id.signature_pad);
        // The buttons are looked up after this listener is installed, which is fine because its
        // callbacks fire only once the user draws or clears.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
            }
        });
        mClearButton = (CustomButton) view.findViewById(R.id.clear_button);
        mSaveButton = (CustomButton) view.findViewById(R.id.save_button);

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap signatureBitmap = mSignaturePad.getCompressedSignatureBitmap(50);
                if(addJpgSignatureToGallery(signatureBitmap)){
                    // When login info or its user id is missing, the file stays saved but nothing
                    // is uploaded and no message is shown.
                    if(!GeneralUtils.isNullObj(loginInfo) && !GeneralUtils.isNullObj(loginInfo.getUser_id()))
                        new UploadImageTask().execute();
                } else {
                    Toast.makeText(globalContext,"Unable to store the signature",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this log does not by itself
        // mean failure; the File is returned in every case.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * The signature is painted onto a white ARGB canvas first because JPEG stores no transparency;
     * this way transparent areas come out white. It is then written at quality 100.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // Names like Signature_<millis>.jpg keep successive saves from overwriting each other.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            uploadImagePath = photo;
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The broadcast asks the media scanner to index the new file so it appears in gallery apps.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        globalContext.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onResume(){
        super.onResume();
        super.setToolbarTitle(R.string.signature);
        super.bottomNavigationState(false);
        super.tabIndex = -1;
    }

    /**
     * onPreExecute shows progress on the UI thread, doInBackground runs the blocking upload, and
     * onPostExecute dismisses progress and handles the reply on the UI thread.
     */
    private class UploadImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressBar.show(globalContext,"color","",true,false);
        }

        @Override
        protected String doInBackground(String... params) {
            // null is returned when the file no longer exists or when any exception is caught
            // during the request.
            String uploadFileResponse = null;
            try {
                String domainUrl = "https://main.portal.example/ws/";
                MediaType mediaType = MediaType.parse("image/*");
                Response responses = null;

                if (uploadImagePath.exists()) {
                    // The form carries the image as photo_path, named
                    // Signature_<userId>_<millis>.jpg, plus a user_id field.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("photo_path", "Signature_"+loginInfo.getUser_id()+"_"+System.currentTimeMillis()+".jpg",
                                    RequestBody.create(mediaType, uploadImagePath))
                            .addFormDataPart("user_id", loginInfo.getUser_id())
                            .build();

                    // A stored domain replaces the default base URL
                    if((AppCacheManager.getInstance()).getAppContext()!=null) {
                        // A stored domain has its double quotes stripped and becomes the subdomain
                        // of the same host. For example, a stored "abc" with quotes is used as
                        // abc. This happens only when the app context is available.
                        String urlDomainName=GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "URL_DOMAIN");
                        if(!GeneralUtils.isNullObj(urlDomainName)) {
                            domainUrl="https://"+urlDomainName.replace("\"","")+".portal.example/ws/";
                        }
                    }

                    Request request = new Request.Builder()
                            .url(domainUrl+"user_signature_photo/")
                            .post(requestBody)
                            .build();
                    // execute is synchronous, which is why this runs inside the AsyncTask rather
                    // than on the main thread.
                    responses = CustomModulGlide.getOkHttpClient().newCall(request).execute();

                    // The whole response body is read as a string and returned for parsing in
                    // onPostExecute.
                    uploadFileResponse = responses.body().string();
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressBar.dismissProgress();
            Profile_Signature_Response updateResponse = ObjectConversion.jsonIntoObject(result, Profile_Signature_Response.class);
            // Comparing from the constant side keeps a null status from throwing; a null parse
            // result also falls to the failure toast.
            if(updateResponse != null && "Success".equalsIgnoreCase(updateResponse.getStatus())){
                // The flag is set in the shared cache before leaving, so it is in place when the
                // previous screen resumes.
                AppCacheManager.getInstance().setSignatureUpdated(true);
                onBackPressed();
                Toast.makeText(globalContext,"تم تحديث التوقيع بنجاح !!",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(globalContext,"فشل تحديث التوقيع !!",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
