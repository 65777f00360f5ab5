/*
 * Checks the recording's location page. The test grants location, enables GPS with a last known
 * point, and has a shadowed geocoder return one place. It opens the page through its companion's
 * startForResult and waits for the list to show the hide-location row and that place. Tapping the
 * place should set RESULT_OK with the chosen LocationModel. Places replaces Geocoder for this
 * whole class and holds its results in a static list that the test sets.
 */
package com.lorrenia.quasato.publish.edit.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.devicelocale.location.LocationModel;
import com.melodi.android.melodi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.Hosts;
import host.Screens;

/**
 * The recording's location page: opened with location allowed, it lists the places around the
 * device (under the hide-location row), and a tapped place goes back as the chosen location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateRecordLocationActivityTest.Places.class)
public class UpdateRecordLocationActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    /** The system's geocoder service: the places it knows around a point. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so the test can set the places before the page creates its own Geocoder. The
         * value stays set across tests in this class.
         */
        static List<Address> around = new ArrayList<>();

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            // Ignores the coordinates and maxResults and answers right away with a copy of the
            // list. A copy is passed because Arrays.asList gives a fixed-size list.
            listener.onGeocode(new ArrayList<>(around));
        }
    }

    @Test
    public void thePlacesAroundTheDeviceAreListedAndATappedOneIsChosen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known location, so the page has a point to
        // geocode without waiting for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address tower = new Address(Locale.US);
        tower.setFeatureName("Eiffel Tower");
        tower.setAddressLine(0, "Champ de Mars, Paris");
        tower.setLatitude(48.8584);
        tower.setLongitude(2.2945);
        Places.around = Arrays.asList(tower);

        Activity host = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // The page is started for a result with request code 999.
        UpdateRecordLocationActivity.Companion.startForResult(host, 999, null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        UpdateRecordLocationActivity page = Hosts.keep(Robolectric.buildActivity(UpdateRecordLocationActivity.class, opened).setup()).get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View root = page.getWindow().getDecorView();
        // The hide-location row binds first, so more than one child means the place has arrived.
        Screens.waitFor(root, () -> list.getChildCount() > 1);

        // One header row and one place, because the geocoder returned exactly one address.
        assertEquals(2, list.getChildCount());
        assertNotNull("the hide-location row comes first", list.getChildAt(0).findViewById(R.id.tv_content));
        View place = list.getChildAt(1);
        // Strips Unicode directional marks, embeddings and isolates that may wrap the shown text,
        // so only the name is compared.
        assertEquals("Eiffel Tower", ((TextView) place.findViewById(R.id.tv_city)).getText().toString().replaceAll("[\\u2066-\\u2069\\u200e\\u200f\\u202a-\\u202e]", ""));

        place.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        LocationModel chosen = shadowOf(page).getResultIntent().getParcelableExtra("selected_location");
        assertNotNull("the tapped place is handed back", chosen);
        assertEquals("Eiffel Tower", chosen.name.toString());
        // The latitude is compared with a tolerance because it is a double.
        assertEquals(48.8584, chosen.latitude, 1e-6);
    }
}
