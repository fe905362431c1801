package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for antonkozyriatskyi's CircularProgressIndicator view (library not served): a ring
 * whose arc covers current/max of the circle, with the percentage written in its middle. Only the
 * member the app calls (setProgress) is here.
 */
public class CircularProgressIndicator extends View {
    private double progress;
    private double maxProgress = 100;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8f);
        arcPaint.setColor(Color.rgb(0x25, 0xD3, 0x66));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32f);
    }

    /** Sets the shown progress; current is clamped to 0..max and max must be above 0. */
    public void setProgress(double current, double max) {
        if (max <= 0) {
            throw new IllegalArgumentException("max must be above 0");
        }
        maxProgress = max;
        progress = Math.max(0, Math.min(current, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90f, (float) (360.0 * progress / maxProgress), false, arcPaint);
        canvas.drawText(Math.round(100.0 * progress / maxProgress) + "%", getWidth() / 2f,
                getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}
