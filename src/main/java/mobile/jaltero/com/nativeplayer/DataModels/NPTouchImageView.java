/*
 * Keeps the zoom in its own Matrix plus a scalar currentScale, and the two must stay in step.
 * Pinches go through the ScaleGestureDetector into applyMatrix, and one-finger moves translate the
 * same matrix in onTouchEvent. At 1x the view hands placement back to FIT_CENTER.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and pans the zoomed image with one finger.
 */
public class NPTouchImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;

    public NPTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public NPTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NPTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the combined scale, then turns the clamped value back into the factor
                // actually applied. For example, at 3.5x a pinch factor of 1.5 would give 5.25,
                // which is clamped to 4. The matrix is then scaled by 4 / 3.5 ≈ 1.14, so it stays
                // in step with currentScale.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
                factor = newScale / currentScale;
                currentScale = newScale;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    private void applyMatrix() {
        if (currentScale <= MIN_SCALE) {
            // back at the original size the image returns to its layout position
            imageMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // On the first zoom step after FIT_CENTER, the fit matrix from getImageMatrix is put in
        // front of the zoom. The image then grows from where it was drawn instead of jumping to
        // the top-left at its intrinsic size.
        if (getScaleType() != ScaleType.MATRIX) {
            Matrix start = new Matrix(getImageMatrix());
            start.postConcat(imageMatrix);
            imageMatrix.set(start);
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed the event first so that isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentScale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    setImageMatrix(imageMatrix);
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, the pan continues from the finger that stays, so
                // the next move does not jump by the distance between the two fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // while zoomed the pager must not take the drag as a page swipe
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(currentScale > MIN_SCALE || scaleDetector.isInProgress());
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
