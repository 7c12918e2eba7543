package tortavel.mustache.coloreffect.extraclass;

import android.view.MotionEvent;

/**
 * The part the compose screen's gesture detectors share: each measures the touch points of an
 * event and reports the change since the last event that had at least as many fingers down. A
 * finger going down or up starts the measure again, so the picture does not jump.
 */
abstract class BaseGestureDetector {

    private final int fingers;
    private float[] previous;

    BaseGestureDetector(int fingers) {
        this.fingers = fingers;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean enough = event.getPointerCount() >= fingers;
        if (action == MotionEvent.ACTION_MOVE && enough) {
            float[] current = measure(event);
            if (previous != null) {
                onChange(previous, current);
            }
            previous = current;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            previous = enough ? measure(event) : null;
        } else if (action != MotionEvent.ACTION_MOVE) {
            previous = null;
        }
        return true;
    }

    abstract float[] measure(MotionEvent event);

    abstract void onChange(float[] previous, float[] current);
}
