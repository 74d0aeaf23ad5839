package com.app.logomaker3d.StickerView;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its centre in 3D: each of the x, y and z angles, in degrees, goes from its
 * first to its second value over the animation.
 */
public class Rotate3dAnimation extends Animation {
    private final float mFromX, mToX, mFromY, mToY, mFromZ, mToZ;
    private final Camera mCamera = new Camera();
    private float mCenterX, mCenterY;

    public Rotate3dAnimation(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mFromZ = fromZ;
        mToZ = toZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCenterX = width / 2f;
        mCenterY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateX(mFromX + (mToX - mFromX) * interpolatedTime);
        mCamera.rotateY(mFromY + (mToY - mFromY) * interpolatedTime);
        mCamera.rotateZ(mFromZ + (mToZ - mFromZ) * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
