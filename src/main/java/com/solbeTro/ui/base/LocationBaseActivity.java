/*
 * Base activity that follows the device location with the fused location provider and marks it on
 * a Google map. onResume checks Play services, builds the marker bitmap and a callback that stores
 * each newest fix as text and schedules a map refresh. It then either asks for location permission
 * or starts updates, and onPause removes the callback. goToMyLocation starts updates and checks
 * location settings; it is reached from onResume, after permission is granted, and when the map is
 * ready. A refresh draws one draggable marker at mLatApi/mLngApi if they are set, or else at the
 * device fix. Dropping the marker reverse-geocodes the point into mLocation and saves the
 * coordinates in shared preferences.
 */
package com.solbeTro.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solbeTro.R;
import com.solbeTro.util.AppUtils;
import com.solbeTro.util.MarkerIconTarget;
import com.solbeTro.ui.activities.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocationBaseActivity<T> extends BaseActivity implements OnMapReadyCallback {

    /**
     * This first callback only records the fix. initLocation replaces it when Play services are
     * available, so if they are not, this is the one registered and the map is never refreshed.
     */
    public LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> list = locationResult.getLocations();
            if (list.size() > 0) {
                // A result can hold a batch of fixes, and the last one is the newest.
                Location location = list.get(list.size() - 1);
                if (location != null) {
                    mLongitude = String.valueOf(location.getLongitude());
                    mLatitude = String.valueOf(location.getLatitude());
                    System.out.println("----mLatitude---- " + mLatitude);
                    System.out.println("----mLongitude---- " + mLongitude);
                }
            }
        }
    };

    public LocationRequest mLocationRequest;

    public Activity mActivity;

    public GoogleMap mMap;

    public Bitmap mMarkerIcon;

    public SupportMapFragment mMapFragment;

    public View mVMap;

    /**
     * Both zero means no API point is set, and updateMap falls back to the device fix. A real
     * point at exactly 0,0 is treated the same way.
     */
    public double mLatApi, mLngApi;

    public String mLocation = "";

    /**
     * Empty until the first fix arrives. focusMyLocation parses these strings, so before any fix
     * the parse throws, the exception is swallowed and nothing is drawn.
     */
    public String mLongitude = "";

    public String mLatitude = "";

    private int mNumUpdate = 0;

    /**
     * setMarkers appends each marker it adds, and mMap.clear does not empty this list.
     * focusMyLocation only checks that the list is non-empty.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failure already showed a Play services dialog or a toast. requestLocation still runs on
        // that path, using the callback held in the field.
        if(googleServiceAvailable()){
            initMap();
            initLocation();
        }
        requestLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers a new callback each time, so the current one stops here.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(mLocationCallback);
    }

    private boolean googleServiceAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Returns true only for SUCCESS. A user-fixable error opens the Play services dialog with
        // request code 0, and any other error shows a toast.
        int resultCode = api.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS)
            return true;
        else if (api.isUserResolvableError(resultCode)) {
            Dialog dialog = api.getErrorDialog(this, resultCode, 0);
            dialog.show();
        } else {
            AppUtils.showToastResource(this, R.string.cant_connect_to_play_service);
        }
        return false;
    }

    private void initLocation() {
        if(googleServiceAvailable()){
            initMap();
        }
        // A new callback object is built on every resume. The same field object must be passed to
        // removeLocationUpdates, which is why onPause reads the field rather than a local.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                List<Location> list = locationResult.getLocations();
                if (list.size() > 0) {
                    Location location = list.get(list.size() - 1);
                    if (location != null) {
                        mLongitude = String.valueOf(location.getLongitude());
                        mLatitude = String.valueOf(location.getLatitude());
                        // Each fix posts its own refresh one second later on the main thread, so
                        // several quick fixes each redraw the map.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> updateMap(), 1000);
                    }
                }
            }
        };
    }

    private void initMap() {
        // Decodes placeholder_user and scales it to a square whose side is dimen_large in pixels,
        // with filtering turned on.
        mMarkerIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.placeholder_user), (int) getResources().getDimension(R.dimen.dimen_large), (int) getResources().getDimension(R.dimen.dimen_large), true);
    }

    protected void onMapClicked() {
    }

    protected void onMarkerClicked(Marker marker) {
    }

    /**
     * Updates are registered when fine or coarse permission is granted. Settings are then
     * checked, and on success updates are registered again.
     */
    private void goToMyLocation() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);

        if (isLocationPermissionGranted(this)) {
            // Updates start as soon as permission exists. Callbacks are delivered on the calling
            // thread's looper, which must have one.
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            // If the settings check fails with RESOLUTION_REQUIRED, the system dialog opens with
            // request code 2001. Other status codes, and errors while starting that dialog, are
            // ignored.
            LocationServices.getSettingsClient(this).checkLocationSettings(builder.build()).addOnCompleteListener(task -> {
                try {
                    //noinspection unused
                    LocationSettingsResponse response = task.getResult(ApiException.class);

                    // Permission is checked again because it can be revoked while the asynchronous
                    // settings check is running.
                    if (isLocationPermissionGranted(this)) {
                        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
                    }
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(this, 2001);
                            } catch (IntentSender.SendIntentException e) {
                            } catch (ClassCastException e) {
                            }
                            break;
                    }
                }
            });
        }
    }


    /**
     * Either permission alone is enough, here and in goToMyLocation.
     */
    public static boolean isLocationPermissionGranted(Activity activity) {
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressLint("InflateParams")
    public void requestPermissionLocation(Activity activity, String message) {
        // The dialog cannot be cancelled by back or outside taps, so the user has to pick one of
        // its two buttons.
        AlertDialog mDialog = new AlertDialog.Builder(this).create();
        View icon = getLayoutInflater().inflate(R.layout.dialog_request_permission, null);
        ImageView icon_img = icon.findViewById(R.id.iv_permission_icon);
        icon_img.setImageResource(R.drawable.ic_location_permission);
        mDialog.setCustomTitle(icon);
        mDialog.setCancelable(false);
        mDialog.setMessage(message);
        // Runs once the dialog is shown and its buttons exist. The click listeners set here
        // replace the ones given to setButton, so "not now" finishes the passed activity rather
        // than only dismissing the dialog.
        mDialog.setOnShowListener(dialog -> {
            Button positive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setTextSize(16f);
            positive.setOnClickListener(v -> {
                // Before API 23, permissions are granted at install time and there is nothing to
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
                mDialog.dismiss();
            });
            Button negative = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negative.setTextSize(16f);
            negative.setOnClickListener(v -> {
                // requestLocation passes mActivity here, so it must be non-null by the time this
                // button is tapped.
                activity.finish();
                mDialog.dismiss();
            });
        });
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.btn_continue_txt), (dialog, which) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            mDialog.dismiss();
        });
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btn_not_now), (dialog, which) -> {
            mDialog.dismiss();
        });
        mDialog.show();
    }


    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made by requestPermissionLocation. Location is started if
        // fine or approximate permission is now granted.
        if (requestCode == 1) {
            if (isLocationPermissionGranted(this)) {
                goToMyLocation();
            }
        }
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(latLng -> onMapClicked());
        // Returning false keeps the map's default marker behaviour, such as the info window and
        // centring, after the subclass hook runs.
        mMap.setOnMarkerClickListener(marker -> {
            onMarkerClicked(marker);
            return false;
        });
        goToMyLocation();
    }

    public void changeCameraDistance() {
        // For example, a density of 2.0 gives a camera distance of 16000. mVMap must be set before
        // this is called.
        float scale = getResources().getDisplayMetrics().density * 8000;
        mVMap.setCameraDistance(scale);
    }

    public void requestLocation() {
        if (!isLocationPermissionGranted(this))
            requestPermissionLocation(mActivity, getResources().getString(R.string.dialog_add_location_permission));
        else
            goToMyLocation();

    }

    /**
     * Clearing the map first means at most one marker is drawn. The drag listener is set again on
     * each call.
     */
    private void setMarkers(String name, LatLng latLng) {
        mMap.clear();
        MarkerOptions markerOptions = new MarkerOptions()
                .title(name)
                .position(latLng).draggable(true);
        Marker marker = mMap.addMarker(markerOptions);
        mMarkers.add(marker);
        marker.setTag(new MarkerIconTarget(marker, this));
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                try {
                    // Longitude is passed first to match setLocationName's signature. Any failure
                    // while naming the point is swallowed, so the drop leaves no trace.
                    setLocationName(marker.getPosition().longitude, marker.getPosition().latitude);
                } catch (Exception ex) {
                }
            }

        });
    }

    public void focusMyLocation() {
        try {
            setMarkers("", new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)));
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            builder.include(new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)));
            if (!mMarkers.isEmpty()) {
                // The bounds hold a single point, with 120 px of edge padding inside the map
                // padding of 75 px on each side.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 120);
                mMap.setPadding(75, 75, 75, 75);
                mMap.animateCamera(cu);
            }
        } catch (Exception e) {
        }
    }

    private void updateMap() {
        try {
            if (mLatApi == 0 && mLngApi == 0)
                focusMyLocation();
            else {
                setMarkers("", new LatLng(mLatApi, mLngApi));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                builder.include(new LatLng(mLatApi, mLngApi));
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 120);
                mMap.setPadding(75, 75, 75, 75);
                mMap.animateCamera(cu);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Both values are saved as text before geocoding, so the stored position holds even when no
     * name is found. Geocoder takes latitude first, so the arguments are swapped there.
     */
    public void setLocationName(double longitude, double latitude) {
        System.out.println("setLocationName_longitude " + longitude);
        System.out.println("setLocationName_latitude " + latitude);

        mSharedPreferencesManager.setLongitude(longitude + "");
        mSharedPreferencesManager.setLatitude(latitude + "");

        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            System.out.println("setLocationName " + e.toString());
        }

        String countryName = "";
        String cityName = "";
        String streetName = "";
        // addresses is null after an IOException and may be empty. get(0) then throws inside each
        // try, and that field stays "".
        try {
            if (addresses.get(0).getCountryName() != null)
                countryName = addresses.get(0).getCountryName();
        } catch (Exception e) {
            System.out.println("setLocationName " + e.toString());
        }

        try {
            if (addresses.get(0).getLocality() != null)
                cityName = addresses.get(0).getLocality();
        } catch (Exception e) {
            System.out.println("setLocationName " + e.toString());
        }

        try {
            if (addresses.get(0).getThoroughfare() != null)
                streetName = addresses.get(0).getThoroughfare();
        } catch (Exception e) {
            System.out.println("setLocationName " + e.toString());
        }
        // Parts are joined with single spaces, so a lookup with only a country, say "Spain", gives
        // "Spain  ", which is shown. When all three parts are empty, the result is two spaces, the
        // trim check finds nothing, and no toast is shown.
        mLocation = countryName + " " + cityName + " " + streetName;

        if (!(mLocation.trim().isEmpty()))
            AppUtils.showToast(this, mLocation);

        System.out.println("setLocationName_location" + countryName + " " + cityName + " " + streetName + " ");
    }
}
