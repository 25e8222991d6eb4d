/*
 * Draws an inline drawable inside text, centred vertically on the text height instead of sitting
 * on the baseline. getSize reserves room by stretching the line's font metrics around the
 * drawable, and draw places it at the same centre.
 */
package app.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    /**
     * Caches the drawable through a weak reference and asks getDrawable again whenever the
     * reference was never set or has been cleared.
     */
    public final Drawable loadDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }

    /**
     * 以居中效果绘制图像和文本
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = loadDrawable();
        canvas.save();
        int transY;
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Example: ascent -20 and descent 5 give a height of 25 and a centre of y-7, so a 30px
        // drawable is translated to y-22.
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        int centerY = y + fmPaint.descent - fontHeight / 2;
        int h = b.getBounds().bottom - b.getBounds().top;
        transY = centerY - h / 2;
        canvas.translate(x, transY);
        b.draw(canvas);// 绘制图像
        canvas.restore();
    }

    /**
     * 获取图像所占的大小
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.descent - fmPaint.ascent; //文本的高度
            int drawableHeight = rect.bottom - rect.top; //图像的高度
            int centerY = fmPaint.ascent + textHeight / 2; //文本的中点
            // With ascent -20, descent 5 and a 30px drawable, the centre is -8, so top and ascent
            // become -23 and bottom and descent become 7.
            fontMetricsInt.top = fontMetricsInt.ascent = centerY - drawableHeight / 2; // drawable高度的一半
            fontMetricsInt.bottom = fontMetricsInt.descent = centerY + drawableHeight / 2; // drawable高度的一半
        }
        // The width reported for the span is the right edge of the drawable bounds.
        return rect.right;
    }

}
