package tortavel.mustache.coloreffect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picks the photo to edit, from the gallery or the camera, and hands it to the crop screen. */
public class ZAMainActivity extends Activity {

    private static final int IMAGE_CAPTURE = 2;
    private static final int IMAGE_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
    }

    public void onGallery(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_PICK);
    }

    public void onCamera(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IMAGE_PICK) {
            // The file path is read from the MediaStore DATA column, as the compose screen does.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(data.getData(), filePath, null, null, null);
            String picturePath;
            try {
                c.moveToFirst();
                picturePath = c.getString(c.getColumnIndex(filePath[0]));
            } finally {
                c.close();
            }
            if (picturePath != null) {
                openCrop(picturePath, "Gallery");
            }
        } else if (requestCode == IMAGE_CAPTURE) {
            // Without an output URI the camera hands back only the small "data" bitmap, written
            // here as a JPEG file in the external storage root.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fo = new FileOutputStream(f)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, fo);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            openCrop(f.getPath(), "Camera");
        }
    }

    private void openCrop(String path, String selectType) {
        Intent intent = new Intent(this, ZaCropImageActivity.class);
        intent.putExtra(ZaCropImageActivity.IMAGE_PATH, path);
        intent.putExtra("select_type", selectType);
        startActivity(intent);
    }
}
