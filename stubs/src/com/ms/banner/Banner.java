/* Stand-in for the banner library's Banner view: a ViewPager whose pages a BannerViewHolder
   creates, turning to the next page (wrapping to the first) every delay while auto-play is on and
   the view is attached, and reporting page clicks with their position. No indicator is drawn. */
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pageViews = new ArrayList<>();
    private List<?> pages = new ArrayList<>();
    private BannerViewHolder holder;
    private OnBannerClickListener onBannerClickListener;
    private boolean autoPlay;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageViews.size());
            }
            scheduleTurn();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public <T> Banner setPages(List<T> pages, BannerViewHolder<T> holder) {
        this.pages = pages;
        this.holder = holder;
        return this;
    }

    /**
     * Accepted for the caller's chain; this stand-in draws no indicator in any style.
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
        return this;
    }

    /**
     * Creates every page through the holder, shows the first and starts auto-play if it is on.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        pageViews.clear();
        for (int i = 0; i < pages.size(); i++) {
            final int position = i;
            View view = holder.createView(getContext(), i, pages.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.onBannerClick(pages, position);
                    }
                }
            });
            pageViews.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        started = true;
        scheduleTurn();
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turnPage);
        if (started && autoPlay && pageViews.size() > 1) {
            handler.postDelayed(turnPage, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
