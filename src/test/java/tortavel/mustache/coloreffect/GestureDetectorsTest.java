/*
 * Feeds synthetic finger events to the rotate and shove detectors and checks the deltas they
 * report. Each test builds a detector whose listener appends one value to deltas, hangs it on a
 * bare View through feeding, then dispatches events built by Fingers. The list's size tells how
 * many callbacks fired, and its entry tells the value.
 */
package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tortavel.mustache.coloreffect.extraclass.RotateGestureDetector;
import tortavel.mustache.coloreffect.extraclass.ShoveGestureDetector;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one and holds
     * only that test's callbacks.
     */
    private final List<Float> deltas = new ArrayList<>();

    /** A view that hands its touches to the detector, as the compose screen's picture does. */
    private View feeding(Predicate<MotionEvent> detector) {
        View view = new View(RuntimeEnvironment.getApplication());
        // The listener returns the detector's answer, so the view counts a touch as handled
        // exactly when the detector does.
        view.setOnTouchListener((v, event) -> detector.test(event));
        return view;
    }

    @Test
    public void aTwistAcrossTheLeftPointingLineIsASmallTurn() {
        RotateGestureDetector rotate = new RotateGestureDetector(RuntimeEnvironment.getApplication(),
                detector -> deltas.add(detector.getRotationDegreesDelta()));
        View view = feeding(rotate::onTouchEvent);
        // The second finger left of the first: 170 degrees, then -170 after a 20 degree clockwise turn.
        double before = Math.toRadians(170), after = Math.toRadians(-170);
        Fingers.touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        // Fingers.second puts pointer index 1 in the action, so this reads as a second finger
        // landing 100 pixels from the first at 170 degrees, near (101.5, 217.4).
        Fingers.touch(view, Fingers.second(MotionEvent.ACTION_POINTER_DOWN), 200, 200,
                (float) (200 + 100 * Math.cos(before)), (float) (200 + 100 * Math.sin(before)));
        // Only the second finger moves, to near (101.5, 182.6); a plain difference of angles would
        // be -340, so expecting -20 requires the delta to wrap across the 180 degree line.
        Fingers.touch(view, MotionEvent.ACTION_MOVE, 200, 200,
                (float) (200 + 100 * Math.cos(after)), (float) (200 + 100 * Math.sin(after)));
        // One entry means the down events report nothing and only the move fires the listener.
        assertEquals(1, deltas.size());
        assertEquals(-20, deltas.get(0), 0.01);
    }

    @Test
    public void twoFingersMovingDownTogetherShove() {
        ShoveGestureDetector shove = new ShoveGestureDetector(RuntimeEnvironment.getApplication(),
                detector -> deltas.add(detector.getShovePixelsDelta()));
        View view = feeding(shove::onTouchEvent);
        Fingers.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // This move is made with one finger down, so it must not count; the single delta below
        // checks this.
        Fingers.touch(view, MotionEvent.ACTION_MOVE, 100, 130);
        Fingers.touch(view, Fingers.second(MotionEvent.ACTION_POINTER_DOWN), 100, 130, 200, 100);
        // Both fingers move 10 pixels down (130 to 140 and 100 to 110), which gives the expected
        // delta of 10.
        Fingers.touch(view, MotionEvent.ACTION_MOVE, 100, 140, 200, 110);
        assertEquals(1, deltas.size());
        assertEquals(10, deltas.get(0), 0.01);
    }
}
