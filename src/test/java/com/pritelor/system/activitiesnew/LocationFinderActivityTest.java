/*
 * Robolectric tests that open LocationFinderActivity for proposal 101, reach the map in its
 * LocationFinder fragment through getMapAsync, feed GPS fixes through the shadow LocationManager
 * and press the screen's buttons. They then check markers, the camera, dialogs and the location
 * that the service hands back. Except for the permission test, each test calls open first, which
 * logs in, chooses the proposal, grants fine location and turns GPS on or off. The three fields
 * carry the location manager, activity and map between the helpers, and each helper idles the main
 * looper so that posted callbacks have run before assertions.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activities.LocationFinder;
import com.pritelor.system.utils.PermissionSettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderActivityTest extends ServiceTestSupport {

    private LocationManager locationManager;
    private LocationFinderActivity activity;
    /**
     * Stays null until the getMapAsync callback in open has run.
     */
    private GoogleMap map;

    /** Opens the location screen of proposal 101 as the bottom bar does, GPS on or location off. */
    private void open(boolean gps) throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", "101");
        // Granted before the activity is built; without the grant the activity asks for
        // permission, as refusedPermissionClosesTheScreen shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The network provider is off, so only the GPS setting decides whether location is
        // available.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity = Robolectric.buildActivity(LocationFinderActivity.class,
                new Intent(app, LocationFinderActivity.class)).setup().get();
        // Idles so that the fragments are attached before the map fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        LocationFinder screen = (LocationFinder) activity.getSupportFragmentManager().findFragmentById(R.id.loadingFragments1);
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map = ready);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered listeners, and idling runs any work they post.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void saveAndConfirm() throws Exception {
        click(R.id.saveMyLocation);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you want to save your current location?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is judged by the snackbar text, which the screen may set after the request
        // returns.
        waitUntil(() -> "Updated current location successfully!!".equals(snackbarText(activity.getWindow().getDecorView())));
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        // A tolerance of 1e-9 absorbs double rounding while still pinning every given decimal.
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    @Test
    public void opensHybridMapOnDefaultRegionThenMarksOneFix() throws Exception {
        open(true);
        assertEquals(activity.getString(R.string.location_page), activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.view_bottomNavigation.getMenu().findItem(R.id.chat).isEnabled());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // Before any fix, the camera sits on a fixed default point at zoom 5.
        assertAt(23.885942, 45.079162, map.getCameraPosition().target);
        assertEquals(5f, map.getCameraPosition().zoom, 0f);

        fix(24.7136, 46.6753);
        assertEquals(1, map.getMarkers().size());
        assertAt(24.7136, 46.6753, map.getMarkers().get(0).getPosition());
        // The first fix moves the camera to the fix at zoom 15.
        assertAt(24.7136, 46.6753, map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        fix(25.0, 47.0);
        // A second fix still leaves exactly one marker.
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void labelsSwitchBetweenNormalAndSatellite() throws Exception {
        open(true);
        click(R.id.text1);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        click(R.id.text2);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void savesTheFixForTheProposal() throws Exception {
        open(true);
        fix(24.7136, 46.6753);
        saveAndConfirm();
        // The values come back as the decimal strings of the fix.
        assertEquals("{\"latitude\": \"24.7136\", \"longtitude\": \"46.6753\"}", post(SERVICE + "getlocation", "props_id=101"));
    }

    @Test
    public void showsTheSavedLocationAndRefusesToSaveItAgain() throws Exception {
        open(true);
        click(R.id.savedLocation);
        // The stored location arrives asynchronously as the single marker.
        waitUntil(() -> map.getMarkers().size() == 1);
        assertAt(24.6911, 46.6852, map.getMarkers().get(0).getPosition());

        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.saveMyLocation);
        assertEquals("You can't save existing location.", snackbarText(activity.getWindow().getDecorView()));
        // The refusal shows a snackbar, and the latest alert dialog is still the same one, so no
        // confirmation was opened.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void longPressThenDragMovesTheMarkerThatIsSaved() throws Exception {
        open(true);
        map.longClick(new LatLng(24.70, 46.60));
        Marker marker = map.getMarkers().get(0);
        // The marker created by the long press is dragged, and the dragged position is the one
        // saved.
        map.dragMarker(marker, new LatLng(24.75, 46.65));
        assertAt(24.75, 46.65, map.getMarkers().get(0).getPosition());
        saveAndConfirm();
        assertEquals("{\"latitude\": \"24.75\", \"longtitude\": \"46.65\"}", post(SERVICE + "getlocation", "props_id=101"));
    }

    @Test
    public void withLocationOffShowsTheSettingDialogAndSendsNothing() throws Exception {
        open(false);
        click(R.id.savedLocation);
        click(R.id.saveMyLocation);
        // With location off, neither button opens an alert dialog or registers for updates.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // The settings prompt is a support AlertDialog, so it is read through ShadowDialog and not
        // ShadowAlertDialog.
        android.support.v7.app.AlertDialog setting = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.location_setting_message),
                ((TextView) setting.findViewById(android.R.id.message)).getText().toString());
        setting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming opens the system location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedPermissionClosesTheScreen() throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", "101");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(LocationFinderActivity.class,
                new Intent(app, LocationFinderActivity.class)).setup().get();
        // No permission was granted, so building the activity requested it with the screen's
        // request code.
        assertEquals(PermissionSettingUtils.LOCATION_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Feeds a denial back directly, as the system would after the user refuses.
        activity.onRequestPermissionsResult(PermissionSettingUtils.LOCATION_PERMISSION_REQUEST, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Stop the app because you are not authorized to use location information", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
