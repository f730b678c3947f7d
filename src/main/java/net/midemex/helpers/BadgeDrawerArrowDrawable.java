/*
 * Draws the standard drawer toggle, then a filled red circle with bold, centred white text at its
 * top-right corner. setText stores the text, turning null into "", and invalidates, so the next
 * draw shows or hides the bubble.
 */
package net.midemex.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/** The drawer toggle icon with a red bubble showing a count; no bubble for "" or "0". */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (text.isEmpty() || text.equals("0")) return;
        Rect bounds = getBounds();
        // The radius is a quarter of the width, and the centre sits one radius in from the top and
        // right edges. For example, 48 px bounds give radius 12, a 24 px circle touching both
        // edges.
        float radius = bounds.width() / 4f;
        float x = bounds.right - radius;
        float y = bounds.top + radius;
        canvas.drawCircle(x, y, radius, backgroundPaint);
        // Up to two characters use 1.3 times the radius as text size, and longer text uses 0.9
        // times. For radius 12 that is 15.6 px or 10.8 px.
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.3f));
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred on y.
        canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
