package aspire.net.com.vls;

import android.support.v7.app.AppCompatActivity;

/** A plain screen, titled by its label in the manifest. */
public class NewBooking extends AppCompatActivity {
}
