/*
 * Holds one sticker bitmap and a Matrix that maps bitmap coordinates to view coordinates. Drawing,
 * the handle hit tests and the picture hit test all read that matrix, and touch moves only ever
 * change it. Centring waits until the view has both a bitmap and a non-zero width, whichever
 * arrives last. A gesture's kind is fixed on ACTION_DOWN in the action field, and lastX and lastY
 * carry the previous touch point between events, so each move applies only the step since the last
 * event.
 */
package tortavel.mustache.coloreffect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import tortavel.mustache.coloreffect.R;

/**
 * A sticker on the compose screen: its picture, drawn with its own matrix, starts in the middle
 * of the view. In edit mode it has a frame, a delete handle on the top left corner and a scale
 * and rotate handle on the bottom right one. A drag on the picture moves it; a touch outside the
 * picture and its handles is left to the views beneath.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * DELETE fires the listener only if the finger both lands and lifts near the delete corner;
     * NONE makes moves do nothing.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2, DELETE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until the matrix has been centred for the current bitmap; onDraw draws nothing and
     * ACTION_DOWN declines the gesture before that.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Bitmap deleteIcon;
    private final Bitmap scaleIcon;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int action = NONE;
    /**
     * The previous event's point, stored after every handled event and used as the start of the
     * next move's step.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so a new bitmap is centred afresh instead of reusing the old bitmap's matrix.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Puts a new picture in the middle of the view once the view has its size. */
    private void place() {
        if (bitmap != null && !placed && getWidth() > 0) {
            // For example, a 360 x 640 view and a 120 x 80 bitmap give a translation of (120,
            // 280); setTranslate also drops any earlier scale or rotation.
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /** The picture's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Corners as x, y pairs; indices 0-1 are the top left (delete handle) and 4-5 the bottom
        // right (scale handle).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge from the bottom left back to the top left, so
                // four lines close the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(scaleIcon, c[4] - scaleIcon.getWidth() / 2f, c[5] - scaleIcon.getHeight() / 2f, null);
        }
    }

    private static boolean near(float x, float y, float cornerX, float cornerY, Bitmap icon) {
        // The hit radius is the icon's full width measured from the corner, so with a 48-pixel
        // icon a touch up to 48 pixels away still counts.
        return Math.hypot(x - cornerX, y - cornerY) <= icon.getWidth();
    }

    private boolean onPicture(float x, float y) {
        // Maps the touch back into bitmap coordinates, so a rotated or scaled sticker is tested
        // against its real outline rather than a bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null || !placed) {
                    // Returning false on ACTION_DOWN means the rest of the gesture is not sent
                    // here, so the touch goes to the views beneath.
                    return false;
                }
                float[] c = corners();
                // Delete is tested before scale, and both before the picture, so a handle that
                // overlaps the picture wins.
                if (inEdit && near(x, y, c[0], c[1], deleteIcon)) {
                    action = DELETE;
                } else if (inEdit && near(x, y, c[4], c[5], scaleIcon)) {
                    action = SCALE_ROTATE;
                } else if (onPicture(x, y)) {
                    action = DRAG;
                    operationListener.onTop(this);
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (action == DRAG) {
                    // postTranslate works in view coordinates after the existing scale and
                    // rotation, so the picture follows the finger one to one.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (action == SCALE_ROTATE) {
                    // Scale and turn about the picture's centre, following the handle.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // The ratio of the finger's distances from the centre, e.g. 100 before and 200
                    // now gives a scale of 2; the atan2 difference from (100, 0) to (0, 100)
                    // relative to the centre gives 90, a clockwise quarter turn since screen y
                    // points down.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // Both steps pivot on the same centre, which neither moves, so their order
                    // does not shift the picture.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (action == DELETE) {
                    float[] corner = corners();
                    // Checked again on lift, so a finger that slides off the delete handle before
                    // lifting deletes nothing.
                    if (near(x, y, corner[0], corner[1], deleteIcon)) {
                        operationListener.onDeleteClick();
                    }
                }
                action = NONE;
                break;
        }
        // Stored after the switch so the move above used the point of the previous event.
        lastX = x;
        lastY = y;
        return true;
    }
}
