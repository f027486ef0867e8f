// Stand-in for AnimatedCircleLoadingView (not served): an arc that grows while loading and closes
// into a full circle on stopOk.
package com.github.jlmd.animatedcircleloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {

    public interface AnimationListener {
        void onAnimationEnd(boolean success);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator growth = ValueAnimator.ofFloat(0, 300);
    private AnimationListener listener;
    private float sweep;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#66BB6A"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        growth.setDuration(1000);
        growth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Grows by itself over one second, while the library's determinate mode follows the values
     * given to setPercent.
     */
    public void startDeterminate() {
        growth.start();
    }

    public void stopOk() {
        growth.cancel();
        sweep = 360;
        invalidate();
        if (listener != null) {
            // Calls the listener at once, while the library first plays its success animation.
            listener.onAnimationEnd(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(6, 6, getWidth() - 6, getHeight() - 6, -90, sweep, false, paint);
    }
}
