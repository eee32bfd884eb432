/*
 * Robolectric tests of FleetMainActivity against the TaxiBackend that the Host rule runs. They
 * check that the duty list loads, that a failed load shows a toast, that swiping a duty right
 * accepts it and undo restores it, and that a tapped duty's dialog posts the OTP and the amount.
 * placeDriver sets the GPS provider's last known location before each test. open() builds the
 * activity and waits for rows, and touch() sends made-up gestures through the list's touch
 * dispatch. Dialogs and toasts are read back through ShadowAlertDialog and ShadowToast.
 */
package aspire.net.com.vls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FleetMainActivityTest {
    @Rule
    public final Host host = new Host();
    private FleetMainActivity activity;
    private RecyclerView list;

    @Before
    public void placeDriver() {
        // This runs before each test, so the activity finds latitude 12.95 and longitude 77.6 from
        // the GPS provider, and the dialog test expects these at the start of fromloc.
        Location driver = new Location(LocationManager.GPS_PROVIDER);
        driver.setLatitude(12.95);
        driver.setLongitude(77.6);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, driver);
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(FleetMainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Rows appear only after the backend replies, so the tests wait for a first child before
        // they assert on the list.
        Host.await(() -> list.getChildCount() > 0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Touches the first duty: down at the first x, moves through the others, up at the last. */
    private void touch(float... xs) {
        for (int i = 0; i < xs.length; i++) {
            // touch(10, 100, 300) sends DOWN at 10, MOVE at 100 and UP at 300. Two values send
            // DOWN then UP, which is a tap, and one value sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xs.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // y is 5 px below the first row's top, so every event lands on that row. The down time
            // and event time are both 0.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs[i], list.getChildAt(0).getTop() + 5, 0));
        }
    }

    private AlertDialog tapFirstDuty() {
        // Down and up at the same x means there is no movement, so the click listener sees a
        // single tap.
        touch(20, 20);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsTheDriversDuties() throws Exception {
        open();
        // The backend serves two duties, and the first row's name shows the mobile number.
        assertEquals(2, list.getChildCount());
        assertEquals("9000000101", text(list.getChildAt(0), R.id.name));
        assertTrue(text(list.getChildAt(1), R.id.description).startsWith("102##Anita Rao##"));
    }

    @Test
    public void failedRequestShowsTheErrorToast() throws Exception {
        host.backend.stop();
        Robolectric.buildActivity(FleetMainActivity.class).setup();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void swipeRightAcceptsTheDutyAndUndoPutsItBack() throws Exception {
        open();
        touch(10, 100, 300);
        assertEquals(1, list.getChildCount());
        ViewGroup coordinator = activity.findViewById(R.id.coordinator_layout);
        // The undo action is reached by its place in the view tree: the bar the coordinator layout
        // holds at index 1, then the action at index 1 inside that bar.
        TextView undo = (TextView) ((ViewGroup) coordinator.getChildAt(1)).getChildAt(1);
        undo.performClick();
        // Undo puts the row back at once, but its status text changes later, so the Accepted
        // ending is polled with await and not asserted straight away.
        assertEquals(2, list.getChildCount());
        assertTrue(text(list.getChildAt(0), R.id.description).startsWith("101##"));
        Host.await(() -> text(list.getChildAt(0), R.id.description).endsWith("##Accepted"));
        assertEquals(2, list.getChildCount());
        assertTrue(text(list.getChildAt(0), R.id.description).matches("101##.*##Accepted"));
    }

    @Test
    public void tapFillsTheDialogOnceTheLocationPermissionIsGranted() throws Exception {
        open();
        // open() alone makes the activity ask for PERMISSIONS. Robolectric does not answer the
        // request, so the test grants the permissions and calls onRequestPermissionsResult itself.
        assertArrayEquals(FleetMainActivity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FleetMainActivity.PERMISSIONS);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(FleetMainActivity.PERMISSION_ALL, FleetMainActivity.PERMISSIONS, new int[]{granted, granted});
        View dialog = tapFirstDuty().getWindow().getDecorView();
        // The OTP number field shows the first duty's id, the same 101 that begins its
        // description.
        assertEquals("101", text(dialog, R.id.OtpNo));
        assertEquals("12.95,77.6-12.9716-77.5946", text(dialog, R.id.fromloc));
        assertEquals("Dist KMS-27.90-2.46", text(dialog, R.id.atoloc));
    }

    @Test
    public void startPostsTheOtpAndClosePostsTheAmount() throws Exception {
        // The permissions are granted before open(), so this test does not need to answer the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FleetMainActivity.PERMISSIONS);
        open();
        AlertDialog dialog = tapFirstDuty();
        ((TextView) dialog.findViewById(R.id.inputOTP)).setText("4321");
        // The negative button starts the trip: it posts the typed OTP, which the backend stores
        // under duty 101.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Status:- "));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Status:- Trip Stored-{\"success\":1,"));
        assertEquals("4321", host.backend.trips.get("101").get("otp"));
        dialog = tapFirstDuty();
        ((TextView) dialog.findViewById(R.id.inputAmount)).setText("850");
        // The positive button closes the trip: it posts the amount, which the backend stores as
        // paymade.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Status:- "));
        assertEquals("850", host.backend.trips.get("101").get("paymade"));
        // With the backend stopped, the same start request fails, and the toast reads Trip Not
        // Stored, not an Error: text.
        host.backend.stop();
        tapFirstDuty().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Status:- "));
        assertEquals("Status:- Trip Not Stored", ShadowToast.getTextOfLatestToast());
    }
}
