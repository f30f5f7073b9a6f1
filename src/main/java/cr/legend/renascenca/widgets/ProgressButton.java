/*
 * Image button that swaps the play and pause icons. While playing, it draws a clockwise arc from
 * twelve o'clock covering progress/maxProgress. Callers switch state with setPlaying and
 * setStopped and feed setProgress and setMaxProgress; each progress change redraws. Stopping also
 * resets progress to 0.
 */
package cr.legend.renascenca.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import cr.legend.renascenca.R;

/**
 * A list row's play button: the play icon while stopped, the pause icon while playing, ringed by
 * the part of the item already played.
 */
public class ProgressButton extends AppCompatImageButton {

    private final RectF ring = new RectF();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1 and is never set below 1, so the division in onDraw is never by zero.
     */
    private int maxProgress = 1;
    private int progress;
    private boolean playing;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, for example 6 px on a density-3 screen.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // With no background, only the icon and the ring show.
        setBackground(null);
        setStopped();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int max) {
        maxProgress = Math.max(max, 1);
        invalidate();
    }

    /**
     * Progress is left as it was, so a resumed item keeps its arc.
     */
    public void setPlaying() {
        playing = true;
        setImageResource(R.drawable.ic_media_pause_mini);
    }

    public void setStopped() {
        playing = false;
        setProgress(0);
        setImageResource(R.drawable.ic_media_play_mini);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) return;
        float inset = ringPaint.getStrokeWidth();
        // Insetting by the full stroke width keeps the whole stroke inside the view's bounds.
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Clamped to 0..maxProgress. For example, 30 of 120 gives 0.25, a 90° arc from twelve to
        // three o'clock, while 150 of 120 gives a full ring.
        float played = Math.min(Math.max(progress, 0), maxProgress) / (float) maxProgress;
        canvas.drawArc(ring, -90f, 360f * played, false, ringPaint);
    }
}
