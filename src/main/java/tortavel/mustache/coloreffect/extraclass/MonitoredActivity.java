package tortavel.mustache.coloreffect.extraclass;

import android.app.Activity;

/** The base of the crop screen. */
public class MonitoredActivity extends Activity {
}
