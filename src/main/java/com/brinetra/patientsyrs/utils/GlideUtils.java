package com.brinetra.patientsyrs.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * Loads url into target, showing placeholder while loading and when loading fails.
     */
    public static void with(Context context, String url, ImageView target, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(target);
    }
}
