package com.glide.slider.library.slidertypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;

/** Stand-in for GlideSlider (see com.glide.slider.library.SliderLayout): one slide, an image by URL. */
public abstract class BaseSliderView {

    protected final Context context;
    protected String url;
    protected RequestOptions requestOptions = new RequestOptions();
    protected boolean progressBarVisible = true;
    protected Bundle bundle;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setRequestOption(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
        return this;
    }

    public BaseSliderView setProgressBarVisible(boolean visible) {
        progressBarVisible = visible;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public abstract View getView();
}
