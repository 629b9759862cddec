/*
 * Lets the user pick a point on an osmdroid map and stores it as the saved latitude and longitude
 * strings in SharedPreference. onCreate builds the map, then reads any saved point to show it with
 * a marker, then wires the buttons. Picking takes two taps: the first marks the map's centre and
 * the second saves it and finishes, while back in between undoes the mark. A separate location
 * flow checks GPS, asks for fine-location permission and registers a fused-location callback. That
 * callback only stops the spinner and shows the fix; it does not move the map.
 */
package www.custo.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import classes.SharedPreference;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MapActivity extends AppCompatActivity {
    /**
     * Log tag string; nothing in the methods shown here logs with it.
     */
    private static final String TAG = "OsmActivity";

    //Buttons and Texts
    private TextView getLocBtnText;

    //ImageViews
    private ImageView positionPicker;
    /**
     * Spinner icon. gpsLoading(true) starts it when the locate button is tapped, and the first
     * location result stops it.
     */
    private ImageView loading_gps;

    //maps
    private MapView map;
    private IMapController mapController;

    //FrameLayouts
    private FrameLayout gotoAnimMapFrame;
    private FrameLayout gotoLocFrame;

    //varieties
    private Boolean getLocBtnState = false;
    /**
     * The saved latitude and longitude as read once in sharedPreferencesSetting. They stay null or
     * empty when nothing has been saved, and gotoAnimMapFrame then falls back to the start point.
     */
    private String longitudeLiveStr;
    /**
     * Live coordinates are set by the first pick tap and by every onScroll. Whichever of these ran
     * last is what the confirming tap saves.
     */
    private double longitudeLive;
    private String latitudeLiveStr;
    private double latitudeLive;
    /**
     * True for two seconds after a back press outside pick mode. A second back press in that
     * window finishes the activity.
     */
    private Boolean doubleBackToExitPressedOnce = false;

    //Others
    private static final int REQUEST_CHECK_SETTINGS = 10001;
    /**
     * Both request codes only route results. This one is matched in onRequestPermissionsResult,
     * and REQUEST_CHECK_SETTINGS is matched in onActivityResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1001;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Stays null until startLocationUpdates runs. onPause and onResume use that null to skip
     * unregistering and registering.
     */
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;



    //Layouts
    private RelativeLayout getLocationRel;
    private ConstraintLayout mainAcCons;

    public interface MapClickListener {
        void onItemMapClick();
    }

    /**
     * Static, so the listener set last through setOnMapClickListener is shared by every instance
     * of this activity.
     */
    public static MapClickListener mapClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_map);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.tusighaliz));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without permission the system dialog is shown and its answer arrives in
        // onRequestPermissionsResult. With permission already granted, updates start here only on
        // Android 12 (S) or later.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                startLocationUpdates();
            }
        }

        // Order matters: imports finds the views, and mapSetting creates mapController.
        // sharedPreferencesSetting then uses both to centre on a saved point, so it must run after
        // them.
        imports();
        mapSetting();
        sharedPreferencesSetting();
        onClicks();
    }

    private void imports() {
        gotoLocFrame = findViewById(R.id.gotoLocFrame);
        gotoAnimMapFrame = findViewById(R.id.gotoAnimMapFrame);
        map = findViewById(R.id.mapView);
        getLocationRel = findViewById(R.id.getLocationRel);
        getLocBtnText = findViewById(R.id.getUserlocationText);
        positionPicker = findViewById(R.id.positionPicker);
        loading_gps = findViewById(R.id.loading_gps);
    }


    private void onClicks() {
        // The first tap marks the map's centre and asks for a confirmation; the second keeps the
        // point and closes the map. A back press in between undoes the first tap.
        getLocationRel.setOnClickListener(v -> {
            if (getLocBtnState) {
                SharedPreference.savedInSharedPreference(this, "latitudeLive", String.valueOf(latitudeLive));
                SharedPreference.savedInSharedPreference(this, "longitudeLive", String.valueOf(longitudeLive));
                finish();
                return;
            }
            latitudeLive = map.getMapCenter().getLatitude();
            longitudeLive = map.getMapCenter().getLongitude();
            Marker marker = new Marker(map);
            marker.setPosition(new GeoPoint(latitudeLive, longitudeLive));
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            map.getOverlays().clear();
            map.getOverlays().add(marker);
            map.invalidate();
            positionPicker.setVisibility(View.GONE);
            getLocBtnText.setText("تایید مقصد");
            getLocBtnState = true;
        });
        // The spinner starts before either branch. With GPS on, the permission path runs directly;
        // with GPS off, the settings check runs first and asks for permission when it completes.
        gotoLocFrame.setOnClickListener(v -> {
            gpsLoading(true);
            if (isGPSEnable()) {
                requestLocationPermission();
            } else {
                checkLocationSettings();
            }
        });
        // Back to the saved point, or to the start point when none is saved.
        gotoAnimMapFrame.setOnClickListener(v -> {
            boolean saved = latitudeLiveStr != null && latitudeLiveStr.length() > 0
                    && longitudeLiveStr != null && longitudeLiveStr.length() > 0;
            mapController.animateTo(saved
                    ? new GeoPoint(Double.valueOf(latitudeLiveStr), Double.valueOf(longitudeLiveStr))
                    : new GeoPoint(38.029010, 46.358840));
        });
    }

    /**
     * Both branches pass the flag to rotateAnimation, which builds a fresh animation. Starting it
     * on loading_gps replaces whatever animation the view was running.
     */
    private void gpsLoading(boolean start) {
        if (start) {
            loading_gps.startAnimation(rotateAnimation(start));
        } else {
            loading_gps.startAnimation(rotateAnimation(start));
        }
    }

    /**
     * Rotates 0 to 360 degrees around the view's centre (pivot 0.5, 0.5 relative to itself). With
     * start set, it spins one turn per 1500 ms, forever, at constant speed. Otherwise it returns a
     * cancelled, reset animation with no duration, which stops the infinite spin once it replaces
     * it.
     */
    private Animation rotateAnimation(boolean start) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        if (start) {
            rotate.setDuration(1500);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
        } else {
            rotate.cancel();
            rotate.reset();
        }
        return rotate;
    }

    /**
     * Both stored strings must be non-empty for anything to change. In that case the map shows a
     * marker at the saved point, centres on it at zoom 19 and resets the button to pick mode.
     * Double.valueOf throws on a stored string that is not a number.
     */
    private void sharedPreferencesSetting() {
        longitudeLiveStr = SharedPreference.printSharedPreference(this, "longitudeLive");
        latitudeLiveStr = SharedPreference.printSharedPreference(this, "latitudeLive");
        if (longitudeLiveStr != null && longitudeLiveStr.length() > 0) {
            if (latitudeLiveStr != null && latitudeLiveStr.length() > 0) {
                Toast.makeText(this, "EveryThings is OK", Toast.LENGTH_SHORT).show();
                //move to saved location
                GeoPoint startPoint = new GeoPoint(Double.valueOf(latitudeLiveStr), Double.valueOf(longitudeLiveStr), 17.0d);
                Marker marker = new Marker(map);
                marker.setPosition(startPoint);
                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                map.getOverlays().clear();
                map.getOverlays().add(marker);
                mapController.setCenter(startPoint);
                mapController.zoomTo(19);
                map.getController().animateTo(startPoint);
                getLocBtnState = false;
                getLocBtnText.setText("انتخاب مقصد");
            }
        }
    }

    private void turnOnGPS() {
    }

    /**
     * setAlwaysShow(true) is set on the builder, but no location request is added to it. The
     * continuation runs once the settings task completes, whatever its result. On Android 12 or
     * later it moves on to the permission step, and returning null ends the chain.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder()
                        .setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.continueWithTask(task1 -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestLocationPermission();
            }
            return null;
        });
    }
    /**
     * Asks for permission if it is missing; the grant is then handled in
     * onRequestPermissionsResult. If permission is already held, updates start at once on any
     * Android version, unlike the S-only starts in onCreate and onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    MapActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION
            );
        } else {
            startLocationUpdates();
        }
    }
    private void startLocationUpdates() {
        // The 100 passed to the builder is replaced by setIntervalMillis(5000). Updates are
        // therefore aimed at every 5 s, and never delivered more often than every 2 s.
        locationRequest = new LocationRequest.Builder(100)
                .setMinUpdateIntervalMillis(2000)
                .setIntervalMillis(5000)
                .build();

        // The request and the callback are kept in fields so onPause can unregister the same
        // instance and onResume can register it again.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Returns before touching the spinner when there is no result. Otherwise each
                // result stops the spinner and toasts the last fix's coordinates.
                if (locationResult == null) return;
                gpsLoading(false);
                double lat = locationResult.getLastLocation().getLatitude();
                double lon = locationResult.getLastLocation().getLongitude();
                Toast.makeText(MapActivity.this, "Lat: " + lat + " | Lon: " + lon, Toast.LENGTH_SHORT).show();
            }
        };

        // Callbacks run on the main looper, so the callback may touch views directly.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty grantResults array, which Android can deliver when the request is
            // interrupted, is treated as a denial and shows the denial toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    startLocationUpdates();
                }
            } else {
                Toast.makeText(this, "اجازه موقعیت داده نشد ❌", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the activity is paused, and onResume starts them again.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        // osmdroid's MapView needs onPause and onResume forwarded from the activity lifecycle.
        if (map != null) {
            map.onPause();
        }
    }

    /**
     * Reports only whether the GPS provider is enabled; network location is not considered.
     */
    private boolean isGPSEnable() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void mapSetting() {
        map.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);
        // Clears any colour filter on the tile layer so tiles draw in their own colours.
        map.getOverlayManager().getTilesOverlay().setColorFilter(null);
        mapController = map.getController();
        mapController.setZoom(18d);
        // The on-screen zoom buttons are hidden; pinch zoom stays on through multi-touch controls.
        map.setBuiltInZoomControls(false);
        map.setMultiTouchControls(true);
        GeoPoint startPoint = new GeoPoint(38.029010, 46.358840);
        mapController.setCenter(startPoint);
        map.addMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                map.getMapCenter();
                map.getLatitudeSpanDouble();
                map.getLongitudeSpanDouble();
                String source = String.valueOf(map.getMapCenter());
                String[] latlon = source.split(",");
                String latitudeStr = latlon[0];
                String longitudeStr = latlon[1];

                Log.i("latitudeStr", latitudeStr);
                Log.i("longitudeStr", longitudeStr);
                latitudeLive = Double.parseDouble(latitudeStr);
                longitudeLive = Double.parseDouble(longitudeStr);
                Log.i("Source,", map.getMapCenter() + "");
                Log.i("Sourcex,", map.getLatitudeSpanDouble() + "");
                Log.i("Sourcey,", map.getLongitudeSpanDouble() + "");
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                return false;
            }
        });
    }

    //check gps
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Toast.makeText(MapActivity.this, "GPS is tured on", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(MapActivity.this, "GPS required to be tured on", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again only if startLocationUpdates has run before, reusing the same request
        // and callback that onPause unregistered.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper());
        }
        if (map != null) {
            map.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // In confirm mode, back undoes the first pick tap: the picker returns, overlays are
        // cleared and the button text goes back to the pick label.
        if (getLocBtnState) {
            positionPicker.setVisibility(View.VISIBLE);
            map.getOverlays().clear();
            mapController.zoomTo(19);
            getLocBtnText.setText("انتخاب مقصد");
            getLocBtnState = false;
        } else {
            //detect double backPress
            if (doubleBackToExitPressedOnce) {
                finish();
            }else {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "برای خروج یک بار دیگر کلید بک را بزنید", Toast.LENGTH_SHORT).show();

                // The Handler is built on the main thread's looper, so the reset runs on the UI
                // thread. For example, back at 0 s shows the toast, back again at 1.5 s finishes,
                // but back at 2.5 s only shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    public void setOnMapClickListener(final MapClickListener listener){
        mapClickListener = listener;
    }
}
