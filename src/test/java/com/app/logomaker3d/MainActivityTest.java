/*
 * Starts MainActivity under Robolectric and checks its first screen. All four option panels are
 * visible, and the sticker holder has exactly one child, a StickerImageView. That sticker's art
 * view ends up showing a drawable.
 */
package com.app.logomaker3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.logomaker3d.StickerView.StickerImageView;
import com.app.logomaker3d.StickerView.StickerImageViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsHolderPanelsAndLoadedSticker() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RelativeLayout holder = activity.findViewById(R.id.mainStickerLay);
        // This is the state before any double tap, so none of the four panels is hidden yet.
        for (int id : new int[]{R.id.main_logos_options, R.id.main_shapes_options, R.id.main_text_options, R.id.main_bg_options}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(1, holder.getChildCount());
        assertTrue(holder.getChildAt(0) instanceof StickerImageView);
        ImageView image = holder.getChildAt(0).findViewById(R.id.imageview_art);
        // Any drawable passes the check; the wait only covers Glide loading the app logo off the
        // main thread.
        StickerImageViewTest.awaitImage(image, d -> true);
    }
}
