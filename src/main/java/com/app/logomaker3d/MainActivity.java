package com.app.logomaker3d;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.logomaker3d.StickerView.StickerImageView;

/**
 * The editor: a sticker holder with the app logo on it, above the four option panels that a
 * sticker's double tap shows and hides.
 */
public class MainActivity extends Activity {
    public static View mainLogosOptions, mainShapesOptions, mainTextOptions, mainBgOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainLogosOptions = findViewById(R.id.main_logos_options);
        mainShapesOptions = findViewById(R.id.main_shapes_options);
        mainTextOptions = findViewById(R.id.main_text_options);
        mainBgOptions = findViewById(R.id.main_bg_options);
        RelativeLayout stickerHolder = findViewById(R.id.mainStickerLay);
        stickerHolder.addView(new StickerImageView(this, "android.resource://" + getPackageName() + "/" + R.drawable.app_logo));
    }
}
