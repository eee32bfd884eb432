/*
 * Robolectric tests of ForgotPasswordActivity with the Host rule's backend. request() fills the
 * mobile, OTP and both password fields, then clicks buttonLogin. Matching passwords must reach the
 * backend and open LoginActivity. Differing passwords must stop on the device with a toast, and a
 * failed request must show an Error: toast.
 */
package aspire.net.com.vls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @Rule
    public final Host host = new Host();
    /**
     * Field initializers run when JUnit creates the test instance, before the Host rule's
     * before(). So the activity is set up before the backend starts, which works because nothing
     * is sent until request().
     */
    private final ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

    private void request(String pass1, String pass2) {
        ((TextView) activity.findViewById(R.id.inputMobile)).setText("9000000001");
        ((TextView) activity.findViewById(R.id.inputOTP)).setText("1234");
        ((TextView) activity.findViewById(R.id.inputPass1)).setText(pass1);
        ((TextView) activity.findViewById(R.id.inputPass2)).setText(pass2);
        activity.findViewById(R.id.buttonLogin).performClick();
    }

    @Test
    public void differingPasswordsAreRefusedAndNothingIsSent() throws Exception {
        request("secret", "secrets");
        assertEquals("Forgot Password Passwords dont match...", ShadowToast.getTextOfLatestToast());
        // This condition never holds, so await runs all 200 rounds of about 25 ms each. That gives
        // a stray request time to reach the backend before the test checks that none did.
        Host.await(() -> false);
        assertTrue(host.backend.passwords.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void equalPasswordsAreSentThenLoginOpens() throws Exception {
        request("secret", "secret");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still read it.
        Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("secret", host.backend.passwords.get("9000000001"));
        assertEquals("Registration Status--Password changed for 9000000001", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestShowsTheError() throws Exception {
        // The backend is stopped before the request, so the call fails and the activity shows its
        // error toast.
        host.backend.stop();
        request("secret", "secret");
        Host.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }
}
