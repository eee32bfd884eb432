package aspire.net.com.vls;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    /** As many columns of columnWidth pixels as the screen's width holds, at least one. */
    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        // A 1080-pixel-wide screen with columnWidth 300 gives 3 columns, and a column wider than
        // the screen still gives 1. A columnWidth of 0 throws ArithmeticException.
        super(context, Math.max(1, context.getResources().getDisplayMetrics().widthPixels / columnWidth));
    }
}
