/*
 * Shows the picture named by the "name" extra, read from the app's folder under /sdcard, and
 * shares it. The share button turns the file into a content URI through FileProvider and sends it
 * in an ACTION_SEND chooser.
 */
package tortavel.mustache.coloreffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

import tortavel.mustache.coloreffect.utils.UtillConstant;

/** Shows the picture the compose screen saved (the "name" extra) and shares it. */
public class ZAShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        // The folder that ColorsView.saveImage writes to.
        final File file = new File("/sdcard/" + UtillConstant.app_name + "/", getIntent().getStringExtra("name"));
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        findViewById(R.id.btnShare).setOnClickListener(view -> {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for the package's ".fileprovider" authority.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant, the app chosen in the chooser could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Image"));
        });
    }
}
