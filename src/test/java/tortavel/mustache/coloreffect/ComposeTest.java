/*
 * Robolectric tests of the compose screen (ColorsView), each opened from the picture the eraser's
 * Done button hands on. They drive one- and two-finger gestures on the main picture, the camera,
 * gallery, none and background-list sources, the sticker dialog and StickerView, saving to the
 * share screen, and leaving. Helpers in the same package (Waits, Gallery, Fingers,
 * EraserTest.open, the PickAndCropTest colours) build pictures and touches. Const.img and
 * Const.cropimg are static fields shared between screens, so the tests read them to see what was
 * passed on, and work that finishes later is awaited by idling the main looper or by Waits.until.
 */
package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tortavel.mustache.coloreffect.extraclass.ColorsView;
import tortavel.mustache.coloreffect.util.Const;
import tortavel.mustache.coloreffect.utils.StickerView;
import tortavel.mustache.coloreffect.utils.UtillConstant;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    /**
     * Colour of the camera photo used as a background.
     */
    static final int GREEN = 0xFF00FF00;
    /**
     * Colour expected inside the drawn sticker.
     */
    static final int STICKER = 0xFFD81B60;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can destroy the screen while a save is still running.
     */
    private ActivityController<ColorsView> controller;
    private ColorsView compose;

    /** The compose screen as the eraser's Done opens it, for a photo red on the left, blue on the right. */
    @Before
    public void open() throws Exception {
        Waits.startPicasso();
        ZAImageEditorActivity eraser = EraserTest.open(folder, Gallery.halves(100, 60, PickAndCropTest.RED, PickAndCropTest.BLUE));
        eraser.findViewById(R.id.imgDone).performClick();
        // Built from the intent the eraser's Done started, so the compose screen gets the same
        // extras it gets in the app.
        controller = Robolectric.buildActivity(ColorsView.class, shadowOf(eraser).getNextStartedActivity()).setup();
        compose = controller.get();
        // Lets posted work run so the views are laid out before positions are measured.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View menu(int item) {
        // Each child of layout_menu is a group whose first child is the clickable item; item 0 is
        // the back button and item 7 the flip, as used below.
        return ((ViewGroup) ((ViewGroup) compose.findViewById(R.id.layout_menu)).getChildAt(item)).getChildAt(0);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Where the matrix puts the picture's centre, its scale and its angle in screen degrees. */
    private static float[] placement(ImageView view) {
        // The centre is taken from Const.img's size because the main ImageView shows that picture;
        // mapPoints then gives its place on screen.
        float[] centre = {Const.img.getWidth() / 2f, Const.img.getHeight() / 2f};
        view.getImageMatrix().mapPoints(centre);
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // The scale is the length of the matrix's first column, which rotation leaves alone, and
        // the angle is atan2 of that column: a clockwise turn of 30 at scale 2 holds 2 cos 30 and
        // 2 sin 30, giving 2 and 30.
        return new float[]{centre[0], centre[1], (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]),
                (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]))};
    }

    @Test
    public void dragPinchAndTwistPlaceThePictureAndFlipMirrorsIt() {
        ImageView picture = compose.findViewById(R.id.iv_back_img);
        float[] start = placement(picture);
        // The picture starts centred across the screen.
        assertEquals(compose.getResources().getDisplayMetrics().widthPixels / 2f, start[0], 0.5);
        Fingers.stroke(picture, 100, 100, 130, 110);
        float[] moved = placement(picture);
        assertEquals(start[0] + 30, moved[0], 0.5);
        assertEquals(start[1] + 10, moved[1], 0.5);

        // Two fingers 200 apart spread to 400, about a point that stays.
        Fingers.touch(picture, MotionEvent.ACTION_DOWN, 60, 200);
        // The second touch adds a pointer at index 1, so the two fingers start 200 apart with
        // their midpoint at 160.
        Fingers.touch(picture, Fingers.second(MotionEvent.ACTION_POINTER_DOWN), 60, 200, 260, 200);
        for (int i = 1; i <= 10; i++) {
            // Each step moves each finger 10 outwards, so after ten steps they are at -40 and 360,
            // 400 apart, with the midpoint still at 160.
            Fingers.touch(picture, MotionEvent.ACTION_MOVE, 60 - 10 * i, 200, 260 + 10 * i, 200);
        }
        float[] pinched = placement(picture);
        assertTrue(pinched[2] > 1.5f);
        // The pinch is expected to leave the picture's centre x where the drag put it.
        assertEquals(moved[0], pinched[0], 0.5);
        assertEquals(0, pinched[3], 0.5);

        // Then a clockwise twist of 30 degrees turns the picture clockwise, about its centre.
        for (int i = 1; i <= 10; i++) {
            // Step i turns the 400-wide finger line through (160, 200) by 3i degrees; a positive
            // sine moves the right finger down, so ten steps make a 30-degree clockwise twist.
            double a = Math.toRadians(3 * i);
            float dx = (float) (200 * Math.cos(a)), dy = (float) (200 * Math.sin(a));
            Fingers.touch(picture, MotionEvent.ACTION_MOVE, 160 - dx, 200 - dy, 160 + dx, 200 + dy);
        }
        float[] turned = placement(picture);
        assertEquals(30, turned[3], 0.5);
        // The fingers stay 400 apart throughout the twist, so the scale must not change.
        assertEquals(pinched[2], turned[2], 0.05);
        assertEquals(moved[0], turned[0], 0.5);

        // Mirroring maps x to width - 1 - x, so the pixel 2 in from the left edge must reappear 3
        // in from the right edge of the flipped bitmap.
        int left = Const.img.getPixel(2, Const.img.getHeight() / 2);
        menu(7).performClick();
        Bitmap flipped = bitmapOf(picture);
        assertEquals(left, flipped.getPixel(flipped.getWidth() - 3, flipped.getHeight() / 2));
    }

    @Test
    public void aFingerLiftedDoesNotMakeThePictureJump() {
        ImageView picture = compose.findViewById(R.id.iv_back_img);
        float[] start = placement(picture);
        Fingers.touch(picture, MotionEvent.ACTION_DOWN, 100, 300);
        Fingers.touch(picture, Fingers.second(MotionEvent.ACTION_POINTER_DOWN), 100, 300, 300, 300);
        Fingers.touch(picture, Fingers.second(MotionEvent.ACTION_POINTER_UP), 100, 300, 300, 300);
        // The remaining finger is at 100 and moves to 110, then 120; the assertion expects a shift
        // of 10, so the first move after the lift counts as a new starting point rather than a
        // step.
        Fingers.touch(picture, MotionEvent.ACTION_MOVE, 110, 300);
        Fingers.touch(picture, MotionEvent.ACTION_MOVE, 120, 300);
        assertEquals(start[0] + 10, placement(picture)[0], 0.5);
    }

    @Test
    public void permissionResultsOpenTheCameraOrGalleryOnlyWhenAllAreGranted() {
        ShadowActivity shadow = shadowOf(compose);
        // Captured so assertSame can show the first two results started nothing.
        ShadowActivity.IntentForResult before = shadow.peekNextStartedActivityForResult();
        int granted = PackageManager.PERMISSION_GRANTED;
        // Request code 1 with one denial and code 2 with empty arrays are both expected to start
        // nothing.
        compose.onRequestPermissionsResult(1, new String[]{"a", "b"}, new int[]{granted, PackageManager.PERMISSION_DENIED});
        compose.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertSame(before, shadow.peekNextStartedActivityForResult());
        // Once all are granted, code 1 opens the camera and code 2 the gallery picker.
        compose.onRequestPermissionsResult(1, new String[]{"a"}, new int[]{granted});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
        compose.onRequestPermissionsResult(2, new String[]{"a", "b"}, new int[]{granted, granted});
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void cameraGalleryAndNoneChangeTheBackground() throws Exception {
        ImageView background = compose.findViewById(R.id.iv_effect_img);
        ShadowActivity shadow = shadowOf(compose);
        Drawable before = background.getDrawable();
        compose.findViewById(R.id.ivCam).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A photo that cannot be written leaves the background as it was.
        Path storage = Environment.getExternalStorageDirectory().toPath();
        // The storage root is set to a plain file, so nothing can be created under it and the
        // photo cannot be saved.
        ShadowEnvironment.setExternalStorageDirectory(folder.newFile("full").toPath());
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Gallery.halves(40, 30, GREEN, GREEN)));
        assertSame(before, background.getDrawable());
        // Root restored, so the same photo can now be saved and shown.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Gallery.halves(40, 30, GREEN, GREEN)));
        // The photo is checked by channel ranges rather than exact equality, and must come back
        // stretched to the screen width.
        assertTrue(Color.green(bitmapOf(background).getPixel(5, 5)) > 240 && Color.red(bitmapOf(background).getPixel(5, 5)) < 16);
        assertEquals(compose.getResources().getDisplayMetrics().widthPixels, bitmapOf(background).getWidth());

        compose.findViewById(R.id.ivGallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        int yellow = 0xFFFFFF00;
        // Gallery.add is given a file and a picture and yields the URI put in the result's data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(folder.newFile("bg.png"), Gallery.halves(40, 30, yellow, yellow))));
        assertEquals(yellow, bitmapOf(background).getPixel(5, 5));

        compose.findViewById(R.id.ivNone).performClick();
        Bitmap none = BitmapFactory.decodeResource(compose.getResources(), R.drawable.none);
        // sameAs compares the pixels, not the bitmap objects.
        assertTrue(none.sameAs(bitmapOf(background)));
    }

    @Test
    public void aPickFromTheBackgroundListIsShownByTheReopenedComposeScreen() {
        compose.findViewById(R.id.ivbgs).performClick();
        Intent list = shadowOf(compose).getNextStartedActivity();
        // The background list is expected to be opened with session id 2.
        assertEquals(2, list.getIntExtra("EXTRA_SESSION_ID", 0));
        ZAMybgActivity backgrounds = Robolectric.buildActivity(ZAMybgActivity.class, list).setup().get();
        RecyclerView grid = backgrounds.findViewById(R.id.recycler_view);
        assertEquals(UtillConstant.BG_Thumb.length, grid.getAdapter().getItemCount());
        // The grid's thumbnails load later, so this waits for the fourth cell to have a drawable
        // before checking its 90-pixel width.
        Waits.until(() -> grid.getChildCount() > 3 && ((ImageView) grid.getChildAt(3)).getDrawable() != null);
        assertEquals(90, bitmapOf((ImageView) grid.getChildAt(3)).getWidth());

        grid.getChildAt(3).performClick();
        // The picked background reaches Const.cropimg only after its load finishes.
        Waits.until(() -> Const.cropimg != null);
        Intent reopen = shadowOf(backgrounds).getNextStartedActivity();
        assertEquals(ColorsView.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Kept before reopening because the reopened screen clears Const.cropimg, as the last
        // assertion checks.
        Bitmap full = Const.cropimg;
        ColorsView again = Robolectric.buildActivity(ColorsView.class, reopen).setup().get();
        assertTrue(full.sameAs(bitmapOf(again.findViewById(R.id.iv_effect_img))));
        assertEquals(360, full.getWidth());
        assertNull(Const.cropimg);
    }

    /** The sticker drawn on its own. */
    private static Bitmap drawn(View sticker) {
        // Drawing the sticker on its own leaves pixels outside it fully transparent, so they read
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aStickerFromTheGridShowsMovesScalesAndIsDeleted() {
        compose.findViewById(R.id.ivmore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Stickers", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView grid = dialog.findViewById(R.id.recycler_view);
        assertEquals(UtillConstant.MAIN_ST.length, grid.getAdapter().getItemCount());
        // The dialog's grid is laid out later, so this waits for its first cell.
        Waits.until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        assertTrue(!dialog.isShowing());

        ViewGroup canvas = compose.findViewById(R.id.canvasView);
        StickerView sticker = (StickerView) canvas.getChildAt(0);
        // Waits first for the sticker's layout, then for its drawing to put the sticker colour at
        // the view's centre.
        Waits.until(() -> sticker.getWidth() > 0);
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        Waits.until(() -> drawn(sticker).getPixel((int) cx, (int) cy) == STICKER);

        // The placeholder sticker is an oval 120 x 80.
        Fingers.stroke(sticker, cx, cy, cx + 30, cy + 20);
        // After the drag by (30, 20) the oval's centre is at (cx + 30, cy + 20) with half-width
        // 60, so cx + 80 lies inside and cx - 45, left of the edge at cx - 30, outside.
        assertEquals(STICKER, drawn(sticker).getPixel((int) cx + 80, (int) cy + 20));
        assertEquals(0, drawn(sticker).getPixel((int) cx - 45, (int) cy + 20));

        // The scale handle on the bottom right corner, dragged twice as far from the centre.
        Fingers.stroke(sticker, cx + 90, cy + 60, cx + 150, cy + 100);
        assertEquals(STICKER, drawn(sticker).getPixel((int) cx + 30 + 100, (int) cy + 20));
        // Then dragged a quarter turn round it: the oval stands upright.
        Fingers.stroke(sticker, cx + 150, cy + 100, cx - 50, cy + 140);
        assertEquals(STICKER, drawn(sticker).getPixel((int) cx + 30, (int) cy + 20 + 110));
        assertEquals(0, drawn(sticker).getPixel((int) cx + 30 + 100, (int) cy + 20));

        // A touch on the picture beneath ends editing, so the delete corner is no handle then.
        Fingers.stroke(compose.findViewById(R.id.iv_back_img), 10, 10, 10, 10);
        // Turning 90 degrees clockwise sends the scaled top-left offset (-120, -80) to (80, -120)
        // from the centre, which is where the delete handle now sits.
        float deleteX = cx + 30 + 80, deleteY = cy + 20 - 120;
        // Sent to the container: with editing off, the sticker declines the touch, so nothing is
        // deleted.
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, deleteX, deleteY);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, deleteX, deleteY);
        assertEquals(1, canvas.getChildCount());

        // A tap on the sticker's centre puts it back in edit mode, after which a tap on the delete
        // corner removes it.
        Fingers.stroke(sticker, cx + 30, cy + 20, cx + 30, cy + 20);
        Fingers.stroke(sticker, deleteX, deleteY, deleteX, deleteY);
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void saveWritesThePngThatTheShareScreenShowsAndShares() {
        assertTrue(((ViewGroup) compose.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        // A concurrent set, because the probe view records whatever thread draws it.
        Set<Thread> drawnOn = ConcurrentHashMap.newKeySet();
        ((ViewGroup) compose.findViewById(R.id.rlsave)).addView(new View(compose) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets the probe be laid out and drawn once on the main thread before the save starts.
        shadowOf(Looper.getMainLooper()).idle();
        compose.findViewById(R.id.ivsave).performClick();
        // The save ends later by starting the share screen, so this waits for that start.
        Waits.until(() -> shadowOf(compose).peekNextStartedActivity() != null);
        Intent share = shadowOf(compose).getNextStartedActivity();
        assertEquals(ZAShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(compose.isFinishing());
        // The share intent's name extra is the file name in the app's folder on /sdcard.
        File file = new File("/sdcard/" + UtillConstant.app_name, share.getStringExtra("name"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        View area = compose.findViewById(R.id.rlsave);
        // The saved PNG must have the size of the rlsave area.
        assertEquals(area.getWidth(), saved.getWidth());
        assertEquals(area.getHeight(), saved.getHeight());
        // Views are drawn for the picture on the UI thread only.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);

        ZAShareActivity shareScreen = Robolectric.buildActivity(ZAShareActivity.class, share).setup().get();
        assertTrue(saved.sameAs(bitmapOf(shareScreen.findViewById(R.id.imgShare))));
        // The file is deleted before Share is tapped, and a SEND intent is still expected.
        file.delete();
        shareScreen.findViewById(R.id.btnShare).performClick();
        // The started intent carries the SEND intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(shareScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream is expected to be a content URI from the app's file provider.
        assertEquals("tortavel.mustache.coloreffect.fileprovider",
                ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void aSaveThatCannotWriteStaysAndOneThatOutlivesTheScreenStillShares() {
        // Folders where the next seconds' pictures would be written make the write fail.
        File dir = new File("/sdcard/" + UtillConstant.app_name);
        List<File> taken = new ArrayList<>();
        // Makes a directory for each of the next 30 seconds under the yyyyMMdd_HHmmss_Image.png
        // name pattern, so a save in that window finds its name taken by a directory.
        for (int s = 0; s < 30; s++) {
            Date date = new Date(System.currentTimeMillis() + 1000L * s);
            taken.add(new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + "_Image.png"));
            taken.get(s).mkdirs();
        }
        compose.findViewById(R.id.ivsave).performClick();
        // Waits for either outcome: a toast or a start.
        Waits.until(() -> ShadowToast.getLatestToast() != null || shadowOf(compose).peekNextStartedActivity() != null);
        // The directories are removed before the assertions, so a failure does not leave them
        // behind.
        taken.forEach(File::delete);
        assertNull(shadowOf(compose).getNextStartedActivity());
        assertTrue(!compose.isFinishing());

        // A second save whose screen is destroyed at once must still start the share screen and
        // leave its file behind, which delete confirms.
        compose.findViewById(R.id.ivsave).performClick();
        controller.destroy();
        Waits.until(() -> shadowOf(compose).peekNextStartedActivity() != null);
        assertTrue(new File(dir, shadowOf(compose).getNextStartedActivity().getStringExtra("name")).delete());
    }

    @Test
    public void backKeyAndBackButtonLeave() {
        // Both the down and up events are dispatched, as a real back key press would send them.
        compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(compose.isFinishing());

        // Built without the eraser's intent, so the back button is checked on a screen opened
        // without extras.
        compose = Robolectric.buildActivity(ColorsView.class).setup().get();
        menu(0).performClick();
        assertTrue(compose.isFinishing());
    }
}
