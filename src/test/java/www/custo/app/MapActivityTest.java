/*
 * Tests the location picker MapActivity, reached from Register's map card. open() follows the
 * started intent, turns off the map's data connection before start, and idles the main looper for
 * two seconds. Without a saved point the map centres on a default. A first press of getLocationRel
 * drops a marker and hides the centre picker, a back press undoes that, and a second press
 * confirms the pick. Confirming saves latitudeLive and finishes the activity. A reopened map must
 * centre on and mark the saved point, including with SDK_INT forced to 30.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import classes.SharedPreference;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /** Opens the map from Register's map card, its data connection off (no tile download), as the test must before it draws. */
    private static MapActivity open() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        register.findViewById(R.id.map_card).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, intent).create();
        ((MapView) c.get().findViewById(R.id.mapView)).setUseDataConnection(false);
        c.start().resume().visible();
        // Idling for a set duration, not just until idle, also runs tasks the map posts with
        // delays of up to two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c.get();
    }

    private static boolean marked(MapView map) {
        // The map counts as marked when any of its overlays is a Marker.
        return map.getOverlays().stream().anyMatch(o -> o instanceof Marker);
    }

    @Test
    public void aPickedPointIsKeptAndMarkedWhenTheMapOpensAgain() {
        MapActivity activity = open();
        MapView map = activity.findViewById(R.id.mapView);
        // With no saved point the map starts at this default centre, checked to within 0.001
        // degrees.
        assertEquals(38.029010, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(46.358840, map.getMapCenter().getLongitude(), 0.001);

        // a pick undone by a back press
        map.getController().setCenter(new GeoPoint(36.0, 50.0));
        activity.findViewById(R.id.getLocationRel).performClick();
        assertTrue(marked(map));
        assertEquals(View.GONE, activity.findViewById(R.id.positionPicker).getVisibility());
        // A back press while a pick is shown removes the marker and restores the picker instead of
        // finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(marked(map));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.positionPicker).getVisibility());
        assertFalse(activity.isFinishing());

        // pick, confirm
        map.getController().setCenter(new GeoPoint(35.6892, 51.3890));
        activity.findViewById(R.id.getLocationRel).performClick();
        // The first press marks the centre and the second confirms it, which finishes the map.
        activity.findViewById(R.id.getLocationRel).performClick();
        assertTrue(activity.isFinishing());
        // The pick is stored as a string preference, so it is parsed before the comparison.
        assertEquals(35.6892, Double.parseDouble(SharedPreference.printSharedPreference(Backend.context(), "latitudeLive")), 0.001);

        // open() builds a new Register and a new map, so this centre can only come from the stored
        // preferences.
        map = open().findViewById(R.id.mapView);
        assertEquals(35.6892, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(51.3890, map.getMapCenter().getLongitude(), 0.001);
        assertTrue(marked(map));
    }

    @Test
    public void aSavedPointIsMarkedBelowApi31Too() {
        SharedPreference.savedInSharedPreference(Backend.context(), "latitudeLive", "35.6892");
        SharedPreference.savedInSharedPreference(Backend.context(), "longitudeLive", "51.3890");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 30 to run the below-31 code path, and the finally block restores
        // the real value so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            MapView map = open().findViewById(R.id.mapView);
            assertEquals(35.6892, map.getMapCenter().getLatitude(), 0.001);
            assertTrue(marked(map));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
