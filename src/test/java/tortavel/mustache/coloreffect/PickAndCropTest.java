/*
 * Runs the photo path from the start screen, through the main screen's Gallery or Camera pick, to
 * the crop screen, and checks the bitmap left in Const.img and the screen that opens next. The
 * helpers chain in order: main builds the main activity from the intent that start fires, pick
 * clicks a source and answers its request, and crop builds the crop activity from what pick
 * returns, clicks mode buttons, then Done. Pictures are red on the left and blue on the right, so
 * colours show where a crop or turn put the middle line.
 */
package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import tortavel.mustache.coloreffect.extraclass.ColorsView;
import tortavel.mustache.coloreffect.util.Const;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {

    /**
     * Opaque ARGB colours, compared exactly against pixels of the lossless PNG crops.
     */
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Picasso's provider has to be started before a screen that loads images is built.
        Waits.startPicasso();
    }

    /** The screen that Tap to start opens. */
    static ZAMainActivity main() {
        ZAStartActivity start = Robolectric.buildActivity(ZAStartActivity.class).setup().get();
        start.findViewById(R.id.lin_start).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // When the first started intent has no component, the main screen's intent is the one
        // after it.
        if (intent.getComponent() == null) {
            intent = shadowOf(start).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ZAMainActivity.class, intent).setup().get();
    }

    /** Clicks Gallery (0) or Camera (1), answers its request with the result and gives what opens next. */
    static Intent pick(ZAMainActivity main, int button, String action, Intent result) {
        // The content view's first child holds the source buttons in order, Gallery at 0 and
        // Camera at 1.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(button).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // The answer goes to the main activity as RESULT_OK with the given data, and that must
        // start the crop screen.
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        return shadow.getNextStartedActivity();
    }

    /** Opens the crop screen, clicks the buttons and gives what Done opens. */
    static Intent crop(Intent intent, int... buttons) {
        ZaCropImageActivity crop = Robolectric.buildActivity(ZaCropImageActivity.class, intent).setup().get();
        for (int button : buttons) {
            crop.findViewById(button).performClick();
        }
        crop.findViewById(R.id.buttonDone).performClick();
        // Done must finish the crop screen; the test with a file that holds no picture checks the
        // reverse.
        assertTrue(crop.isFinishing());
        return shadowOf(crop).getNextStartedActivity();
    }

    @Test
    public void galleryPhotoCroppedToAModeReachesTheComposeScreen() throws Exception {
        // Querying the returned Uri yields the written file's path in the DATA column.
        Uri uri = Gallery.add(folder.newFile("photo.png"), Gallery.halves(400, 300, RED, BLUE));
        Intent cropIntent = pick(main(), 0, Intent.ACTION_PICK, new Intent().setData(uri));
        // The crop screen gets the file path resolved from the Uri, not the Uri itself.
        assertEquals(Gallery.path, cropIntent.getStringExtra(ZaCropImageActivity.IMAGE_PATH));
        assertEquals("Gallery", cropIntent.getStringExtra("select_type"));

        Intent compose = crop(cropIntent, R.id.button16_9);
        // 16:9 on 400x300 keeps the full width and takes 400 * 9 / 16 = 225 rows.
        assertEquals(400, Const.img.getWidth());
        assertEquals(225, Const.img.getHeight());
        assertEquals(ColorsView.class.getName(), compose.getComponent().getClassName());
    }

    @Test
    public void cameraPhotoTurnedReachesTheEraser() {
        // The camera answer carries a 160x120 bitmap in the data extra, which is how a capture
        // without an output file returns its picture.
        Intent data = new Intent().putExtra("data", Gallery.halves(160, 120, RED, BLUE));
        Intent cropIntent = pick(main(), 1, MediaStore.ACTION_IMAGE_CAPTURE, data);
        assertEquals("Camera", cropIntent.getStringExtra("select_type"));
        File written = new File(cropIntent.getStringExtra(ZaCropImageActivity.IMAGE_PATH));
        // With no file behind the camera bitmap, the app writes one ending in .jpg, and the test
        // deletes it after cropping.
        assertTrue(written.getName().endsWith(".jpg"));

        Intent eraser = crop(cropIntent, R.id.buttonRotateRight);
        written.delete();
        // Turning right swaps the sides, so 160x120 becomes 120x160; no crop mode is clicked.
        assertEquals(120, Const.img.getWidth());
        assertEquals(160, Const.img.getHeight());
        // Turned clockwise, the left half is on top.
        assertTrue(Color.red(Const.img.getPixel(60, 20)) > 200 && Color.blue(Const.img.getPixel(60, 20)) < 60);
        // Thresholds instead of exact colours allow for JPEG loss; (60, 20) lies in the top half
        // and (60, 140) in the bottom half.
        assertTrue(Color.blue(Const.img.getPixel(60, 140)) > 200 && Color.red(Const.img.getPixel(60, 140)) < 60);
        assertEquals(ZAImageEditorActivity.class.getName(), eraser.getComponent().getClassName());
        // On this path the eraser intent also has to carry this extra value.
        assertEquals("BG_Editor", eraser.getStringExtra("select_type_BgEditor"));
    }

    @Test
    public void eachModeCropsTheLargestCentredFrameOfItsRatio() throws Exception {
        String path = Gallery.write(folder.newFile("photo.png"), Gallery.halves(400, 300, RED, BLUE));
        Intent intent = new Intent().putExtra(ZaCropImageActivity.IMAGE_PATH, path).putExtra("select_type", "Gallery");
        // Each row is a button, then width and height on 400x300: 1:1 gives 300x300, 3:4 gives 300
        // * 3 / 4 = 225 wide, 4:3 and Free keep 400x300, 16:9 gives 225 high, and Custom and the
        // two circle modes give the sizes listed.
        int[][] modes = {{R.id.button1_1, 300, 300}, {R.id.button3_4, 225, 300}, {R.id.button4_3, 400, 300},
                {R.id.button16_9, 400, 225}, {R.id.buttonFree, 400, 300}, {R.id.buttonCustom, 400, 285},
                {R.id.buttonCircle, 300, 300}, {R.id.buttonShowCircleButCropAsSquare, 300, 300}};
        for (int[] mode : modes) {
            // The same intent is reused, so each mode crops the original file, not the previous
            // result.
            crop(intent, mode[0]);
            assertEquals(mode[1], Const.img.getWidth());
            assertEquals(mode[2], Const.img.getHeight());
            // Centred: the picture's middle line between its halves is the frame's.
            assertEquals(RED, Const.img.getPixel(mode[1] / 2 - 2, mode[2] / 2));
            assertEquals(BLUE, Const.img.getPixel(mode[1] / 2 + 2, mode[2] / 2));
            // Only the circle mode clears the corner; the circle shown but cropped as a square
            // stays opaque.
            int corner = mode[0] == R.id.buttonCircle ? 0 : 255;
            assertEquals(corner, Color.alpha(Const.img.getPixel(0, 0)));
        }

        // A fresh crop screen checks that Back also finishes it.
        ZaCropImageActivity back = Robolectric.buildActivity(ZaCropImageActivity.class, intent).setup().get();
        back.findViewById(R.id.buttonBack).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void aFileThatIsNoPictureCropsNothing() throws Exception {
        // newFile makes an empty file, which cannot be decoded into a picture.
        Intent intent = new Intent().putExtra(ZaCropImageActivity.IMAGE_PATH, folder.newFile("photo.png").getPath())
                .putExtra("select_type", "Gallery");
        ZaCropImageActivity crop = Robolectric.buildActivity(ZaCropImageActivity.class, intent).setup().get();
        crop.findViewById(R.id.buttonDone).performClick();
        // With nothing to crop, Done leaves the screen open and starts nothing.
        assertFalse(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
