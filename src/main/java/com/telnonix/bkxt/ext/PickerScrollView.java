package com.telnonix.bkxt.ext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scroll picker drawn on the canvas: the selected item sits in the middle, large and
 * opaque, and the items above and below get smaller and fainter with their distance. Dragging
 * scrolls the items; on release the nearest item snaps to the middle and onSelect reports it.
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    /**
     * Distance between two item centres, in multiples of the smallest text size.
     */
    private static final float MARGIN_ALPHA = 2.8f;
    private static final float MAX_ALPHA = 255;
    private static final float MIN_ALPHA = 120;
    /**
     * Height used for wrap_content: five rows.
     */
    private static final int DEFAULT_HEIGHT_DP = 200;

    private List<Pickers> dataList = new ArrayList<Pickers>();
    private int currentSelected;
    private Paint paint;
    /**
     * Defaults, used only until onSizeChanged derives both sizes from the height.
     */
    private float maxTextSize = 40;
    private float minTextSize = 20;
    private int viewWidth;
    private int viewHeight;
    private float lastDownY;
    /**
     * How far the middle item is dragged away from the centre line, in pixels.
     */
    private float moveLen = 0;
    private ValueAnimator snapAnimator;
    private onSelectListener selectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    /**
     * The list is kept, not copied, and must not be null. The first item becomes selected without
     * calling the listener.
     */
    public void setData(List<Pickers> datas) {
        dataList = datas;
        currentSelected = 0;
        moveLen = 0;
        invalidate();
    }

    /**
     * Moves the given item to the middle without calling the listener.
     */
    public void setSelected(int selected) {
        // Out-of-range indexes are ignored, and so is every index on an empty list.
        if (selected >= 0 && selected < dataList.size()) {
            currentSelected = selected;
            moveLen = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the height is 200dp, capped by the parent's limit. An exact height
        // always wins.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // About five rows show: they are 2.8 small text sizes apart and fade out towards the
        // top and bottom edges.
        maxTextSize = viewHeight / 8f;
        minTextSize = maxTextSize / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        drawData(canvas, currentSelected, 0);
        // Walks outward from the middle until both ends of the list are passed. drawData skips
        // rows beyond the view's half height.
        for (int i = 1; currentSelected - i >= 0 || currentSelected + i < dataList.size(); i++) {
            if (currentSelected - i >= 0) {
                drawData(canvas, currentSelected - i, -i);
            }
            if (currentSelected + i < dataList.size()) {
                drawData(canvas, currentSelected + i, i);
            }
        }
    }

    /**
     * Draws item index at row offset (negative above the middle, positive below).
     */
    private void drawData(Canvas canvas, int index, int offset) {
        // d is the row's distance from the centre line. For example, at height 400 the sizes are
        // 50 and 25 and a row is 70 px.
        float d = itemSpace() * offset + moveLen;
        float scale = parabola(viewHeight / 2.0f, d);
        // Rows at half the view height or further from the centre are not drawn. At height 400,
        // row 3 (d = 210) is past 200.
        if (scale <= 0) {
            return;
        }
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) ((MAX_ALPHA - MIN_ALPHA) * scale + MIN_ALPHA));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the middle of top and bottom centres the glyphs on d instead of resting
        // their baseline there.
        float baseline = (float) (viewHeight / 2.0 + d - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(dataList.get(index).getShowConetnt(), (float) (viewWidth / 2.0), baseline, paint);
    }

    /**
     * 1 on the centre line, falling to 0 at distance zero from it.
     */
    private float parabola(float zero, float x) {
        // Example with zero 200: x = 70 gives 1 - 0.1225 = 0.8775, so the text size is 25 * 0.8775
        // + 25 ≈ 46.9. x = 140 gives 0.51.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    private float itemSpace() {
        return MARGIN_ALPHA * minTextSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running snap. Its end callback then sees canceled and doesn't
                // report.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                lastDownY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive moveLen means the items are dragged down.
                moveLen += event.getY() - lastDownY;
                lastDownY = event.getY();
                float space = itemSpace();
                // Dragging down past half a row brings the item above into the middle, and up
                // the item below; the first and last items can't be dragged past the middle.
                while (moveLen > space / 2 && currentSelected > 0) {
                    currentSelected--;
                    moveLen -= space;
                }
                while (moveLen < -space / 2 && currentSelected < dataList.size() - 1) {
                    currentSelected++;
                    moveLen += space;
                }
                // At the first or last item the drag is held to half a row, so the snap always
                // returns to that item.
                if ((currentSelected == 0 && moveLen > 0) || (currentSelected == dataList.size() - 1 && moveLen < 0)) {
                    moveLen = Math.max(-space / 2, Math.min(space / 2, moveLen));
                }
                invalidate();
                break;
            // Every release snaps and then calls onSelect, even a tap that didn't change the item.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToMiddle();
                break;
        }
        return true;
    }

    private void snapToMiddle() {
        snapAnimator = ValueAnimator.ofFloat(moveLen, 0);
        snapAnimator.setDuration(150);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel too, so the flag keeps a
            // cancelled snap from reporting.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && selectListener != null) {
                    selectListener.onSelect(dataList.get(currentSelected));
                }
            }
        });
        snapAnimator.start();
    }
}
