/*
 * Robolectric test that opens one activity with the Host rule's backend and prints the activity's
 * title and the texts of its visible views. It takes the launcher intent of package
 * aspire.net.com.vls. When the activity system property is set, it points that intent at the class
 * of that name in the package instead.
 */
package aspire.net.com.vls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher's activity, or -Dactivity's, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("aspire.net.com.vls");
        if (System.getProperty("activity") != null) {
            launch.setClassName("aspire.net.com.vls", "aspire.net.com.vls." + System.getProperty("activity"));
        }
        // The class is loaded from the intent's component, and the intent itself is passed in, so
        // the activity reads it from getIntent().
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The condition never holds, so this waits the full 5 seconds or so, letting startup
        // requests finish before anything is printed.
        Host.await(() -> false);
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    // the texts of the visible views, an empty field's hint in brackets
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // Children are visited depth first in child order, so texts print in the order of the view
        // tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
