/*
 * Drives ProfileEditActivity under Robolectric against the service that ServiceTestSupport
 * provides. Each test starts in open(), which logs in as agent1, builds the activity and waits
 * until the profile load has filled the username field. The tests then check the loaded fields,
 * edit and save them, or change the photo through the camera or gallery row of the chooser dialog.
 * Results are checked on the screen, on the service side through serviceProfile() (a direct
 * show_profile request), and in the USERPROFILEINFO secure preference that the activity caches.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.dto.Profile_User_Info_Items;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest extends ServiceTestSupport {

    /**
     * Toast text shown after a successful photo upload; assertNewPhotoUploadedAndShown waits for
     * it before it reads the stored photo path.
     */
    private static final String PHOTO_UPDATED = "تم تحديث صورة الملف الشخصي بنجاح !!";

    @Test
    public void loadsCitiesAndShowsTheStoredProfile() throws Exception {
        ProfileEditActivity activity = open();
        // The CITY secure preference is only checked for presence, which shows that the city list
        // was fetched and cached during open().
        assertNotNull(GeneralUtils.getSecurePrefValues(app, "CITY"));
        assertEquals("Omar", text(activity, R.id.profile_firstname));
        assertEquals("Saleh", text(activity, R.id.profile_secondname));
        assertEquals("Haddad", text(activity, R.id.profile_lastname));
        assertEquals("agent1@example.com", text(activity, R.id.profile_email));
        assertEquals("Example Bank", text(activity, R.id.profile_bankname));
        assertEquals("agent1", text(activity, R.id.profile_username));
        // Position 0 is expected for agent1; savesTheEditedFieldsAndReloads selects position 1 and
        // expects gender "0" on the service, so spinner positions are not the stored codes.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.profile_sex)).getSelectedItemPosition());
        // The city spinner's selected item is compared to a String, so it only passes if the
        // adapter holds city names as strings.
        assertEquals("Riyadh", ((Spinner) activity.findViewById(R.id.profile_city)).getSelectedItem());
        // The photo replaces its placeholder and the signature (which has none) appears.
        ImageView photo = activity.findViewById(R.id.profile_image);
        ImageView sign = activity.findViewById(R.id.profile_sign);
        // Both images load asynchronously; the progress view turning GONE together with the
        // signature drawable marks the end of loading before the photo is inspected.
        waitUntil(() -> sign.getDrawable() != null
                && activity.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        // The bitmap shadow records which resource a bitmap was decoded from; any value other than
        // avatar_image means the shown bitmap did not come from the placeholder resource.
        assertNotEquals(R.drawable.avatar_image,
                shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void savesTheEditedFieldsAndReloads() throws Exception {
        ProfileEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.profile_firstname)).setText("Khalid");
        ((EditText) activity.findViewById(R.id.profile_bankname)).setText("Other Bank");
        ((Spinner) activity.findViewById(R.id.profile_sex)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.profile_city)).setSelection(2);
        activity.findViewById(R.id.save_profile).performClick();
        // Save first asks for confirmation in an alert dialog, and the request is only sent once
        // its positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This toast marks the end of the save request; reading the service before it appears
        // could return the old values.
        waitUntil(() -> "Informations updated successfully!!".equals(ShadowToast.getTextOfLatestToast()));

        Profile_User_Info_Items stored = serviceProfile();
        assertEquals("Khalid", stored.getFName());
        assertEquals("Other Bank", stored.getAccountBank());
        // Gender position 1 is stored as "0", and on the next line city position 2 is stored as id
        // "3", so the activity sends codes rather than the raw spinner index.
        assertEquals("0", stored.getGender());
        assertEquals("3", stored.getCityId());
        // The family name field shows the full name the service builds, so it proves the reload.
        waitUntil(() -> "Khalid Saleh Haddad".equals(text(activity, R.id.profile_familyname)));
    }

    @Test
    public void uploadsTheCameraThumbnailAsThePhoto() throws Exception {
        // Takes the camera branch and returns a 64x48 thumbnail, then applies the same upload
        // checks as the gallery test.
        takeCameraPhoto();
        assertNewPhotoUploadedAndShown();
    }

    @Test
    public void aPhotoUploadThatBreaksOffSaysItFailed() throws Exception {
        // Posts to the service's __fail endpoint, naming user_profile_photo with drop=1, before
        // the upload is started; the assertions below expect the error toast and an unchanged
        // stored photo.
        post("https://main.service-host.example/__fail", "endpoint=user_profile_photo&drop=1");
        takeCameraPhoto();
        waitUntil(() -> "هناك خطأ ما. حاول مرة اخرى!!".equals(ShadowToast.getTextOfLatestToast()));
        // The service still holds the seeded path images/user_1.png, so the failed upload left the
        // profile as it was.
        assertEquals("images/user_1.png", serviceProfile().getUserPhoto());
    }

    /**
     * Storage permission and the camera feature are set before open(), so the profile_edit tap
     * goes straight to the chooser, whose row 0 is the camera.
     */
    private void takeCameraPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ProfileEditActivity activity = open();
        activity.findViewById(R.id.profile_edit).performClick();
        chooseItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The thumbnail comes back in the "data" extra, where ACTION_IMAGE_CAPTURE returns a small
        // bitmap when no output file is given.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void grantedPermissionOpensThePhotoChooserAndAGalleryPickUploads() throws Exception {
        ProfileEditActivity activity = open();
        activity.findViewById(R.id.profile_edit).performClick();
        // Nothing is granted in this test before the tap, so the tap asks for permissions with
        // MULTIPLE_PERMISSIONSS as the request code.
        assertEquals(ProfileEditActivity.MULTIPLE_PERMISSIONSS, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the permission prompt
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow grant is applied first and the result callback is then called by hand to
        // simulate the user's answer.
        activity.onRequestPermissionsResult(ProfileEditActivity.MULTIPLE_PERMISSIONSS,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result starts no activity; the chooser that chooseItem picks from the latest
        // dialog is what follows.
        assertNull(shadowOf(activity).getNextStartedActivity());

        chooseItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(640, 480);
        // The shadow ContentResolver serves the picked URI from an in-memory 640x480 PNG, so the
        // activity reads real image bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertNewPhotoUploadedAndShown();
    }

    private void assertNewPhotoUploadedAndShown() throws Exception {
        waitUntil(() -> PHOTO_UPDATED.equals(ShadowToast.getTextOfLatestToast()));
        String photo = serviceProfile().getUserPhoto();
        // A path different from the seeded images/user_1.png shows that the service recorded the
        // upload.
        assertNotEquals("images/user_1.png", photo);
        // The wait ends once the USERPROFILEINFO cache holds the same photo path as the service,
        // which shows the activity reloaded the profile after the upload.
        waitUntil(() -> photo.equals(ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(app, "USERPROFILEINFO"),
                Profile_User_Info.class).getUserinfo().getUserPhoto()));
    }

    private ProfileEditActivity open() throws Exception {
        loginAs("agent1", "pass123");
        // setup() runs the activity through create, start and resume; the explicit Intent targets
        // ProfileEditActivity.
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(app, ProfileEditActivity.class)).setup().get();
        // A non-empty username means the asynchronous profile load has finished.
        waitUntil(() -> !text(activity, R.id.profile_username).isEmpty());
        return activity;
    }

    /** Taps a row of the "take photo / choose from gallery" chooser. */
    private static void chooseItem(int row) {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view, with the row passed as both position and id, delivers the click to the
        // dialog's list listener just as a tap on that row would.
        chooser.getListView().performItemClick(null, row, row);
    }

    private static Profile_User_Info_Items serviceProfile() throws Exception {
        // Reads user id 1's profile straight from the service, without the activity, so the
        // assertions see what the server stored.
        return ObjectConversion.jsonIntoObject(post(SERVICE + "show_profile", "user_id=1"), Profile_User_Info.class).getUserinfo();
    }

    private static String text(Activity activity, int id) {
        // The cast means the id must name an EditText.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank RGB image with ImageIO on the JVM, outside Android's Bitmap, to get real
        // PNG bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
