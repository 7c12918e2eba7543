/*
 * Tracks the mean position of all fingers and, on each move, reports through the listener how far
 * it has shifted since the last measured event. BaseGestureDetector, set for at least one finger,
 * decides when to measure. A finger going down or up resets the baseline, so the jump of the mean
 * when a second finger lands is not reported as a move.
 */
package tortavel.mustache.coloreffect.extraclass;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/** Reports the movement of the mean point of all fingers (getFocusDelta). */
public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    float[] measure(MotionEvent event) {
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // For example, fingers at (100, 200) and (300, 400) give (200, 300). count is never zero
        // here, because measure runs only with at least one finger down.
        return new float[]{x / count, y / count};
    }

    @Override
    void onChange(float[] previous, float[] current) {
        // focusDelta is one reused object that each event overwrites, so read it inside onMove
        // rather than keep a reference to it.
        focusDelta.set(current[0] - previous[0], current[1] - previous[1]);
        // The listener's return value is ignored.
        listener.onMove(this);
    }

    /** The movement of the mean touch point since the last event. */
    public PointF getFocusDelta() {
        return focusDelta;
    }
}
