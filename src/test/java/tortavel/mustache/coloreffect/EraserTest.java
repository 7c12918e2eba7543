/*
 * Robolectric tests of the eraser screen (ZAImageEditorActivity) and its HoverView: the erase
 * brush with its size, offset and softness bars, magic erase and restore by colour, the repair
 * brush, zoom and move, undo, redo and reset, and the Done and Back exits. Each test starts from
 * the same 320 x 160 picture opened through the crop screen's intent, reads the result from
 * hover.save() and checks per-pixel alpha in picture coordinates. Touch points are turned into
 * HoverView coordinates with top, the vertical gap above the picture.
 */
package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tortavel.mustache.coloreffect.extraclass.ColorsView;
import tortavel.mustache.coloreffect.extraclass.HoverView;
import tortavel.mustache.coloreffect.util.Const;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {

    static final int RED = PickAndCropTest.RED;
    /**
     * Close to red but distinct, so a small magic tolerance leaves the square and a larger one
     * takes it.
     */
    static final int DARK_RED = 0xFFC80000;
    /**
     * A backdrop that shows through only where Const.img is transparent.
     */
    static final int ORANGE = 0xFFFF7043;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ZAImageEditorActivity eraser;
    private HoverView hover;
    /** Where the picture's top left pixel is on the HoverView. */
    private int top;

    /**
     * The eraser as the crop's Done opens it for a camera photo: 320 x 160, red on the left, blue
     * on the right, with a dark red square at (40, 70) to (59, 89).
     */
    @Before
    public void setUp() throws Exception {
        Bitmap picture = Gallery.halves(320, 160, RED, PickAndCropTest.BLUE);
        for (int y = 70; y < 90; y++) {
            for (int x = 40; x < 60; x++) {
                picture.setPixel(x, y, DARK_RED);
            }
        }
        eraser = open(folder, picture);
        hover = (HoverView) ((ViewGroup) eraser.findViewById(R.id.mainLayout)).getChildAt(0);
        // The picture sits vertically centred in the HoverView and starts at x 0, so picture x
        // equals view x and picture y is view y minus top.
        top = (hover.getHeight() - 160) / 2;
    }

    /** The eraser as the crop's Done opens it for a camera photo of the picture, opaque as from its JPEG. */
    static ZAImageEditorActivity open(TemporaryFolder folder, Bitmap picture) throws Exception {
        // Marked opaque so every pixel of the starting picture reads alpha 255 in the assertions.
        picture.setHasAlpha(false);
        String path = Gallery.write(folder.newFile("photo.png"), picture);
        Intent intent = PickAndCropTest.crop(new Intent().putExtra(ZaCropImageActivity.IMAGE_PATH, path)
                .putExtra("select_type", "Camera"));
        ZAImageEditorActivity eraser = Robolectric.buildActivity(ZAImageEditorActivity.class, intent).setup().get();
        // Lets posted layout finish so the HoverView has its height when top is computed.
        shadowOf(Looper.getMainLooper()).idle();
        return eraser;
    }

    private void tab(int position) {
        ((TabLayout) eraser.findViewById(R.id.simpleTabLayout)).getTabAt(position).select();
    }

    private void bar(int id, int progress) {
        ((SeekBar) eraser.findViewById(id)).setProgress(progress);
    }

    private String text(int id) {
        return ((TextView) eraser.findViewById(id)).getText().toString();
    }

    /** A horizontal stroke whose brush runs along the picture's row y, from x 100 to 200. */
    private void stroke(int y, int circleSpace) {
        // The finger is placed circleSpace lower because the offset bar puts the brush that far
        // above the finger.
        Fingers.stroke(hover, 100, top + y + circleSpace, 200, top + y + circleSpace);
    }

    private void tap(float x, float y) {
        Fingers.touch(hover, MotionEvent.ACTION_DOWN, x, y);
        Fingers.touch(hover, MotionEvent.ACTION_UP, x, y);
    }

    private static int alpha(Bitmap picture, int x, int y) {
        return Color.alpha(picture.getPixel(x, y));
    }

    @Test
    public void eraseBrushFollowsItsSizeOffsetAndSoftness() {
        // Bar values are shown halved (size 40 shows 20, offset 40 shows 10) and smooth 0 shows
        // two digits.
        bar(R.id.sbEraseSize, 40);
        bar(R.id.sb_Offset, 40);
        bar(R.id.sb_Smooth, 0);
        assertEquals("20", text(R.id.txtEraseSizeCount));
        assertEquals("10", text(R.id.txtOffsetCount));
        assertEquals("00", text(R.id.txtSmoothCount));
        stroke(110, 40);
        Bitmap hard = hover.save();
        // With smooth 0 the edge is hard: rows down to 127 are fully erased and row 133 is
        // untouched.
        assertEquals(0, alpha(hard, 150, 110));
        assertEquals(0, alpha(hard, 150, 127));
        assertEquals(255, alpha(hard, 150, 133));
        assertEquals(255, alpha(hard, 150, 150));

        // Softness 6 leaves partial alpha at the brush's edge, between 0 and 255, at rows 42 and
        // 48.
        bar(R.id.sb_Smooth, 6);
        stroke(25, 40);
        Bitmap soft = hover.save();
        assertEquals(0, alpha(soft, 150, 25));
        assertTrue(alpha(soft, 150, 42) > 0);
        assertTrue(alpha(soft, 150, 48) < 255);
    }

    @Test
    public void magicErasesTheConnectedColourTheBarRerunsItAndRestoreBringsItBack() {
        tab(0);
        assertEquals(HoverView.MAGIC_MODE, hover.getMode());
        assertEquals("Select a color to erase", text(R.id.txtTitleText));
        Bitmap before = hover.save();
        // Moving the tolerance bar before any tap changes no pixel.
        bar(R.id.sb_AutoErasePortion, 30);
        assertTrue(before.sameAs(hover.save()));

        // Taps the picture pixel (10, 10) in the red half, which erases the red area connected to
        // it.
        tap(10, top + 10);
        Bitmap erased = hover.save();
        assertEquals(0, alpha(erased, 150, 150));
        // At tolerance 30 the dark red square and the blue half survive, and undo becomes
        // available.
        assertEquals(DARK_RED, erased.getPixel(50, 80));
        assertEquals(PickAndCropTest.BLUE, erased.getPixel(170, 10));
        assertEquals(1f, eraser.findViewById(R.id.imgundo).getAlpha(), 0);

        // Raising the bar re-runs the last magic erase at 60, which now takes the dark red square
        // but still not blue.
        bar(R.id.sb_AutoErasePortion, 60);
        assertEquals("60", text(R.id.txtAutoEraseCount));
        assertEquals(0, alpha(hover.save(), 50, 80));
        assertEquals(PickAndCropTest.BLUE, hover.save().getPixel(170, 10));

        // In restore mode, moving the bar before a tap restores nothing yet.
        hover.switchMode(HoverView.MAGIC_MODE_RESTORE);
        bar(R.id.sb_AutoErasePortion, 30);
        assertEquals(0, alpha(hover.save(), 10, 10));
        // A restore tap at 30 brings red back but not the dark red square; raising the bar to 60
        // brings everything back to the start.
        tap(10, top + 10);
        assertEquals(RED, hover.save().getPixel(150, 150));
        assertEquals(0, alpha(hover.save(), 50, 80));
        bar(R.id.sb_AutoErasePortion, 60);
        assertTrue(before.sameAs(hover.save()));
    }

    @Test
    public void repairBrushPaintsTheOriginalBack() {
        bar(R.id.sbEraseSize, 20);
        // Erases row 80 from x 100 to 200; the repair stroke then covers only x 100 to 140, so x
        // 120 returns and x 180 stays erased.
        stroke(80, 0);
        tab(2);
        assertEquals(HoverView.UNERASE_MODE, hover.getMode());
        assertEquals("Repair Brush Size", text(R.id.txtEraseSizeMessage));
        Fingers.stroke(hover, 100, top + 80, 140, top + 80);
        Bitmap repaired = hover.save();
        assertEquals(RED, repaired.getPixel(120, 80));
        assertEquals(0, alpha(repaired, 180, 80));
    }

    @Test
    public void zoomMovesAndScalesWithoutChangingPixelsAndLaterStrokesLandRight() {
        Bitmap before = hover.save();
        tab(3);
        assertEquals(HoverView.MOVING_MODE, hover.getMode());
        // In move mode a one-finger drag shifts the view 40 to the right; the pinch from 40 to 80
        // apart then doubles it about (cx, cy).
        Fingers.stroke(hover, 100, 100, 140, 100);
        float cx = 160, cy = 118;
        Fingers.touch(hover, MotionEvent.ACTION_DOWN, cx - 20, cy);
        Fingers.touch(hover, Fingers.second(MotionEvent.ACTION_POINTER_DOWN), cx - 20, cy, cx + 20, cy);
        Fingers.touch(hover, MotionEvent.ACTION_MOVE, cx - 40, cy, cx + 40, cy);
        Fingers.touch(hover, Fingers.second(MotionEvent.ACTION_POINTER_UP), cx - 40, cy, cx + 40, cy);
        Fingers.touch(hover, MotionEvent.ACTION_UP, cx - 40, cy);
        // Zoom and move change the view only, never the picture's pixels.
        assertTrue(before.sameAs(hover.save()));

        // Moved by (40, 0), then scaled twice about (cx, cy): view = 2 * (pixel + (40, top)) - c.
        tab(1);
        bar(R.id.sbEraseSize, 20);
        bar(R.id.sb_Smooth, 0);
        tap(100, 120);
        Bitmap erased = hover.save();
        // Inverting view = 2 * (pixel + (40, top)) - c gives pixel = (view + c) / 2 - (40, top);
        // the tap at x 100 gives (100 + 160) / 2 - 40 = 90.
        int x = (int) ((100 + cx) / 2 - 40);
        int y = (int) ((120 + cy) / 2 - top);
        assertEquals(0, alpha(erased, x, y));
        // The brush keeps its size on the screen: 20 there is 10 on the doubled picture.
        assertEquals(255, alpha(erased, x + 7, y));
        // The pixel under the tap's raw coordinates is untouched, showing the tap was mapped
        // through the zoom.
        assertEquals(255, alpha(erased, 100, 120 - top));
    }

    @Test
    public void undoRedoAndResetRestoreThePixelsAndSetTheButtons() {
        bar(R.id.sbEraseSize, 20);
        // After two strokes, at rows 40 and 100, undo is active and redo is disabled.
        stroke(40, 0);
        stroke(100, 0);
        assertEquals(1f, eraser.findViewById(R.id.imgundo).getAlpha(), 0);
        assertFalse(eraser.findViewById(R.id.imgredo).isEnabled());

        // Undo takes back only the later stroke, at row 100, and enables redo.
        eraser.findViewById(R.id.imgundo).performClick();
        assertEquals(0, alpha(hover.save(), 150, 40));
        assertEquals(255, alpha(hover.save(), 150, 100));
        assertTrue(eraser.findViewById(R.id.imgredo).isEnabled());
        assertEquals(1f, eraser.findViewById(R.id.imgredo).getAlpha(), 0);

        eraser.findViewById(R.id.imgredo).performClick();
        assertEquals(0, alpha(hover.save(), 150, 100));
        assertFalse(eraser.findViewById(R.id.imgredo).isEnabled());

        // Reset restores every pixel and greys undo out to alpha 0.3.
        eraser.findViewById(R.id.imgreset).performClick();
        assertEquals(255, alpha(hover.save(), 150, 40));
        assertEquals(255, alpha(hover.save(), 150, 100));
        assertFalse(eraser.findViewById(R.id.imgundo).isEnabled());
        assertEquals(0.3f, eraser.findViewById(R.id.imgundo).getAlpha(), 0.001);
        assertFalse(hover.checkUndoEnable());
    }

    @Test
    public void doneOpensComposeWithTheEditedPictureAndBackCancels() {
        bar(R.id.sbEraseSize, 20);
        stroke(80, 0);
        eraser.findViewById(R.id.imgDone).performClick();
        // Done leaves the erased pixels transparent in Const.img, which the compose screen shows.
        assertEquals(0, alpha(Const.img, 150, 80));
        assertEquals(255, alpha(Const.img, 150, 10));
        Bitmap shown = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        shown.eraseColor(ORANGE);
        new Canvas(shown).drawBitmap(Const.img, 0, 0, null);
        assertEquals(ORANGE, shown.getPixel(150, 80));
        Intent compose = shadowOf(eraser).getNextStartedActivity();
        assertEquals(ColorsView.class.getName(), compose.getComponent().getClassName());

        // Back from the eraser finishes it with RESULT_CANCELED.
        eraser.findViewById(R.id.imgBack).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
    }

    @Test
    public void backKeyCancels() {
        // Calls onKeyDown directly rather than dispatching the key event.
        eraser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
    }
}
