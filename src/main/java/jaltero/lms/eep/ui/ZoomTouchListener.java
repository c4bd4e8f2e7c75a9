/*
 * Pans and pinch-zooms an ImageView by building a Matrix from touch events. One finger drags the
 * image. A second finger placed more than 10 px from the first starts scaling around their
 * midpoint, and lifting any finger ends the gesture. Each gesture starts from savedMatrix, a copy
 * taken when it began, so every move applies the total offset or ratio since the start instead of
 * adding to each event's result. The matrix is set on the view after every event, which shows only
 * when the view's scale type is MATRIX.
 */
package jaltero.lms.eep.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomTouchListener implements View.OnTouchListener {

    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 means dragging, 2 means pinch zoom.
     */
    int mode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began; it is the divisor for the scale factor.
     */
    float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        logEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot taken so that every later move recomputes from the gesture's start
                // instead of compounding.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Below 10 px the fingers are too close for a stable ratio, so the mode is left as
                // it was.
                if (oldDist > 10f) {
                    savedMatrix.set(imageMatrix);
                    computeMidPoint(midPoint, event);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting one of two fingers also sets mode 0, so the remaining finger does not drag
            // until a new touch begins.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    imageMatrix.set(savedMatrix);
                    // The offset is measured from the start point: a start of (100,200) and a
                    // current point of (130,180) translate by (30,-20).
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == 2) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Example: fingers 100 px apart at the start and 150 px now give a scale
                        // of 1.5 on the saved matrix, pivoting on the midpoint.
                        float scale = (newDist / oldDist);
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        // Applied on every event, including DOWN and UP, where the matrix is unchanged.
        view.setImageMatrix(imageMatrix);
        // Returning true consumes the event, so the later MOVE and UP events keep arriving at this
        // listener.
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so at least two pointers must be down; a dx
     * of 60 and a dy of 80 give 100.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Builds a text of the action name plus each pointer's id and position; the result is not
     * passed anywhere.
     */
    private void logEvent(MotionEvent ev) {
        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = ev.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // Shifting the action by ACTION_POINTER_ID_SHIFT gives the index of the pointer that
            // went down or up.
            sb.append("(pid ").append(
                    action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }
        sb.append("[" );
        for (int i = 0; i < ev.getPointerCount(); i++) {
            sb.append("#" ).append(i);
            sb.append("(pid " ).append(ev.getPointerId(i));
            sb.append(")=" ).append((int) ev.getX(i));
            sb.append("," ).append((int) ev.getY(i));
            if (i + 1 < ev.getPointerCount())
                sb.append(";" );
        }
        sb.append("]" );
    }

    /**
     * Midpoint of the first two pointers, used as the zoom pivot: (100,200) and (300,400) give
     * (200,300).
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
