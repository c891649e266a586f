/*
 * TextView that draws outlined text by keeping a second, unattached TextView whose paint strokes
 * the glyphs: text, gravity, padding, layout params, measure and layout are mirrored onto it, and
 * onDraw paints it first so the normal fill sits on top.
 */
package com.melviria.dalu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

//字体描边工具
//Text stroke tool
public class StrokeTextView extends TextView {

    // 描边用的文本视图
    // Outline text view
    private TextView outlineTextView = null;
    // 描边宽度
    // Stroke width
    private int psize;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These XML constructors leave psize at 0, so init gives the outline a stroke width of 0.
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(MainActivity self, float size, int psize) {
        super(self);
        outlineTextView = new TextView(self);
        outlineTextView.setTypeface(self.face);
        outlineTextView.setTextSize(size);
        this.psize = psize;
        init();
    }

    public void setoutTextColor(int color) {
        outlineTextView.setTextColor(color);
    }

    public void init() {
        TextPaint tp1 = outlineTextView.getPaint();
        tp1.setStrokeWidth(psize);
        tp1.setStyle(Paint.Style.STROKE);
        // Default outline color; setoutTextColor replaces it.
        outlineTextView.setTextColor(0xff440d0d);
        outlineTextView.setGravity(getGravity());
    }

    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // The null check covers calls made before outlineTextView is assigned, such as from the
        // superclass constructor.
        if (outlineTextView != null) {
            outlineTextView.setGravity(gravity);
        }
    }

    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        outlineTextView.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence tt = outlineTextView.getText();
        // Text is copied only when it differs, and postInvalidate schedules a redraw so the new
        // outline appears; the outline then takes the same measure specs.
        if (tt == null || !tt.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline view has no parent, so it gets its bounds only from this call.
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline first puts the stroke under the fill, so the glyphs show with a
        // border.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
