package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import classes.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /** Opens the map with its data connection off (no tile download), as the test must before it draws. */
    private static MapView open() {
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).create();
        MapView map = c.get().findViewById(R.id.mapView);
        map.setUseDataConnection(false);
        c.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return map;
    }

    @Test
    public void mapOpensCentredAndMarksTheSavedPoint() {
        MapView map = open();
        assertEquals(38.029010, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(46.358840, map.getMapCenter().getLongitude(), 0.001);

        SharedPreference.savedInSharedPreference(Backend.context(), "latitudeLive", "35.6892");
        SharedPreference.savedInSharedPreference(Backend.context(), "longitudeLive", "51.3890");
        map = open();
        assertEquals(35.6892, map.getMapCenter().getLatitude(), 0.001);
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Marker));
    }
}
