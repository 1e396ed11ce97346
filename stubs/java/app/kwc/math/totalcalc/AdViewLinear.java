// Stand-in for the ad banner (an outside ad service, not rebuilt here): an empty LinearLayout
// that shows nothing, with the one member the screens call.
package app.kwc.math.totalcalc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdViewLinear extends LinearLayout {
    public AdViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Destroy() {
    }
}
