package tortavel.mustache.coloreffect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** The device's MediaStore for the tests: one picture, whose DATA column is a file of the test. */
public class Gallery extends ContentProvider {

    static String path;

    /** Puts the picture in the MediaStore and returns the Uri that a gallery app hands back. */
    static Uri add(File file, Bitmap picture) throws IOException {
        path = write(file, picture);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    /** Writes the picture as a PNG file and returns its path. */
    static String write(File file, Bitmap picture) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A picture with its left half of one colour and its right half of another. */
    static Bitmap halves(int width, int height, int left, int right) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(right);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width / 2; x++) {
                picture.setPixel(x, y, left);
            }
        }
        return picture;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{path});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
