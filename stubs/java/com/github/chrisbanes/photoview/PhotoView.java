package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView 2 (com.github.chrisbanes.photoview.PhotoView, not served): an ImageView that zooms with a
 * pinch (1x to 3x) or a double tap (1x / 2x about the tap), pans while zoomed, and reports a single tap as a click.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 2x, unlike PhotoView, which by default steps through 1x,
                // 1.75x and 3x.
                zoomBy((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Pans with no bounds check, so the image can leave the view; PhotoView keeps
                    // its edges in view.
                    zoom.postTranslate(-dx, -dy);
                    applyZoom();
                }
                return scale > 1f;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoom.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        if (scale == 1f) {
            zoom.reset();
        }
        applyZoom();
    }

    private void applyZoom() {
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            Matrix fit = new Matrix();
            if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getWidth() > 0) {
                float fitScale = Math.min(getWidth() / (float) getDrawable().getIntrinsicWidth(),
                        getHeight() / (float) getDrawable().getIntrinsicHeight());
                fit.setScale(fitScale, fitScale);
                fit.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * fitScale) / 2,
                        (getHeight() - getDrawable().getIntrinsicHeight() * fitScale) / 2);
            }
            fit.postConcat(zoom);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(fit);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
