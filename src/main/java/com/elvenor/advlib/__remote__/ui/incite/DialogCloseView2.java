/*
 * Draws a square close glyph: the view always measures itself at mSize by mSize pixels and strokes
 * an X of four 1dp grey lines that radiate from its centre.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;

public class DialogCloseView2 extends View {
    /**
     * Side length in pixels. It defaults to 36dp converted with the view's context, and setSize
     * replaces it from a dp value.
     */
    private int mSize = PixelUtils.dp2px(getContext(), 36);

    public DialogCloseView2(Context context) {
        super(context);
    }

    public DialogCloseView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogCloseView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int size) {
        // size is given in dp. For example, 24 becomes 24 times the screen density in pixels
        // before it is stored.
        mSize = PixelUtils.dp2px(getContext(), size);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always mSize square whatever
        // layout params it gets.
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int strokenWidth = PixelUtils.dp2px(getContext(), 1);
        // Each arm reaches width/5 from the centre. For a 72px view, padding is 14 and cx is 36,
        // so the X spans 28px.
        int padding = width / 5;
        int cx = width / 2;
        // Moving the origin to (cx, cx) relies on the view being square, which onMeasure ensures;
        // every line then starts at 0,0.
        canvas.translate(cx, cx);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokenWidth);
        paint.setColor(Color.parseColor("#FFAFB3B2"));
        paint.setAntiAlias(true);

        canvas.drawLine(0, 0, padding, padding, paint);
        canvas.drawLine(0, 0, padding, -padding, paint);

        canvas.drawLine(0, 0, -padding, -padding, paint);
        canvas.drawLine(0, 0, -padding, padding, paint);
    }
}
