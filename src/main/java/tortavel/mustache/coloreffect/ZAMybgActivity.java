/*
 * Background chooser showing a three-column grid of thumbnails from UtillConstant.BG_Thumb.
 * Tapping one loads the picture at the same index of BG_Full through Picasso into
 * backgroundTarget. When the bitmap arrives, it is stored in the shared static Const.cropimg,
 * ColorsView is started and this screen finishes. The picture travels in that static field, not in
 * the intent.
 */
package tortavel.mustache.coloreffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import tortavel.mustache.coloreffect.adapter.ViewAdapter1;
import tortavel.mustache.coloreffect.extraclass.ColorsView;
import tortavel.mustache.coloreffect.util.Const;
import tortavel.mustache.coloreffect.utils.UtillConstant;

/** The backgrounds: a pick loads the full picture into Const.cropimg for the compose screen. */
public class ZAMybgActivity extends Activity {

    // Picasso keeps only a weak reference to a Target, so the screen holds it.
    private final Target backgroundTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Const.cropimg is the only handoff of the picture, so it must be set before
            // ColorsView is started.
            Const.cropimg = bitmap;
            Intent intent = new Intent(ZAMybgActivity.this, ColorsView.class);
            // If ColorsView is already in the task, the activities above it are removed and that
            // instance is brought forward instead of a second one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        // A failed load leaves the grid on screen with no message, and Const.cropimg keeps its
        // earlier value.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recycle);

        ((TextView) findViewById(R.id.txtTitle)).setText("Backgrounds");
        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ViewAdapter1(UtillConstant.BG_Thumb));
        // BG_Thumb and BG_Full list the same pictures in the same order.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((parent, position, v) ->
                Picasso.get().load(UtillConstant.BG_Full[position]).into(backgroundTarget));
    }
}
