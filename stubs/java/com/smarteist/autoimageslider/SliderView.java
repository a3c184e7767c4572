/*
 * Shows one adapter page at a time, rebuilt on each change, over a row of colored squares; after
 * startAutoCycle a main-thread Handler advances the page every scrollTimeInSec seconds until
 * detach.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Stand-in for the image slider library's SliderView (not served by any registry): shows one page
 * of its adapter at a time with a row of indicator dots, and moves to the next page every
 * setScrollTimeInSec seconds once startAutoCycle is called.
 */
public class SliderView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout indicator;
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private View page;
    private int position;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private boolean cycling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                showPage((position + 1) % adapter.getCount());
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        indicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(new View(getContext()), params);
        }
        if (adapter.getCount() > 0) {
            showPage(0);
        }
    }

    private void showPage(int newPosition) {
        if (page != null) {
            removeView(page);
        }
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, newPosition);
        page = holder.itemView;
        addView(page, 0);
        position = newPosition;
        paintIndicator();
    }

    private void paintIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == position ? selectedColor : unselectedColor);
        }
    }

    /**
     * Ignored in this stub, unlike the library, which applies the chosen indicator animation.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    /**
     * Ignored here, unlike the library, which uses it to animate page changes.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void startAutoCycle() {
        handler.removeCallbacks(next);
        cycling = true;
        handler.postDelayed(next, scrollTimeInSec * 1000L);
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        paintIndicator();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        paintIndicator();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
