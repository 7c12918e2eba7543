package tortavel.mustache.coloreffect.extraclass;

import android.content.Context;
import android.view.MotionEvent;

/** Reports the turn of the line between two fingers (getRotationDegreesDelta). */
public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener listener;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(2);
        this.listener = listener;
    }

    /** The angle of the line from the first finger to the second, in screen degrees (y down). */
    @Override
    float[] measure(MotionEvent event) {
        return new float[]{(float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)))};
    }

    @Override
    void onChange(float[] previous, float[] current) {
        float delta = previous[0] - current[0];
        // The shorter way round: crossing the +-180 line is a small turn.
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        rotationDegreesDelta = delta;
        listener.onRotate(this);
    }

    /**
     * The change of the angle between the two fingers since the last event, counter-clockwise on
     * the screen positive, so a clockwise twist gives a negative value.
     */
    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }
}
