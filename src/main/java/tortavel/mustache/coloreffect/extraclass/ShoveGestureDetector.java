package tortavel.mustache.coloreffect.extraclass;

import android.content.Context;
import android.view.MotionEvent;

/** Reports the vertical movement of two fingers together (getShovePixelsDelta). */
public class ShoveGestureDetector extends BaseGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final OnShoveGestureListener listener;
    private float shovePixelsDelta;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    float[] measure(MotionEvent event) {
        return new float[]{(event.getY(0) + event.getY(1)) / 2};
    }

    @Override
    void onChange(float[] previous, float[] current) {
        shovePixelsDelta = current[0] - previous[0];
        listener.onShove(this);
    }

    /** The vertical movement of the two fingers' mean point since the last event, down positive. */
    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }
}
