/*
 * Draws a download-progress overlay: a translucent black rectangle filling the view, with a pie
 * wedge and a ring centred in it and coloured by DownloadState. onMeasure sizes both rectangles,
 * setProgress stores progress and state and invalidates, and onDraw paints from those fields.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jaltero.lms.eep.EEPApp;

public class CirclesDrawingView extends View {

    private Paint backgroundPaint;
    private Paint arcPaint;
    private RectF backgroundRect, arcRect;
    /**
     * A sweep angle in degrees passed directly to drawArc from -90, which is the 12 o'clock
     * position: 90 fills a clockwise quarter and 360 the full circle.
     */
    private float progress = 0;
    private EEPApp.DownloadState state = EEPApp.DownloadState.DOWNLOADING;

    public CirclesDrawingView(Context context) {
        super(context);
        initPaints();
    }

    public CirclesDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CirclesDrawingView(Context context, AttributeSet attrs, int defStyleAttr, Boolean tablet) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundRect = new RectF();
        arcRect = new RectF();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        // Alpha 0xaa is 170 of 255, about 67 percent opaque black.
        backgroundPaint.setColor(0xaa000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Tablets get square corners, and other devices get corners of radius 8 px.
        if(EEPApp.getInstance().isTablet())
            canvas.drawRoundRect(backgroundRect, 0, 0, backgroundPaint);
        else
            canvas.drawRoundRect(backgroundRect, 8, 8, backgroundPaint);

        // Cyan is kept for DOWNLOADING and any other state; PENDING gives yellow, PAUSED orange
        // and AUTOPAUSED red, each at alpha 0x99, which is 60 percent.
        int color = Color.argb(0x99, 0x00, 0xcc, 0xff);
        if(state == EEPApp.DownloadState.PENDING)
            color = Color.argb(0x99, 0xff, 0xff, 0x00);
        else if(state == EEPApp.DownloadState.PAUSED)
            color = Color.argb(0x99, 0xff, 0x99, 0x33);
        else if(state == EEPApp.DownloadState.AUTOPAUSED)
            color = Color.argb(0x99, 0xff, 0x00, 0x00);

        // The same Paint draws the filled wedge first and is then switched to stroke for the ring,
        // so the style must be set before each draw.
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(color);
        canvas.drawArc(arcRect, -90, progress, true, arcPaint);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(5);
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), arcRect.width() / 2, arcPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        backgroundRect.right = getMeasuredWidth();
        backgroundRect.bottom = getMeasuredHeight();

        // The radius is 70 percent of half the width: a width of 200 gives 100 * 0.7 = 70, a 140
        // px square centred in the view; the integer division means a width of 201 also gives 70.
        int radius = (int)(getMeasuredWidth() / 2 * 0.7);
        arcRect.left = (int)(backgroundRect.centerX() - radius);
        arcRect.top = (int)(backgroundRect.centerY() - radius);
        arcRect.right = (int)(backgroundRect.centerX() + radius);
        arcRect.bottom = (int)(backgroundRect.centerY() + radius);
    }

    /**
     * progress is in degrees and not a fraction, and the view is redrawn on every call.
     */
    public void setProgress(final float progress, EEPApp.DownloadState state){
        this.progress = progress;
        this.state = state;
        invalidate();
    }
}
