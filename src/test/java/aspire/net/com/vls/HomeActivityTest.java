/*
 * Robolectric tests of HomeActivity's tile grid: the six tile texts and their rows and columns,
 * the screen each tile opens, and the call permission flow of the last tile. tile() reads a child
 * of recyclerView by position. tap() clicks that child and takes the next started intent, which is
 * null when nothing was started.
 */
package aspire.net.com.vls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private View tile(int position) {
        return ((ViewGroup) home.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private Intent tap(int position) {
        tile(position).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the intent
        // its own click started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w1100dp")
    public void showsSixTilesInAsManyColumnsAsTheScreenHolds() {
        // The wide w1100dp screen gives AutoFitGridLayoutManager room for more than one column.
        String[] texts = new String[6];
        for (int i = 0; i < 6; i++) {
            texts[i] = ((TextView) tile(i).findViewById(R.id.textView)).getText().toString();
        }
        assertArrayEquals(new String[]{"Booking", "Corporate", "Track My Ride", "Billing", "About", "Emergency Support"}, texts);
        // Tiles 0 and 1 share a top, so they sit in one row. Tile 4 starting where tile 2 ends
        // puts them in adjacent rows of equal height.
        assertEquals(tile(0).getTop(), tile(1).getTop());
        assertEquals(tile(2).getBottom(), tile(4).getTop());
    }

    @Test
    public void tilesOpenTheirScreensOrOnlyToast() {
        assertEquals(NewBooking.class.getName(), tap(0).getComponent().getClassName());
        assertEquals(CorporateTrackActivity.class.getName(), tap(1).getComponent().getClassName());
        assertEquals(MapsTrackActivity.class.getName(), tap(2).getComponent().getClassName());
        // Billing starts no activity and only shows a toast.
        assertEquals(null, tap(3));
        assertEquals("Billing is clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emergencySupportAsksForTheCallPermissionThenCalls() {
        // Without CALL_PHONE, the tap ends in a permission request, which Robolectric records as a
        // started intent with ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(5).getAction());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once CALL_PHONE is granted, the same tile starts an ACTION_CALL to tel:9000000003.
        Intent call = tap(5);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000003", call.getDataString());
    }
}
