/*
 * Draws a circular icon badge: a white disc with a 20dp radius, a bitmap scaled to 36dp at its
 * center, an optional 45 degree tilt to one side, and a red dot with optional text in an upper
 * corner. The setters mostly store a field and call invalidate. onDraw reads status, lastStatus,
 * text and drawNum to choose the tilt and the dot's corner, then copies status into lastStatus.
 * onMeasure fixes the size at twice the outer radius, so drawing centered on half the view size
 * lines up with the disc.
 */
package app.ui.badge;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BadgeView extends View {
    private static final String tag = BadgeView.class.getSimpleName();

    private Bitmap bitmap;

    /**
     * text to display in the badge
     */
    private String text = null;

    /**
     * Used for badge pop animations
     */
    private float scale = 1;
    private boolean initialized = false;

    /**
     * Badge / Canvas drawing variables
     */
    private final int outerRadius = dpToPx(20);
    private final int innerRadius = dpToPx(20);
    private Paint textPaint;
    private Paint whitePaint;
    private final int largeDotRadius = dpToPx(6);
    private final int smallDotRadius = dpToPx(3);
    private final int offset = dpToPx(10);
    private Camera camera;
    private Matrix matrix;

    /**
     * Stores a flag indicating when to animate
     */
    private boolean pendingAnimation = false;

    /**
     * Used for doing the badge pop animations
     */
    private ValueAnimator animator;
    private LinearInterpolator interpolator = new LinearInterpolator();

    private boolean animating;

    /**
     * Whether to draw the outer background circle
     */
    public boolean drawDarkBg = true;
    private boolean drawNum = false;

    public BadgeView(Context context, Bitmap bitmap) {
        super(context);

        Matrix matrix = new Matrix();
        // Scale factors make the copy 36dp square at any source size, e.g. at density 2 a 144 px
        // bitmap is scaled by 72/144 = 0.5; the last argument true asks createBitmap to filter
        // while scaling.
        matrix.postScale((dpToPx(36) * 1.0f) / bitmap.getWidth(), (dpToPx(36) * 1.0f) / bitmap.getHeight());
        this.bitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        initPaints();
    }

    /**
     * Measures the width of given string and paint
     *
     * @param text given string
     * @param paint given paint
     * @return returns the width, in pixels
     */
    private float measureTextWidth(String text, Paint paint) {
        return paint.measureText(text);
    }

    /**
     * Initializes required paints
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Text size is 10sp, converted with scaledDensity so it follows the user's font scale.
        textPaint.setTextSize(spToPx(10));
        textPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        camera = new Camera();
        matrix = new Matrix();
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 2.625 is
        // 7.875, plus 0.5 is 8.375, which truncates to 8.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private int spToPx(float sp) {
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private float textHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float height = bounds.height();
        // The bounds height is reduced by dividing by 1.1; callers add half of this to a center y
        // to get a baseline that roughly centers the text vertically.
        return (height / 1.1f);
    }

    private float shift;
    private float alphaLevel;
    /**
     * 0 draws upright, 1 tilts left and 2 tilts right; lastStatus holds the status used by the
     * previous onDraw so an upright badge can keep its dot on the side it last leaned.
     */
    private int status = 0;
    private int lastStatus = 0;
    private int bgColor = 0x99000000;

    public int getStatus() {
        return status;
    }

    /**
     * Clears pendingAnimation, records the animating flag and replaces shift only when the new
     * value is positive and differs from the current one.
     */
    public void animate(boolean pivot, float shift, boolean animating) {
        pendingAnimation = false;
        this.animating = animating;
        if (shift > 0 && shift != this.shift) {
            this.shift = shift;
        }
        // the pop animation is disabled
        if (false && status == 0) {
            // skip if an animation is already running
            if (animator != null && animator.isRunning()) {
                return;
            }
            animator = ValueAnimator.ofFloat(0.0f, 6.0f, 12.0f, 0.0f);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pendingAnimation = false;
                    BadgeView.this.animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(1000);
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getWidth() / 2 is integer division done before widening to float, e.g. a width of 81
        // gives 40.0.
        final float width = getWidth() / 2;
        final float height = getHeight() / 2;

        canvas.save();

        camera.save();

        if (status == 0) {
            if (lastStatus != 0) {
                canvas.restore();
            }
        } else if (status == 1) {
            // Moves the drawing left by 40% of the width, then rotates -45 degrees about a point
            // near the lower right, e.g. for an 80 px view it shifts by -32 and pivots at about
            // (61.5, 61.5); status 2 mirrors this.
            canvas.translate(getWidth() * -0.4f, 0);
            canvas.rotate(-45, getWidth() / 1.3f, getHeight() / 1.3f);
        } else if (status == 2) {
            canvas.translate(getWidth() * 0.4f, 0);
            canvas.rotate(45, getWidth() / 1.3f, getHeight() / 1.3f);
        }

        canvas.save();
        if (drawDarkBg) {
            whitePaint.setColor(Color.WHITE);
            canvas.drawCircle(width, height, outerRadius, whitePaint);

            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        if (alphaLevel != 0) {
            textPaint.setAlpha(255);
        }
        // innerRadius equals outerRadius, so this fill covers the same disc as the outer circle.
        canvas.drawCircle(width, height, innerRadius, textPaint);
        canvas.restore();
        textPaint.setColor(Color.WHITE);
        // Centers the bitmap, e.g. a 72 px bitmap in an 80 px view is drawn at 40 - 36 = 4 on each
        // axis.
        final int bitmapTranslateX = (int) (width - bitmap.getWidth() / 2);
        final int bitmapTranslateY = (int) (height - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, bitmapTranslateX, bitmapTranslateY, textPaint);
        if (!TextUtils.isEmpty(this.text)) {
            // The dot is drawn only when text is non-empty; it uses the 6dp radius when numbers
            // are shown and the 3dp radius otherwise.
            final int radius = drawNum ? largeDotRadius : smallDotRadius;
            textPaint.setColor(Color.RED);
            if (status == 1) {
                // With a left tilt the dot sits offset right and up from center; the text is
                // centered on the dot by subtracting half its measured width and adding half its
                // adjusted height.
                canvas.drawCircle(offset + width, height - offset, radius, textPaint);
                if (drawNum) {
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(text, (float) width + offset - measureTextWidth(text, textPaint) / 2,
                        (float) height - offset + textHeight(text, textPaint) / 2, textPaint);
                }
            } else if (status == 2) {
                canvas.drawCircle(-offset + width, height - offset, radius, textPaint);
                if (drawNum) {
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(text, (float) width - offset - measureTextWidth(text, textPaint) / 2,
                        (float) height - offset + textHeight(text, textPaint) / 2, textPaint);
                }
            } else {
                // When upright, the dot follows the side of the previous status; if lastStatus is
                // also 0, no dot is drawn.
                if (lastStatus == 1) {
                    canvas.drawCircle(offset + width, height - offset, radius, textPaint);
                    if (drawNum) {
                        textPaint.setColor(Color.WHITE);
                        canvas.drawText(text, (float) width + offset - measureTextWidth(text, textPaint) / 2,
                            (float) height - offset + textHeight(text, textPaint) / 2, textPaint);
                    }
                } else if (lastStatus == 2) {
                    canvas.drawCircle(-offset + width, height - offset, radius, textPaint);
                    if (drawNum) {
                        textPaint.setColor(Color.WHITE);
                        canvas.drawText(text, (float) width - offset - measureTextWidth(text, textPaint) / 2,
                            (float) height - offset + textHeight(text, textPaint) / 2, textPaint);
                    }
                }
            }
        }
        camera.restore();
        // Recorded after drawing, so only the first redraw after returning to status 0 still shows
        // the side dot; later redraws see lastStatus 0 and draw none.
        lastStatus = status;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the measure specs and always asks for a square of twice the outer radius, e.g.
        // 80 by 80 px at density 2.
        int desiredWidth = outerRadius * 2;
        int desiredHeight = outerRadius * 2;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Stores the bitmap as given, without the 36dp scaling the constructor applies, and without
     * calling invalidate.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @param drawDarkBg whether to draw the outer background circle
     */
    public void setDrawDarkBg(boolean drawDarkBg) {
        this.drawDarkBg = drawDarkBg;
        invalidate();
    }

    public void setDrawNum(boolean drawNum) {
        // Does not call invalidate, so the change shows on the next redraw.
        this.drawNum = drawNum;
    }

    public void setStatus(int status) {
        this.status = status;
        this.pendingAnimation = false;
        // Any tilted status forces the outer white circle on; setDrawNum here stores drawNum's
        // current value again.
        if (status != 0) {
            setDrawNum(drawNum);
            drawDarkBg = true;
        }
        invalidate();
    }
}
