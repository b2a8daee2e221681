// Working replacement for FlycoBanner's BaseBanner: a support ViewPager whose pages are the
// subclass's onCreateItemView(position) for each item of list, a bottom bar (title + indicator),
// auto scroll every 5 seconds and an item click listener.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private static final long SCROLL_PERIOD = 5000;

    protected Context context;
    protected List<E> list = new ArrayList<E>();
    protected ViewPager mViewPager;
    protected Class<? extends BaseAnimator> mSelectAnimClass;
    private LinearLayout mBar;
    private TextView mTvTitle;
    private boolean mAutoScrollEnable = true;
    private boolean mBarShowWhenLast = true;
    private boolean mScrolling;
    private OnItemClickL mOnItemClickL;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % list.size());
            mHandler.postDelayed(this, SCROLL_PERIOD);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(-1, -1));

        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp2px(10);
        mBar.setPadding(pad, pad / 2, pad, pad / 2);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(0xFFFFFFFF);
        mBar.addView(mTvTitle, new LinearLayout.LayoutParams(0, -2, 1));
        LayoutParams barLp = new LayoutParams(-1, -2);
        barLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBar, barLp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    public abstract View onCreateItemView(int position);

    /** The indicator view put at the right of the bar, made once per setSource. */
    public abstract View onCreateIndicator();

    /** Marks position as the current one in the indicator. */
    public abstract void setCurrentIndicator(int position);

    /** Lets the subclass fill the bar's title for the page at position. */
    public void onTitleSlect(TextView tv, int position) {
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        this.list = list;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    public void setAutoScrollEnable(boolean autoScrollEnable) {
        mAutoScrollEnable = autoScrollEnable;
    }

    public void setBarShowWhenLast(boolean barShowWhenLast) {
        mBarShowWhenLast = barShowWhenLast;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /** Builds the pages and the indicator from list and starts auto scrolling when enabled. */
    public void startScroll() {
        pauseScroll();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mBar.getChildCount() > 1) {
            mBar.removeViewAt(1);
        }
        mBar.addView(onCreateIndicator());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = onCreateItemView(position);
                if (mOnItemClickL != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickL.onItemClick(position);
                        }
                    });
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        onPageShown(0);
        mScrolling = mAutoScrollEnable && list.size() > 1;
        if (mScrolling) {
            mHandler.postDelayed(mScrollTask, SCROLL_PERIOD);
        }
    }

    public void pauseScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    private void onPageShown(int position) {
        setCurrentIndicator(position);
        onTitleSlect(mTvTitle, position);
        mBar.setVisibility(!mBarShowWhenLast && position == list.size() - 1 ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, SCROLL_PERIOD);
        }
    }

    protected int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
