/*
 * Shows an image fitted to the view. After enable(), it takes every touch for a pinch gesture that
 * scales the whole view between 1x and 4x.
 */
package com.rentevan.clean.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-screen photo: fits the image and, once enable() is called, zooms it with a pinch.
 */
public class PhotoView extends AppCompatImageView {

    private boolean zoomEnabled;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply across events and are clamped. For example, 3.5 times 1.5 gives
                // 5.25, which is held at 4; 1 times 0.8 stays 1, so the image never shrinks below
                // its fitted size.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    /** Rotation is not supported; the call is kept for the callers. */
    public void enableRotate() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the later events of the gesture coming; once zoom is on, taps no
        // longer reach the normal click handling.
        return true;
    }
}
