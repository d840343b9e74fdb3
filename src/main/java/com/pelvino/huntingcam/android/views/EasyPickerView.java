package com.pelvino.huntingcam.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the current item is drawn in the middle with its neighbours above and below. A
 * drag moves the wheel, and on release it flings and settles on one item.
 */
public class EasyPickerView extends View {
    // Rows drawn: the current one and two on each side
    private static final int VISIBLE_COUNT = 5;
    private static final int SETTLE_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final float mItemHeight;
    private VelocityTracker mVelocityTracker;
    private List<Time> mDataList = new ArrayList<>();
    private OnScrollChangedListener mListener;
    private int mCurIndex;
    // Distance in px the current item is drawn below the middle
    private float mOffsetY;
    private float mLastY;
    private int mLastScrollY;
    private boolean mScrolling;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = mPaint.getTextSize() * 2;
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The list is kept, not copied, so a caller that refills it calls this again to redraw. The
     * current index is kept when it is still in range, otherwise it moves to the last item.
     */
    public void setDataList(List<Time> dataList) {
        mDataList = dataList;
        if (mCurIndex >= mDataList.size()) {
            mCurIndex = Math.max(mDataList.size() - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Shows the item at index at once; an index outside the list is ignored. No listener is told.
     */
    public void moveTo(int index) {
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        mScroller.forceFinished(true);
        mScrolling = false;
        mCurIndex = index;
        mOffsetY = 0;
        invalidate();
    }

    public int getCurrentIndex() {
        return mCurIndex;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = mPaint.measureText("00");
        for (Time time : mDataList) {
            textWidth = Math.max(textWidth, mPaint.measureText(time.getText()));
        }
        int width = (int) (textWidth + mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mItemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Moves the text's baseline so the glyphs sit centred on each row
        float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = mCurIndex + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffsetY;
            // Rows fade with their distance from the middle
            float distance = Math.min(Math.abs(y - centerY) / (mItemHeight * (VISIBLE_COUNT / 2 + 1)), 1);
            int gray = (int) (0x33 + (0xCC - 0x33) * distance);
            mPaint.setColor(Color.rgb(gray, gray, gray));
            canvas.drawText(mDataList.get(index).getText(), centerX, y + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mScrolling = false;
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mScrolling = true;
                mLastScrollY = 0;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScrolling) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // The wheel stops at either end, so a fling that reaches one ends there
            if (moveBy(y - mLastScrollY)) {
                mScroller.forceFinished(true);
            }
            mLastScrollY = y;
        }
        if (!mScroller.isFinished()) {
            postInvalidateOnAnimation();
            return;
        }
        if (Math.abs(mOffsetY) >= 1) {
            settle();
            return;
        }
        mOffsetY = 0;
        mScrolling = false;
        invalidate();
        if (mListener != null) {
            mListener.onScrollFinished(mCurIndex);
        }
    }

    /**
     * Scrolls the current item back to the middle.
     */
    private void settle() {
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, Math.round(-mOffsetY), SETTLE_DURATION);
        invalidate();
    }

    /**
     * Moves the wheel by dy px and takes the item nearest the middle as current. Returns true when
     * the move was stopped at the first or last item.
     */
    private boolean moveBy(float dy) {
        int oldIndex = mCurIndex;
        mOffsetY += dy;
        while (mOffsetY > mItemHeight / 2 && mCurIndex > 0) {
            mCurIndex--;
            mOffsetY -= mItemHeight;
        }
        while (mOffsetY < -mItemHeight / 2 && mCurIndex < mDataList.size() - 1) {
            mCurIndex++;
            mOffsetY += mItemHeight;
        }
        boolean stopped = false;
        if ((mCurIndex == 0 && mOffsetY > 0) || (mCurIndex == mDataList.size() - 1 && mOffsetY < 0)) {
            mOffsetY = 0;
            stopped = true;
        }
        invalidate();
        if (oldIndex != mCurIndex && mListener != null) {
            mListener.onScrollChanged(mCurIndex);
        }
        return stopped;
    }

    public interface OnScrollChangedListener {
        // The current item changed while the wheel moves
        void onScrollChanged(int curIndex);

        // The wheel has come to rest on curIndex
        void onScrollFinished(int curIndex);
    }

    /**
     * One row: value is what the caller reads back, text what is drawn. Two Times are equal when
     * their values are, so indexOf(new Time(value, "")) finds the row of a value.
     */
    public static class Time {
        private final int value;
        private final String text;

        public Time(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Time && ((Time) o).value == value;
        }

        @Override
        public int hashCode() {
            return value;
        }
    }
}
