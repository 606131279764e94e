/*
 * A map screen for choosing a location tied to a proposal id held in secure preferences, with two
 * server calls: one saves the chosen point and one loads the saved point. On each resume the
 * fragment checks which location provider is on, gets the location permission and starts a
 * one-shot fused location request after a settings check. It also loads the map asynchronously. A
 * fix, a marker drag, a long press or a server load writes the shared latitude and longitude
 * fields, and a save sends them. The existingLocation flag decides the marker colour and whether
 * saving is allowed.
 */
package com.pritelor.system.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.BaseActivity;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.dto.GetLocation;
import com.pritelor.system.dto.LocationMarker;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.PermissionSettingUtils;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;


public class LocationFinder extends Fragment{

    /**
     * Created by initGoogleMapLocation and left null until it first runs; onStop needs it to
     * remove the pending location request.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * The chosen point, written by the location callback, moveMap, the drag-end listener and the
     * server load, and read by service_location_finder. Until one of these runs, both fields keep
     * the double default of 0.0, and a save would send that value.
     */
    private double latitude ;
    private double longitude ;
    /**
     * Null until onMapReady runs, so the map-type handlers check it before use.
     */
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    /**
     * True while the marker shows the server-saved location. It makes the marker red and blocks
     * saving. The my-location button or a drag sets it back to false.
     */
    private boolean existingLocation;
    /**
     * Stays empty until locationChecker finds an enabled provider, and every button handler
     * depends on it being non-empty. It is never cleared afterwards. A later check with both
     * providers off shows the settings dialog but keeps the earlier value.
     */
    private String provider = "";

    private CustomRelativeLayout parentLayer;
    /**
     * Rebuilt on every call to initGoogleMapLocation. onStop passes the latest instance to
     * removeLocationUpdates.
     */
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * The last fix delivered by the fused client; only the callback reads it.
     */
    private Location mCurrentLocation;
    /**
     * Map-type toggles: the one with a transparent background is the selected type, and the other
     * is shown dark grey.
     */
    TextView mapType1;
    TextView mapType2;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_location_service,container,false);
        // The map lives in the layout as a nested fragment, so it is looked up through the child
        // fragment manager, not the activity's.
        mapFragment = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map));
        parentLayer=(CustomRelativeLayout)view.findViewById(R.id.parentLayer);
        AppCompatImageView saveMyLocationButton=(AppCompatImageView)view.findViewById(R.id.saveMyLocation);
        AppCompatImageView myLocationButton = (AppCompatImageView) view.findViewById(R.id.myLocation);
        AppCompatImageView savedLocationButton = (AppCompatImageView) view.findViewById(R.id.savedLocation);
        mapType1 = (TextView)view.findViewById(R.id.text1);
        mapType2 = (TextView)view.findViewById(R.id.text2);

        mapType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMap!=null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapType1.setBackgroundColor(Color.TRANSPARENT);
                    mapType2.setBackgroundColor(Color.DKGRAY);
                }
            }
        });
        mapType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMap!=null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapType2.setBackgroundColor(Color.TRANSPARENT);
                    mapType1.setBackgroundColor(Color.DKGRAY);
                }
            }
        });
        // At start the second toggle is marked as selected.
        mapType2.setBackgroundColor(Color.TRANSPARENT);
        mapType1.setBackgroundColor(Color.DKGRAY);
        // Re-centres on the device position. It runs a fresh one-shot location request that places
        // a new marker.
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationChecker();
                if(!provider.isEmpty()) {
                    if(!GeneralUtils.isNullObj(mMap))
                        mMap.clear();
                    // The map is cleared first so the fresh fix lands on an empty map. Resetting
                    // the flag makes the new location saveable.
                    initGoogleMapLocation();
                    existingLocation = false;
                }
            }
        });

        // The flag is set before the request, so when the response reaches moveMap the marker is
        // drawn red and saving stays blocked.
        savedLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationChecker();
                if(!provider.isEmpty()) {
                    existingLocation = true;
                    service_get_location();
                }
            }
        });

        // Saving asks for confirmation first and is refused while the marker shows the
        // server-saved point.
        saveMyLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationChecker();
                if(!provider.isEmpty()) {
                    if (!existingLocation) {
                        existingLocation = false;
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Are you want to save your current location?").setPositiveButton(getActivity().getResources().getString(R.string.text_save), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        service_location_finder();

                                    }
                                }).setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }else{
                        Snackbar.make(parentLayer,"You can't save existing location.",Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });

        ((BaseActivity)getActivity()).bottomNavigationState(true);
        return view;
    }

    /**
     * Sends the current latitude and longitude as strings, for example 24.7 becomes "24.7",
     * together with the proposal id. Double quotes are stripped from the id, so a stored "\"42\""
     * is sent as 42. If the id is blank, nothing is sent and no progress is shown. Both callbacks
     * dismiss the progress before showing a snackbar.
     */
    public void service_location_finder(){
        String proposal_id = GeneralUtils.getSecurePrefValues(getActivity(),"PROPOSAL_ID").replace("\"", "");

        if(!GeneralUtils.isBlankOrNullString(proposal_id)){
            ProgressBar.show  (getActivity(), "color", "", true, false);
            RetrofitManager.getInstance().LocationMarker(proposal_id,latitude+"",longitude+"",new Callback<LocationMarker>() {
                @Override
                public void success(LocationMarker locationMarker, Response response) {
                    ProgressBar.dismissProgress();
                    Snackbar.make(parentLayer, "Updated current location successfully!!", Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    ProgressBar.dismissProgress();
                    Snackbar.make(parentLayer, error.getMessage(), Snackbar.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Chooses the provider and prefers GPS. With both enabled the result is GPS, with only network
     * enabled it is network, and with neither it opens the settings dialog. The system service
     * lookup needs the fragment to be attached, because it goes through getActivity().
     */
    private void locationChecker(){

        LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        if(lm != null) {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(gps_enabled){
                provider = LocationManager.GPS_PROVIDER;
            }else if(network_enabled){
                provider = LocationManager.NETWORK_PROVIDER;
            }else {
                PermissionSettingUtils.LocationSettingDialog.newInstance().show(getActivity().getSupportFragmentManager(), "Setting");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setToolbarTitle(R.string.location_page);
        locationChecker();
        if(!provider.isEmpty()){
            // From Lollipop on, the runtime permission is checked first. If it is missing, the
            // location request waits until onRequestPermissionsResult grants it.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                checkMyPermissionLocation();

            } else {
                initGoogleMapLocation();
            }
            // The map may become ready before or after the first fix arrives. That is why the
            // location callback returns early while mMap is still null.
            mapFragment.getMapAsync(new  OnMapReadyCallback() {
                @Override
                public void onMapReady(  GoogleMap map) {
                    // Clears markers from the map held before the reference is replaced.
                    if(mMap!=null)
                        mMap.clear();
                    mMap = map;
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                        @Override
                        public void onMarkerDragStart(Marker marker) {

                        }

                        @Override
                        public void onMarkerDrag(Marker marker) {

                        }

                        @Override
                        public void onMarkerDragEnd(Marker marker) {
                            // Dragging makes the point a new, saveable location. moveMap then
                            // redraws it violet because the flag is now false.
                            existingLocation=false;

                             latitude = marker.getPosition().latitude;
                             longitude = marker.getPosition().longitude;
                            LatLng latLng = new LatLng(latitude, longitude);
                            moveMap(latLng);
                        }
                    });
                    // A long press moves the single marker to the pressed point without changing
                    // the flag. While the saved location is shown, the new marker is therefore red
                    // and saving stays blocked.
                    mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                        @Override
                        public void onMapLongClick(final  LatLng latLng) {
                            moveMap(latLng);
                        }
                    });
                    // Default camera position before the device location is known
                    final  LatLng latLng = new LatLng(23.885942, 45.079162);
                    mMap.moveCamera( CameraUpdateFactory.newLatLng(latLng) );
                    // Zoom 5 gives a wide regional view until a fix arrives and zooms to 15.
                    mMap.animateCamera( CameraUpdateFactory.zoomTo( 5.0f ) );
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
            });
        }
    }

    /**
     * Requests the permission when fine location is not granted, and otherwise starts the location
     * request at once.
     */
    private void checkMyPermissionLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionSettingUtils.requestPermission(getActivity());
        } else{
            initGoogleMapLocation();
        }
    }

    /**
     * Builds a single-update location request, asks the settings client whether the device
     * settings satisfy it, and only on success registers the callback with the fused client. A
     * failed settings check starts no request.
     */
    private void initGoogleMapLocation(){



        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the first location in the batch is used.
                mCurrentLocation = locationResult.getLocations().get(0);
                // The map is assigned by the ready callback, which may come after this fix.
                if (mMap == null)
                    return;
                // Unlike moveMap, this path neither clears the map nor makes the marker draggable.
                // Repeated my-location presses rely on the click handler's clear.
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude()));
                BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
                markerOptions.icon(icon);
                Marker marker = mMap.addMarker(markerOptions);
                // Zoom 15 gives a street-level view around the fix.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
                // The fields are read back from the marker's position, so they match the point
                // shown on the map.
                latitude= marker.getPosition().latitude;
                longitude= marker.getPosition().longitude;
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {

            }
        };
        mLocationRequest = new LocationRequest();
        // With setNumUpdates(1), the client stops after delivering one fix. The 1000 ms intervals
        // only bound how soon that fix may come.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setNumUpdates(1);
        // GPS as the chosen provider asks for high accuracy; otherwise balanced power accuracy is
        // used.
        if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)){
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }else{
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Asks for the settings prompt to be shown without a "never" option whenever a resolution
        // is needed.
        builder.setAlwaysShow(true);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.e("Response", "Successful acquisition of location information!!");
                //noinspection MissingPermission
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                    return;
                }
                // Results are delivered on the looper of the thread running this success listener.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback, Looper.myLooper());
            }
        });
        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only two status codes are logged; any other failure is ignored silently. No
                // location is requested in either case.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        Log.e("onFailure", "Location environment check");
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.e("onFailure", "Check location setting");
                        break;
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location permission request code is handled here.
        switch (requestCode) {
            // Only the location permission request is handled. Refusing the permission finishes the
            // host activity.
            case PermissionSettingUtils.LOCATION_PERMISSION_REQUEST:
                if (PermissionSettingUtils.isPermissionGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, grantResults)) {
                    // Granting starts the location request that checkMyPermissionLocation skipped.
                    initGoogleMapLocation();
                } else {
                    Toast.makeText(getActivity(), "Stop the app because you are not authorized to use location information", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop before initGoogleMapLocation ever ran, for example when no
        // provider was enabled.
        if(mFusedLocationClient!=null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }



    /**
     * Replaces every marker on the map with one draggable marker, red for the saved location and
     * violet otherwise. It then centres the camera without changing zoom and stores the point in
     * the shared fields. It needs mMap to be non-null.
     */
    private void moveMap(final LatLng latLng) {
        mMap.clear();

        BitmapDescriptor icon ;
        if(existingLocation){
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        }else{
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
        }
        mMap.addMarker(new MarkerOptions().position(latLng).title("Current Location").draggable(true).icon(icon));

        mMap.moveCamera( CameraUpdateFactory.newLatLng(latLng) );

         latitude = latLng.latitude;
         longitude = latLng.longitude;
    }

    /**
     * Fetches the saved point for the stored proposal id, with the same quote stripping and
     * blank-id rule as the save call. Both strings must be non-blank before parsing, for example
     * "24.5" and "46.7". The marker then moves there in red.
     */
    public void service_get_location(){

        String proposal_id = GeneralUtils.getSecurePrefValues(getActivity(),"PROPOSAL_ID").replace("\"", "");

        if(!GeneralUtils.isBlankOrNullString(proposal_id)){
            ProgressBar.show  (getActivity(), "color", "", true, false);
            RetrofitManager.getInstance().GetLocation(proposal_id, new Callback<GetLocation>() {
                @Override
                public void success(GetLocation getLocation, Response response) {
                    ProgressBar.dismissProgress();

                    // If either coordinate is blank the map is left unchanged, but
                    // existingLocation stays true, so saving remains blocked until a drag or a
                    // my-location press.
                    if(!GeneralUtils.isBlankOrNullString(getLocation.getLatitude())
                            && !GeneralUtils.isBlankOrNullString(getLocation.getLongtitude())){
                        latitude  = Double.parseDouble(getLocation.getLatitude());
                        longitude = Double.parseDouble(getLocation.getLongtitude());
                        LatLng latLng = new LatLng(latitude, longitude);
                        moveMap(latLng);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ProgressBar.dismissProgress();
                    Snackbar.make(parentLayer, error.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            });
        }

    }
}
