/*
 * Draws a fixed-size round close button in code: a white stroked circle with a cross inside,
 * always 32dp square, whatever its layout params ask for.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;

/**
 * Round white close button (a circle with an X), 32dp, shown under a task dialog.
 */
public class DialogCloseView extends View {
    private final int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialogCloseView(Context context) {
        super(context);
        mSize = PixelUtils.dp2px(context, 32);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(PixelUtils.dp2px(context, 1.5f));
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so a parent cannot stretch or shrink the button.
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = mSize / 2f;
        // Each arm of the cross reaches a fifth of the size from the centre, so the cross spans
        // 40% of the width.
        float arm = mSize / 5f;
        // The radius is pulled in by the full stroke width so the outer half of the stroke stays
        // inside the view; if dp2px gives 64 and 3, c is 32 and the radius is 29.
        canvas.drawCircle(c, c, c - mPaint.getStrokeWidth(), mPaint);
        canvas.drawLine(c - arm, c - arm, c + arm, c + arm, mPaint);
        canvas.drawLine(c - arm, c + arm, c + arm, c - arm, mPaint);
    }
}
