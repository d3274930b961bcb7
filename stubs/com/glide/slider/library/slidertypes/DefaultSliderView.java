package com.glide.slider.library.slidertypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Stand-in for GlideSlider (see com.glide.slider.library.SliderLayout): a slide that is only its image. */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows no loading bar, whatever setProgressBarVisible was given, unlike GlideSlider,
        // which shows one while the image loads.
        Glide.with(context).load(url).apply(requestOptions).into(image);
        return image;
    }
}
