// Stand-in for com.rd.PageIndicatorView (the page indicator library, not served by any registry):
// a row of dots, one per page, the selected one filled. Only the members the app calls; the pages
// are told to it by the caller's page callbacks, so there is no pager to release.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at 3dp; the library's piv_ attributes for radius and colors are not read here.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        selection = Math.min(selection, Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    public void releaseViewPager() {
    }

    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    /**
     * Empty: the dot jumps on onPageSelected, with none of the library's animation during a
     * scroll.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = Math.round(radius * 4);
        setMeasuredDimension(resolveSize(dot * count, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint);
        }
    }
}
