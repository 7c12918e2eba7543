/*
 * Shows the activity_privacy_policy layout with no title bar; the screen has no other behaviour.
 */
package tortavel.mustache.coloreffect;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** Shows the privacy policy text. */
public class Privacy_Policy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
    }
}
