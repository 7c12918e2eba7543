package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() {
        Waits.startPicasso();
    }

    @Test
    public void showsTheSixAppsOfTheAdServer() {
        ZAStartActivity activity = Robolectric.buildActivity(ZAStartActivity.class).setup().get();
        ViewGroup adView = activity.findViewById(R.id.adView);
        Waits.until(() -> adView.getChildCount() > 0);
        RecyclerView grid = adView.getChildAt(0).findViewById(R.id.ad_recycle_view);
        Waits.until(() -> grid.getChildCount() == 6);
        assertEquals(6, grid.getAdapter().getItemCount());
    }
}
