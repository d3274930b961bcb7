package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GlideSlider (com.glide.slider.library, served by no registry here): a row of slides
 * that shows one at a time, with an optional indicator. Here slides change without an animation and
 * never cycle on their own.
 */
public class SliderLayout extends FrameLayout {

    public enum Transformer { Default }

    private final List<View> slides = new ArrayList<>();
    private PagerIndicator indicator;
    private Transformer transformer = Transformer.Default;
    private int current;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        View view = slider.getView();
        slides.add(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setCurrentPosition(current);
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        setCurrentPosition(current);
    }

    public void stopAutoCycle() {
    }

    public void setCurrentPosition(int position) {
        current = position;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        if (indicator != null) {
            indicator.show(slides.size(), position);
        }
    }
}
