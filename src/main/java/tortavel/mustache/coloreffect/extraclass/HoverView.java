package tortavel.mustache.coloreffect.extraclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tortavel.mustache.coloreffect.ZAImageEditorActivity;

/**
 * The eraser's picture, centred in the view. Mode 0 is the erase brush: a stroke makes pixels
 * transparent. UNERASE_MODE paints the original pixels back, MAGIC_MODE erases the connected area
 * of the tapped colour and MAGIC_MODE_RESTORE brings that area back from the original, both within
 * the magic threshold. MOVING_MODE moves the picture with one finger and scales it with two.
 * Each stroke or magic tap is one step that undo and redo take back and put again.
 */
public class HoverView extends View {

    public static final int MAGIC_MODE = 1;
    public static final int UNERASE_MODE = 2;
    public static final int MOVING_MODE = 3;
    public static final int MAGIC_MODE_RESTORE = 4;

    private final Bitmap original;
    private final Bitmap bitmap;
    private final Canvas bitmapCanvas;
    /** The picture before the stroke in progress, which is redrawn whole on each move. */
    private Bitmap strokeBase;
    private final Paint copyPaint = new Paint();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Maps the picture's pixels to the view. */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    private final List<Step> steps = new ArrayList<>();
    private final List<Step> undone = new ArrayList<>();
    private StrokeStep stroke;
    /** The last magic tap, which the threshold bar runs again, and the picture before it. */
    private MagicStep magicStep;
    private Bitmap magicBase;

    private int mode;
    private int eraseOffset;
    private int circleSpace;
    private int eraseSmooth;
    private int magicThreshold;
    private float brushX, brushY;
    private float lastX, lastY, lastSpan;

    public HoverView(Context context, Bitmap bm, int width, int height, int viewWidth, int viewHeight) {
        super(context);
        original = bm.copy(Bitmap.Config.ARGB_8888, false);
        bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setHasAlpha(true);
        bitmapCanvas = new Canvas(bitmap);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(2);
        brushPaint.setColor(Color.WHITE);
        matrix.setTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        matrix.invert(inverse);
    }

    /** A new mode also ends the magic tap that the threshold bar would run again. */
    public void switchMode(int mode) {
        this.mode = mode;
        magicStep = null;
    }

    public int getMode() {
        return mode;
    }

    /** The brush size in view pixels. */
    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    /** How far above the finger the brush works, in view pixels. */
    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    /** The width of the brush's soft edge in view pixels; 0 is a hard edge. */
    public void setEraseSmooth(int eraseSmooth) {
        this.eraseSmooth = eraseSmooth;
    }

    /** How far, per colour channel, a pixel may be from the tapped colour to be in the magic area. */
    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public void magicEraseBitmap() {
        rerunMagic(false);
    }

    public void magicRestoreBitmap() {
        rerunMagic(true);
    }

    private void rerunMagic(boolean restore) {
        if (magicStep == null) {
            return;
        }
        magicStep.threshold = magicThreshold;
        magicStep.restore = restore;
        bitmapCanvas.drawBitmap(magicBase, 0, 0, copyPaint);
        magicStep.apply();
        invalidate();
    }

    public void invalidateView() {
        invalidate();
    }

    public void undo() {
        if (!steps.isEmpty()) {
            undone.add(steps.remove(steps.size() - 1));
            rebuild();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            Step step = undone.remove(undone.size() - 1);
            steps.add(step);
            magicStep = null;
            step.apply();
            invalidate();
        }
    }

    public void reset() {
        steps.clear();
        undone.clear();
        rebuild();
    }

    public boolean checkUndoEnable() {
        return !steps.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !undone.isEmpty();
    }

    /** The edited picture, erased pixels transparent. */
    public Bitmap save() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The original with every step applied again. */
    private void rebuild() {
        magicStep = null;
        bitmapCanvas.drawBitmap(original, 0, 0, copyPaint);
        for (Step step : steps) {
            step.apply();
        }
        invalidate();
    }

    private void addStep(Step step) {
        steps.add(step);
        undone.clear();
        ZAImageEditorActivity activity = (ZAImageEditorActivity) getContext();
        activity.updateUndoButton();
        activity.updateRedoButton();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (stroke != null) {
            canvas.drawCircle(brushX, brushY, eraseOffset / 2f, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MOVING_MODE) {
            move(event);
        } else if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int[] pixel = toPixel(event.getX(), event.getY());
                if (pixel[0] >= 0 && pixel[1] >= 0 && pixel[0] < bitmap.getWidth() && pixel[1] < bitmap.getHeight()) {
                    magicBase = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    MagicStep step = new MagicStep(pixel[0], pixel[1], magicThreshold, mode == MAGIC_MODE_RESTORE);
                    step.apply();
                    addStep(step);
                    magicStep = step;
                }
            }
        } else {
            brush(event);
        }
        invalidate();
        return true;
    }

    private int[] toPixel(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new int[]{(int) Math.floor(point[0]), (int) Math.floor(point[1])};
    }

    /** The erase or repair brush: it works circleSpace above the finger. */
    private void brush(MotionEvent event) {
        brushX = event.getX();
        brushY = event.getY() - circleSpace;
        float[] point = {brushX, brushY};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (strokeBase == null) {
                    strokeBase = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                new Canvas(strokeBase).drawBitmap(bitmap, 0, 0, copyPaint);
                float scale = inverse.mapRadius(1);
                stroke = new StrokeStep(mode == UNERASE_MODE, eraseOffset * scale, eraseSmooth * scale);
                stroke.path.moveTo(point[0], point[1]);
                stroke.path.lineTo(point[0], point[1]);
                stroke.apply();
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.path.lineTo(point[0], point[1]);
                    bitmapCanvas.drawBitmap(strokeBase, 0, 0, copyPaint);
                    stroke.apply();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroke != null) {
                    StrokeStep done = stroke;
                    stroke = null;
                    addStep(done);
                }
                break;
        }
    }

    /** One finger moves the picture, two fingers also scale it about their midpoint. */
    private void move(MotionEvent event) {
        int count = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = (event.getX(0) + event.getX(1)) / 2;
                lastY = (event.getY(0) + event.getY(1)) / 2;
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on with the finger that stays.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = count > 1 ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
                float y = count > 1 ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
                if (count > 1 && lastSpan > 0) {
                    float span = span(event);
                    matrix.postScale(span / lastSpan, span / lastSpan, lastX, lastY);
                    lastSpan = span;
                }
                matrix.postTranslate(x - lastX, y - lastY);
                matrix.invert(inverse);
                lastX = x;
                lastY = y;
                break;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private interface Step {
        /** Applies the step to the picture as it is. */
        void apply();
    }

    private class StrokeStep implements Step {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StrokeStep(boolean repair, float width, float smooth) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            if (smooth > 0) {
                paint.setMaskFilter(new BlurMaskFilter(smooth, BlurMaskFilter.Blur.NORMAL));
            }
            if (repair) {
                paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }

        @Override
        public void apply() {
            bitmapCanvas.drawPath(path, paint);
        }
    }

    private class MagicStep implements Step {
        final int x, y;
        int threshold;
        boolean restore;

        MagicStep(int x, int y, int threshold, boolean restore) {
            this.x = x;
            this.y = y;
            this.threshold = threshold;
            this.restore = restore;
        }

        /**
         * Erases, or brings back from the original, the area connected to (x, y) whose pixels are
         * within the threshold of its colour on each channel, alpha included. The area is found on
         * the picture as it is for erasing and on the original for restoring.
         */
        @Override
        public void apply() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] source = pixels;
            if (restore) {
                source = new int[width * height];
                original.getPixels(source, 0, width, 0, 0, width, height);
            }
            int seed = source[y * width + x];
            boolean[] seen = new boolean[width * height];
            int[] stack = new int[width * height];
            int top = 0;
            stack[top++] = y * width + x;
            seen[y * width + x] = true;
            while (top > 0) {
                int i = stack[--top];
                pixels[i] = restore ? source[i] : Color.TRANSPARENT;
                int px = i % width;
                int py = i / width;
                int[] neighbours = {px > 0 ? i - 1 : -1, px < width - 1 ? i + 1 : -1,
                        py > 0 ? i - width : -1, py < height - 1 ? i + width : -1};
                for (int n : neighbours) {
                    if (n >= 0 && !seen[n] && close(source[n], seed)) {
                        seen[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        private boolean close(int a, int b) {
            return Math.abs(Color.alpha(a) - Color.alpha(b)) <= threshold
                    && Math.abs(Color.red(a) - Color.red(b)) <= threshold
                    && Math.abs(Color.green(a) - Color.green(b)) <= threshold
                    && Math.abs(Color.blue(a) - Color.blue(b)) <= threshold;
        }
    }
}
