/*
 * Each finger stroke becomes one Path in a list. A down event starts a path and adds it at once,
 * so the stroke shows while it is drawn. Moves extend the last path with every point the event
 * carries, and an up event ends it. onDraw and getCompressedSignatureBitmap both draw that same
 * list with one shared Paint, so the bitmap holds the strokes alone on a transparent ground,
 * without the view's background. clear empties the list and the drawing with it.
 */
package com.pritelor.system.profile_edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view the user signs on with a finger; the strokes are kept and drawn on its canvas, and the
 * listener hears when signing starts, when a stroke ends and when the pad is cleared.
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    /**
     * Strokes are drawn in the order they were added. currentStroke is the last entry while a
     * finger is down and null between strokes.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentStroke;
    private OnSignedListener listener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is 4 dp in pixels; a screen density of 2 gives 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture partway through a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentStroke = new Path();
                currentStroke.moveTo(event.getX(), event.getY());
                strokes.add(currentStroke);
                if (listener != null)
                    listener.onStartSigning();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives with no stroke open, such as one after clear() during a
                // touch, is not consumed.
                if (currentStroke == null)
                    return false;
                // The points batched since the last move are added first, so a fast stroke keeps
                // its curve instead of becoming straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    currentStroke.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                currentStroke.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // An up event with no stroke open is refused, the same as a move.
                if (currentStroke == null)
                    return false;
                currentStroke.lineTo(event.getX(), event.getY());
                currentStroke = null;
                if (listener != null)
                    listener.onSigned();
                break;
            default:
                return false;
        }
        // The view is redrawn after each handled down, move or up event.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    /**
     * Removes every stroke and tells the listener.
     */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        invalidate();
        if (listener != null)
            listener.onClear();
    }

    /**
     * Draws the strokes on a transparent bitmap of the pad's size and scales it to the given
     * percentage of that size.
     */
    public Bitmap getCompressedSignatureBitmap(int percent) {
        // An ARGB_8888 bitmap starts fully transparent, so only the strokes carry colour.
        Bitmap signature = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(signature);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
        // A 400x200 pad at percent 50 gives 200x100. Math.max keeps each side at least 1 px, so
        // percent 0 gives 1x1.
        return Bitmap.createScaledBitmap(signature, Math.max(1, getWidth() * percent / 100),
                Math.max(1, getHeight() * percent / 100), true);
    }
}
