/*
 * Tests the proposal photo gallery in two forms: DisplayUploadedImagesActivity, and the
 * DisplayUploadedImages fragment shown inside MainActivity. It also tests the image picker. Each
 * test begins logged in with proposal 101 chosen, read-storage permission granted and the gallery
 * open. Position 0 of the grid is the add tile and later positions are photos. Deletes run as: tap
 * tiles to check them, tap the fab to confirm, then photos() asks the load_gallary service what is
 * left. Uploads come from the camera or from the picker, which reads rows that addImage put into
 * MediaStoreProvider, and they report through a notification read by uploadNotice.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activities.DisplayUploadedImages;
import com.pritelor.system.activities.MainActivity;
import com.pritelor.system.activities.ProposalView;
import com.pritelor.system.dto.LoadGalleryImageList;
import com.pritelor.system.upload_image.Upload_Gallery_Inner;
import com.pritelor.system.utils.ObjectConversion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The proposal photo gallery with its camera upload and the picker (Upload_Gallery_Base_Activity and
 * its fragments), against the stand-in service. Proposal 101 starts with photos 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayUploadedImagesActivityTest extends ServiceTestSupport {

    /**
     * The gallery opened before each test; tests that recreate or reopen the screen keep their own
     * reference.
     */
    private DisplayUploadedImagesActivity gallery;

    @Before
    public void openGalleryOf101() throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", "101");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        gallery = openGallery();
    }

    @Test
    public void showsTheAddTileThenTheProposalPhotos() throws Exception {
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Three items: the add tile plus photos 1 and 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        ImageView add = tile(gallery, 0).findViewById(R.id.image);
        // The add tile is identified by the resource its drawable was created from.
        assertEquals(R.drawable.add_image, shadowOf(add.getDrawable()).getCreatedFromResId());
        // the photos served below getImageUrl(), in Glide's 300x300 crop (placeholder and error are 48 px)
        waitUntil(() -> showsServedPhoto(tile(gallery, 1)) && showsServedPhoto(tile(gallery, 2)));
        // Tapping the add tile opens the chooser; choose() relies on take photo being item 0 and
        // gallery item 1.
        tile(gallery, 0).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.take_photo), chooser.getListView().getAdapter().getItem(0));
        assertEquals(app.getString(R.string.choose_from_gallery), chooser.getListView().getAdapter().getItem(1));
    }

    @Test
    public void deletesTheCheckedPhotos() throws Exception {
        // Tapping a photo tile checks its box; while any photo is checked the fab is shown.
        tile(gallery, 1).performClick();
        tile(gallery, 2).performClick();
        assertTrue(((CheckBox) tile(gallery, 2).findViewById(R.id.check_box)).isChecked());
        assertEquals(View.VISIBLE, gallery.fab.getVisibility());
        confirmDelete(gallery, DialogInterface.BUTTON_POSITIVE);
        // The toast comes first. The grid then shrinks to the add tile alone, the fab hides, and
        // the service lists no photos for 101.
        waitUntil(() -> "Successfully deleted!!".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, gallery.fab.getVisibility());
        assertEquals(0, photos("101").getCount());
    }

    @Test
    public void cancelKeepsThePhotosAndTheSelection() throws Exception {
        tile(gallery, 1).performClick();
        // The negative button must leave the service photos, the check and the fab as they were.
        confirmDelete(gallery, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos("101").getCount());
        assertTrue(((CheckBox) tile(gallery, 1).findViewById(R.id.check_box)).isChecked());
        assertEquals(View.VISIBLE, gallery.fab.getVisibility());
    }

    @Test
    public void selectionIsClearedAfterADeleteAndWhenTheGalleryOpens() throws Exception {
        tile(gallery, 1).performClick();
        confirmDelete(gallery, DialogInterface.BUTTON_POSITIVE);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Deleting photo 1 leaves two items: the add tile and photo 2.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // photo 2 now sits on tile 1: a tap checks it
        tile(gallery, 1).performClick();
        assertTrue(((CheckBox) tile(gallery, 1).findViewById(R.id.check_box)).isChecked());
        gallery.finish();

        // proposal 201's gallery starts with nothing checked: its delete leaves photo 2 of 101
        chooseProposal("1", "201");
        DisplayUploadedImagesActivity other = openGallery();
        tile(other, 1).performClick();
        confirmDelete(other, DialogInterface.BUTTON_POSITIVE);
        RecyclerView otherGrid = other.findViewById(R.id.recycler_view);
        waitUntil(() -> otherGrid.getAdapter().getItemCount() == 1);
        assertEquals(0, photos("201").getCount());
        // Photo 2 of 101 survives only if no check left from the first gallery went into proposal
        // 201's delete.
        assertEquals("2", photos("101").getDetails().get(0).getLoadImageItems().getId());
    }

    @Test
    public void olderGalleryScreenClearsTheSelectionWhenItOpensAndAfterADelete() throws Exception {
        // MainActivity hosts the older fragment version of the gallery.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        openOlderGallery(main);
        // Photo 2 is checked, then the fragment is left by showing ProposalView. On return nothing
        // may still be checked, so the delete below removes only photo 1.
        tile(main, 2).performClick();
        main.showFragment(new ProposalView());
        // back on the screen, only photo 1 is chosen and deleted
        DisplayUploadedImages older = openOlderGallery(main);
        tile(main, 1).performClick();
        older.fab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One photo remains on the service, and the grid shows the add tile and that photo.
        waitUntil(() -> photos("101").getCount() == 1);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // photo 2 now sits on tile 1: a tap checks it
        tile(main, 1).performClick();
        assertTrue(((CheckBox) tile(main, 1).findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void olderGalleryCameraUploadThatBreaksOffSaysItFailed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        openOlderGallery(main);
        // Makes the uploader_service call break off before the camera upload starts.
        post("https://main.service-host.example/__fail", "endpoint=uploader_service&drop=1");
        main.findViewById(R.id.add_image).performClick();
        choose(0);
        // The camera was started for a result. Returning RESULT_OK with an 8x8 bitmap in the
        // "data" extra plays the camera's reply.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The notification's text changes to the failure message once the upload breaks off.
        waitUntil(() -> "Upload failed".equals(uploadNotice()));
    }

    /** Shows the older gallery fragment in MainActivity, for proposal 101 as a dashboard card tap chooses it. */
    private DisplayUploadedImages openOlderGallery(MainActivity main) throws Exception {
        // Runs pending main-thread work before the proposal is chosen and the fragment is shown.
        shadowOf(Looper.getMainLooper()).idle();
        chooseProposal("1", "101");
        DisplayUploadedImages older = new DisplayUploadedImages();
        main.showFragment(older);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The adapter is null until loading ends; three items means the add tile plus both photos
        // of 101.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        return older;
    }

    @Test
    public void takePhotoUploadsTheCameraFileAndReloadsAlsoWhenTheScreenWasRecreated() throws Exception {
        ActivityController<DisplayUploadedImagesActivity> controller = Robolectric.buildActivity(
                DisplayUploadedImagesActivity.class, new Intent(app, DisplayUploadedImagesActivity.class)).setup();
        DisplayUploadedImagesActivity gallery = controller.get();
        // Registers a camera activity so the capture intent resolves to one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        gallery.findViewById(R.id.add_image).performClick();
        choose(0);
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app writes its photo to the file behind the FileProvider Uri
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a Uri from the app's own FileProvider authority.
        assertEquals("com.pritelor.system.fileprovider", output.getAuthority());
        // imageFilePath is the file behind that Uri; writing an 8x8 JPEG there does what the
        // camera app would.
        try (OutputStream out = new FileOutputStream(gallery.imageFilePath)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Android may destroy and recreate the screen while the camera app is in front.
        gallery = controller.recreate().get();
        // The result carries no data, so the upload can only work if the recreated screen still
        // knows the file path.
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        // The service then holds three photos, and the grid shows them after the add tile.
        waitUntil(() -> photos("101").getCount() == 3);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void pickerUploadsTwoChosenImages() throws Exception {
        pickTwoImagesAndUpload();
        // Two photos plus the two picked make four. The static selection list must empty once the
        // upload succeeds.
        waitUntil(() -> photos("101").getCount() == 4);
        waitUntil(Upload_Gallery_Inner.imagesSelected::isEmpty);
        assertEquals("Upload completed", uploadNotice());

        gallery.finish();
        RecyclerView reopened = openGallery().findViewById(R.id.recycler_view);
        // Five items on reopening: the add tile and four photos.
        assertEquals(5, reopened.getAdapter().getItemCount());
    }

    @Test
    public void pickerSendsTheOtherImageAndSaysFailedWhenOneUploadBreaksOff() throws Exception {
        post("https://main.service-host.example/__fail", "endpoint=uploader_service&drop=1");
        pickTwoImagesAndUpload();
        // One of the two uploads reaches the service, giving three photos. The notice says it
        // failed, and both picks stay selected.
        waitUntil(() -> photos("101").getCount() == 3);
        waitUntil(() -> "Upload failed".equals(uploadNotice()));
        assertEquals(2, Upload_Gallery_Inner.imagesSelected.size());
    }

    private String uploadNotice() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the content text of notification id 0; String.valueOf turns a missing text into
        // "null" instead of throwing.
        return String.valueOf(shadowOf(shadowOf(manager).getNotification(0)).getContentText());
    }

    private void pickTwoImagesAndUpload() throws Exception {
        // Registers MediaStoreProvider under the media authority, so the picker's queries reach
        // its rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Three images go in Camera and one in Download. The Old row is stored without its file
        // being written.
        addImage(camera, "c.jpg", "Camera", true);
        addImage(camera, "b.jpg", "Camera", true);
        addImage(camera, "a.jpg", "Camera", true);
        addImage(new File(Environment.getExternalStorageDirectory(), "Download"), "d.jpg", "Download", true);
        addImage(new File(Environment.getExternalStorageDirectory(), "Old"), "gone.jpg", "Old", false);

        gallery.findViewById(R.id.add_image).performClick();
        choose(1);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Upload_Gallery_Base_Activity.class.getName(), started.getComponent().getClassName());
        Upload_Gallery_Base_Activity picker = Robolectric.buildActivity(Upload_Gallery_Base_Activity.class, started).setup().get();

        // buckets with files behind them
        RecyclerView buckets = picker.findViewById(R.id.recycler_view);
        // Two buckets, Camera and Download. Old has a row but no file behind it.
        assertEquals(2, buckets.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) tile(picker, 0).findViewById(R.id.title)).getText().toString());
        tile(picker, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening Camera lists its three images.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Positions 0 and 2 are selected; their order inside the bucket is not checked.
        tile(picker, 0).performClick();
        tile(picker, 2).performClick();
        assertEquals(2, Upload_Gallery_Inner.imagesSelected.size());
        // Next moves to the step that shows the chosen images.
        picker.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Upload_Gallery_TFS shows the two and uploads them
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        picker.findViewById(R.id.fab).performClick();
        // The picker finishes once the upload is handed off, so the test waits for that.
        waitUntil(picker::isFinishing);
    }

    private DisplayUploadedImagesActivity openGallery() throws Exception {
        DisplayUploadedImagesActivity activity = Robolectric.buildActivity(DisplayUploadedImagesActivity.class,
                new Intent(app, DisplayUploadedImagesActivity.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The adapter is set only after the gallery's load call returns.
        waitUntil(() -> grid.getAdapter() != null);
        return activity;
    }

    /**
     * The laid-out tile at an adapter position of the screen's grid.
     */
    private static View tile(Activity activity, int position) {
        // Idling for 100 ms lets the grid lay out pending changes.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean showsServedPhoto(View tile) {
        Drawable shown = ((ImageView) tile.findViewById(R.id.image)).getDrawable();
        // A width of 300 marks the served photo; placeholder and error images are 48 px wide.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 300;
    }

    private static void confirmDelete(DisplayUploadedImagesActivity activity, int button) {
        activity.fab.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fab must open the confirmation dialog before the given button is pressed.
        assertTrue(confirm.isShowing());
        confirm.getButton(button).performClick();
    }

    /**
     * Taps an item of the add chooser: 0 take photo, 1 choose from gallery.
     */
    private static void choose(int item) {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item index is passed as both position and id; no row view is needed.
        chooser.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoadGalleryImageList photos(String proposalId) throws Exception {
        // Parses the service's JSON reply for the proposal; getCount is the number of photos it
        // still lists.
        return ObjectConversion.jsonIntoObject(post(SERVICE + "load_gallary", "propid=" + proposalId), LoadGalleryImageList.class);
    }

    private void addImage(File folder, String name, String bucket, boolean withFile) throws Exception {
        File file = new File(folder, name);
        if (withFile) {
            // The folder is created only when a real file is written.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The bucket id is the string form of the folder path's hashCode, so images in the same
        // folder share a bucket.
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // The row is inserted even without a file, so its DATA path can point to nothing.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * The device's image media store for the run: rows kept as inserted (newest first is up to the
     * run), queried with no selection or one "column = ?".
     */
    public static class MediaStoreProvider extends ContentProvider {

        /**
         * Rows are kept in insertion order; a row's id is its 1-based position.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // Only a null selection or one of the form "column = ?" is understood: the first
                // word is taken as the column and compared with selectionArgs[0]. For example,
                // "bucket_id = ?" with argument "42" keeps the rows whose bucket_id is "42".
                // sortOrder is not applied.
                if (selection == null || selectionArgs[0].equals(row.getAsString(selection.split(" ")[0]))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A projected column that the row lacks yields null in the cursor.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
