/*
 * Draws a vertical wheel of strings around a fixed selectedIndex. Text shrinks and fades with
 * distance from the centre. Dragging adds to scrollOffset, and each time that offset passes half a
 * row spacing (2.8 × minTextSize), the list itself rotates by one entry and the offset is pulled
 * back a row, so the items move rather than the index. On release, a ScrollTask built from this
 * view and the handler runs on the Timer every 10 ms. onMeasure sets the font sizes from the
 * height, and nothing is drawn before it.
 */
package com.ixnetor.tongcheng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PickerView extends View {

    /**
     * Defaults only: onMeasure sets max to a fifth of the height and min to max / 2.5, so a view
     * 400 px tall gives 80 and 32.
     */
    private float maxTextSize = 80;
    private float minTextSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;

    private OnSelectListener listener;

    private Timer timer;
    ScrollTask scrollTask;

    private List<String> items;

    private int viewHeight,viewWidth;

    private float lastTouchY;
    /**
     * Has no alpha byte, but each drawn item sets the paint alpha afterwards, from the 120 to 255
     * range.
     */
    private int textColor = 0x333333;

    private int selectedIndex;

    /**
     * Pixel shift applied to every row.
     */
    float scrollOffset = 0;

    private Paint paint;

    private boolean measured = false;

    Handler handler = new ScrollHandler(this);

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Yields 1 at the centre, falling to 0 at max and clamped there; the sign of offset does not
     * matter. Example: max 100, offset 50 gives 1 - 0.25 = 0.75.
     */
    private float computeScale(float max, float offset) {
        float result = (float) (1 - Math.pow(offset / max, 2));
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Needs a non-empty list and a selectedIndex within it.
     */
    final void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    private void drawCenterItem(Canvas canvas) {
        float dist = viewHeight / 4.0f;
        //需要放大的距离
        float scale = computeScale(dist, scrollOffset);
        //计算大小
        float textSizeCenter = minTextSize + scale * (maxTextSize - minTextSize);
        paint.setTextSize(textSizeCenter);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);

        //这个方法能测出文本大小
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Font top is negative and bottom positive; subtracting their mean centres the glyphs on
        // y. Example: top -30, bottom 8 puts the baseline at y + 11.
        float baseline = (float) (y - (metrics.bottom / 2.0 + metrics.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, paint);

        // Draws every other item, first those above the selected one and then those below.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawSideItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawSideItem(canvas, i, 1);
        }
    }

    private void drawSideItem(Canvas canvas, int diff, int sign) {
        // Rows sit 2.8 × minTextSize apart. With either sign, the resulting y moves by
        // +scrollOffset. Example: min 32, diff 1, sign 1, offset 20 gives 89.6 + 20 = 109.6.
        float distance = minTextSize * 2.8f * diff + sign * scrollOffset;
        float scale = computeScale(viewHeight / 4.0f, distance);
        // 计算大小
        float textSize = minTextSize + scale * (maxTextSize - minTextSize);
        paint.setTextSize(textSize);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + sign * distance);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        float baseline = (float) (y - (metrics.bottom / 2.0 + metrics.top / 2.0));
        canvas.drawText(items.get(selectedIndex + sign * diff), x, baseline, paint);
    }

    private void onTouchDown(MotionEvent event) {
        // Stops a running ScrollTask so that it and the finger do not move the offset together.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        // Example: min 32 gives a spacing of 89.6 and a threshold of 44.8. An offset of 50
        // triggers rotateUp and becomes 50 - 89.6 = -39.6.
        scrollOffset += (event.getY() - lastTouchY);
        if (scrollOffset > minTextSize * 2.8f / 2) {
            rotateUp();
            scrollOffset -= minTextSize * 2.8f;
        } else if (scrollOffset < -2.8f * minTextSize / 2) {
            rotateDown();
            scrollOffset += minTextSize * 2.8f;
        }

        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A near-zero offset is snapped to 0 without starting a task.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            scrollTask = new ScrollTask(this, handler);
            timer.schedule(scrollTask, 0, 10);
        }
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<String>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before there are items to draw.
        if (measured && !items.isEmpty()) {
            //先绘制选中的text再往上往下绘制其余的text
            drawCenterItem(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again gets a new timer, and a settle that the detach cut short goes on.
        if (timer == null) {
            // The timer is null only after a detach; the first attach uses the one made in init.
            timer = new Timer();
            // A TimerTask can be scheduled only once, so the new timer gets a new ScrollTask.
            if (scrollTask != null) {
                scrollTask = new ScrollTask(this, handler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer's thread ends with the window.
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //得到Pickerview的高
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 5.0f;
        minTextSize = maxTextSize / 2.5f;
        // call this to redraw
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel has nothing to turn.
        if (items.isEmpty()) {
            // Still consumes the gesture.
            return true;
        }
        // Actions other than down, move and up are ignored.
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;

            default:
                break;
        }
        return true;
    }

    /***
     * 向下转动：隐藏第一项，显示新的最后一项
     */

    private void rotateDown() {
        // Every index drops by one, so the item that was below the selected one becomes selected.
        String firstItem = items.get(0);
        items.remove(0);
        items.add(firstItem);
    }

    /***
     * 向上转动：隐藏最后一项，显示新的第一项
     */

    private void rotateUp() {
        // Every index rises by one, so the item that was above the selected one becomes selected.
        String lastItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastItem);
    }

    public void setData(List<String> items) {
        // The list is kept by reference, so rotations reorder the caller's list. Five items select
        // index 2; an empty list selects 0, and onDraw then skips drawing.
        this.items = items;
        selectedIndex = items.size() / 2;
        //强制进行重绘
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int selected) {
        // The index is not range-checked, and notifySelected reads it at once.
        selectedIndex = selected;
        notifySelected();
        invalidate();
    }
}
