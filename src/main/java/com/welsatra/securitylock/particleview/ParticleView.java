/*
 * Draws a splash in which dots move in straight lines from random points of the view to random
 * points inside the app name's box, while the name fades in. startAnim reads getWidth and
 * getHeight, so it gives a useful layout only after the view has been measured. Until it runs,
 * onDraw draws nothing. A ValueAnimator moves progress from 0 to 1 over DURATION and redraws on
 * each update; the dots fade out as the text fades in.
 */
package com.welsatra.securitylock.particleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welsatra.securitylock.R;

import java.util.Random;

/**
 * Splash view: particles scattered over the view fly together into the app's name, which then
 * fades in. When the animation ends the listener is told.
 */
public class ParticleView extends View {

    private static final int PARTICLE_COUNT = 80;
    /**
     * Given in milliseconds.
     */
    private static final long DURATION = 1500;

    public interface ParticleAnimListener {
        void onAnimationEnd();
    }

    private ParticleAnimListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    // Each particle: start x, start y, end x, end y.
    private float[][] particles;
    /**
     * Runs from 0 to 1. It sets every dot's position between its start and end, and the alpha of
     * dots and text.
     */
    private float progress;

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = context.getString(R.string.app_name);
        int color = getResources().getColor(R.color.splash_screen_text_color);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 32 scaled pixels, so the size follows the user's font scale.
        textPaint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        particlePaint.setColor(color);
    }

    public void setOnParticleAnimListener(ParticleAnimListener listener) {
        this.listener = listener;
    }

    public void startAnim() {
        Random random = new Random();
        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.getTextSize();
        // Example: a view 1080 wide with text 400 wide gives left = 340, so end points fall
        // between x = 340 and 740.
        float left = (getWidth() - textWidth) / 2;
        // The text size stands in for the text height, giving a box centred on the view.
        float top = (getHeight() - textHeight) / 2;
        particles = new float[PARTICLE_COUNT][];
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Start points lie anywhere in the view; end points lie inside the text box.
            particles[i] = new float[]{random.nextFloat() * getWidth(), random.nextFloat() * getHeight(),
                    left + random.nextFloat() * textWidth, top + random.nextFloat() * textHeight};
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particles == null) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        // Example: at progress 0.25 the dots have alpha 191 and the text has alpha 63.
        particlePaint.setAlpha((int) (255 * (1 - progress)));
        for (float[] p : particles) {
            // The dot is drawn at start + (end − start) × progress. For example, x going from 100
            // to 500 is drawn at 300 when progress is 0.5.
            canvas.drawCircle(p[0] + (p[2] - p[0]) * progress, p[1] + (p[3] - p[1]) * progress, radius, particlePaint);
        }
        textPaint.setAlpha((int) (255 * progress));
        // The baseline lies at the bottom edge of the box the dots end in, so the glyphs rise into
        // that box.
        canvas.drawText(text, getWidth() / 2f, (getHeight() + textPaint.getTextSize()) / 2, textPaint);
    }
}
