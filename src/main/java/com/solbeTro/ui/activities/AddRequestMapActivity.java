/*
 * Shows a map for picking a request's location and returns the chosen place name to the caller.
 * Starting coordinates come from the "LONGITUDE" and "LATITUDE" extras and go into fields
 * inherited from LocationBaseActivity. That base class also holds the map fragment, the location
 * text and focusMyLocation. The Next button ends the screen with RESULT_OK and a trimmed
 * "LOCATION" extra.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.solbeTro.R;
import com.solbeTro.ui.base.LocationBaseActivity;

public class AddRequestMapActivity extends LocationBaseActivity implements OnMapReadyCallback {
    private ImageView mIvGetCurrentLocation;
    private Button mBtnNext;

    private void init() {
        mBtnNext = findViewById(R.id.btn_next);
        mIvGetCurrentLocation = findViewById(R.id.iv_get_current_location);
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.popup_map_view);
        mMapFragment.getMapAsync(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request_map);
        mActivity = this;
        // Reads the extras before init, so the coordinates are already set when getMapAsync is
        // called.
        receiveData();
        init();
        initToolbar(getString(R.string.map));
        setupListener();
    }

    @Override
    public void receiveData() {
        // Both coordinates are read only when "LONGITUDE" is present; otherwise the inherited
        // values stay as they were.
        if (getIntent() != null && getIntent().hasExtra("LONGITUDE")) {
            mLngApi = getIntent().getDoubleExtra("LONGITUDE", 0);
            mLatApi = getIntent().getDoubleExtra("LATITUDE", 0);
        }
    }

    @Override
    public void setupListener() {
        super.setupListener();
        mIvGetCurrentLocation.setOnClickListener(view -> focusMyLocation());
        mBtnNext.setOnClickListener(view -> {
            // When no place name is set yet, one is looked up from the received coordinates before
            // the result is built.
            if (mLocation == null || mLocation.isEmpty()) {
                setLocationName(mLngApi, mLatApi);
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("LOCATION", mLocation.trim());
            setResult(RESULT_OK, resultIntent);
            finish();
        });
    }
}
