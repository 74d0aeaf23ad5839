package com.app.logomaker3d.StickerView;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Ultils {
    /** Loads a file path, URL or android.resource URI into the image view with Glide. */
    public static void loadImageByURL(Activity activity, String path, ImageView imageView) {
        Glide.with(activity).load(path).into(imageView);
    }
}
