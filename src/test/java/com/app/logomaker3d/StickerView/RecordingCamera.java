package com.app.logomaker3d.StickerView;

import android.graphics.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: Robolectric's graphics.Camera does nothing, so this one records the last angles turned. */
@Implements(Camera.class)
public class RecordingCamera {
    static float x, y, z;

    @Implementation
    protected void rotateX(float deg) {
        x = deg;
    }

    @Implementation
    protected void rotateY(float deg) {
        y = deg;
    }

    @Implementation
    protected void rotateZ(float deg) {
        z = deg;
    }
}
