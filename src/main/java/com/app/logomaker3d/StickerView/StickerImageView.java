/*
 * Builds a movable sticker from the image_art layout: a square group holding an image, with handle
 * buttons that drag, resize, rotate, remove or raise it inside a parent RelativeLayout. Touches on
 * the image move the group by rewriting its left and top margins. The zoom handle changes the
 * group's width and height, and the rotate handle sets the group's rotation about its centre. The
 * three touch listeners share mBaseX and mBaseY, which each one fills on ACTION_DOWN and reads on
 * ACTION_MOVE, so a gesture must begin with a down event on the same handle. The bitmap, shadow,
 * opacity, colour, flip and 3D-rotation methods change only the inner image or its holder, and
 * setFree(true) stops dragging, scaling, rotating and removal.
 */
package com.app.logomaker3d.StickerView;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.logomaker3d.MainActivity;
import com.app.logomaker3d.R;
import com.bumptech.glide.Glide;

/**
 * A sticker is its own group view (mRelativeLayoutGroup is this), and its parent must be a
 * RelativeLayout, since the drag, rotate, remove and setAlpha code all cast getParent() to one.
 */
public class StickerImageView extends RelativeLayout {
    public LayoutInflater mInflater;
    public ImageView mImagView;
    public ImageView mLogoMaskImage;
    public RelativeLayout mLogoBackHolder;
    public Button mBringToFront;
    LinearLayout.LayoutParams mImageParams;
    Animation animation;
    int iCounter;
    private float mOpacity = 1;
    private int alphaProg = 0;
    private Boolean enableAll;
    private int imgAlpha = 0;
    private int imgColor;
    int xRotate, yRotate, zRotate;
    /**
     * These are static, so the width and height captured when a scale gesture starts are shared by
     * every sticker, and the last down on any zoom handle wins.
     */
    public static int mBaseHight;
    public static int mBaseWidth;
    /**
     * The flip and visibility counters work by parity: an odd count means flipped or hidden, an
     * even count means back to normal.
     */
    int vFlipCount = 0;
    int hFlipCount = 0;
    private int[] size;
    private RelativeLayout.LayoutParams mRelativeLayoutParams;
    private RelativeLayout mRelativeLayoutGroup;
    private RelativeLayout mRelativeLayoutBackground;
    /**
     * mBaseX and mBaseY are reused: the drag stores the finger's offset from the margins, the zoom
     * stores the raw down point, and the rotate stores the down vector from the pivot with y
     * pointing up.
     */
    private int mMarginLeft, mMarginTop, mBaseX, mBaseY, pivx, pivy;
    private float startDegree;
    private Button mButtonRemove, mButtonRotate, mButtonScale, mButtonRound, mButtonXRight, mButtonXLeft, mButtonYTop, mButtonYBottom;
    private int mImageWidth, mImageHight;
    private Activity mActivity;
    /**
     * When true, the touch handlers consume events without acting, and removeImageSticker does
     * nothing.
     */
    private boolean isFree = false;
    private DoubleTapListener mDoubleTaplistener;
    /**
     * Both bitmaps are made once, from the first non-null bitmap passed to setImage, and are kept
     * until resetImage clears originalBitmap.
     */
    private Bitmap shadowBitmap;
    private Bitmap originalBitmap;
    private boolean isShadow;

    public StickerImageView(Activity activity, String imagePath) {
        super(activity);
        this.mActivity = activity;
        size = getScreenSizeInPixels();
        mRelativeLayoutGroup = this;
        mBaseX = 0;
        mBaseY = 0;
        pivx = 0;
        pivy = 0;

        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.image_art, this, true);
        // The sticker starts as a square whose side is half the screen width, e.g. 540 by 540 on a
        // 1080 px wide screen.
        mRelativeLayoutGroup.setLayoutParams(new RelativeLayout.LayoutParams(size[0] / 2, size[0] / 2));
        mImagView = findViewById(R.id.imageview_art);
        mImagView.setTag(0);
        // Both fields refer to one ImageView, so gallery loads and setImage replace each other's
        // picture.
        mLogoMaskImage = mImagView;
        mButtonRemove = findViewById(R.id.close);
        mButtonRotate = findViewById(R.id.rotate);
        mButtonScale = findViewById(R.id.zoom);
        mButtonRound = findViewById(R.id.outring);
        mBringToFront = findViewById(R.id.btn_bringToFront);
        mButtonXRight = findViewById(R.id.btn_xRight);
        mButtonXLeft = findViewById(R.id.btn_xLeft);
        mButtonYTop = findViewById(R.id.btn_Ytop);
        mButtonYBottom = findViewById(R.id.btn_Ybottom);
        mLogoBackHolder = findViewById(R.id.logoBackHolder);
        Ultils.loadImageByURL(activity, imagePath, mImagView);

        mBringToFront.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bringToFront();
            }
        });
        mImagView.setOnTouchListener(new OnTouchListener() {

                                         // Created once per sticker with the activity context;
                                         // only double taps are handled.
                                         final GestureDetector gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {


                                             //double tap shows the logo options
                                             @Override
                                             public boolean onDoubleTap(MotionEvent e) {
                                                 // A double tap shows the logo options and hides the
                                                 // other three static MainActivity panels, then
                                                 // notifies the optional listener; onTouch returns
                                                 // true whatever this returns.
                                                 MainActivity.mainLogosOptions.setVisibility(View.VISIBLE);
                                                 MainActivity.mainShapesOptions.setVisibility(View.GONE);
                                                 MainActivity.mainTextOptions.setVisibility(View.GONE);
                                                 MainActivity.mainBgOptions.setVisibility(View.GONE);
                                                 if (mDoubleTaplistener != null) {
                                                     mDoubleTaplistener.onDoubleTap();
                                                 }
                                                 return false;
                                             }
                                         });

                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             // Returning true consumes the event, so a free
                                             // sticker neither moves nor reaches the gesture
                                             // detector.
                                             if (isFree) {
                                                 return isFree;
                                             }


                                             LayoutParams params = (LayoutParams) mRelativeLayoutGroup.getLayoutParams();
                                             mRelativeLayoutParams = (LayoutParams) mLogoBackHolder.getLayoutParams();
                                             int x_cord, y_cord;

                                             // Restarting the 3D rotation before any handling
                                             // keeps the image's stored x, y and z angles applied
                                             // while it is dragged.
                                             if (mImagView.getAnimation() != null) {
                                                 restMyImageParams();
                                             }


                                             switch (event.getAction()) {
                                                 case MotionEvent.ACTION_DOWN:
                                                     // Down shows the five main handles and hides the
                                                     // four axis buttons, then records the finger's
                                                     // offset from the current margins so the sticker
                                                     // follows without jumping.
                                                     mRelativeLayoutGroup.performClick();
                                                     mBringToFront.setVisibility(VISIBLE);
                                                     mButtonRemove.setVisibility(VISIBLE);
                                                     mButtonRotate.setVisibility(VISIBLE);
                                                     mButtonScale.setVisibility(VISIBLE);
                                                     mButtonRound.setVisibility(VISIBLE);
                                                     mButtonXLeft.setVisibility(GONE);
                                                     mButtonXRight.setVisibility(GONE);
                                                     mButtonYTop.setVisibility(GONE);
                                                     mButtonYBottom.setVisibility(GONE);

                                                     mBaseX = (int) (event.getRawX() - params.leftMargin);
                                                     mBaseY = (int) (event.getRawY() - params.topMargin);

                                                     break;
                                                 //Move
                                                 case MotionEvent.ACTION_MOVE:
                                                     if (mImagView.getAnimation() != null) {
                                                         restMyImageParams();
                                                     }

                                                     x_cord = (int) event.getRawX();
                                                     y_cord = (int) event.getRawY();
                                                     mRelativeLayoutBackground = (RelativeLayout) getParent();

                                                     // Each axis is clamped on its own: the new left
                                                     // margin must lie above minus ten ninths of the
                                                     // sticker width and below eight ninths of the parent
                                                     // width. With a 300 px sticker in a 900 px parent,
                                                     // x_cord - mBaseX must fall strictly between -333
                                                     // and 800, or the old margin stays.
                                                     if (x_cord - mBaseX > -(mRelativeLayoutGroup.getWidth() * 10 / 9) && x_cord - mBaseX < (mRelativeLayoutBackground.getWidth() - mRelativeLayoutBackground.getWidth() / 9))
                                                         params.leftMargin = x_cord - mBaseX;
                                                     if (y_cord - mBaseY > -(mRelativeLayoutGroup.getHeight() * 10 / 9) && y_cord - mBaseY < (mRelativeLayoutBackground.getHeight() - mRelativeLayoutBackground.getHeight() / 9))
                                                         params.topMargin = y_cord - mBaseY;


                                                     // Large negative right and bottom margins let the
                                                     // sticker extend past the parent's right and bottom
                                                     // edges instead of being squeezed as it is dragged
                                                     // there.
                                                     params.rightMargin = -1000;
                                                     params.bottomMargin = -1000;
                                                     mRelativeLayoutGroup.setLayoutParams(params);
                                                     break;

                                             }
                                             mRelativeLayoutGroup.invalidate();
                                             // The detector sees every event after the move is
                                             // handled, so double taps are recognised while
                                             // dragging still works.
                                             gestureDetector.onTouchEvent(event);
                                             return true;
                                         }
                                     }
        );

        mButtonScale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v_scale, MotionEvent event) {

                if (isFree) {
                    return isFree;
                }

                //getWidth va aggiornato perche base width deve corrispondere all'attuale widht
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int stickerViewWidth, stickerViewHeight;
                LayoutParams layoutParams = (LayoutParams) mRelativeLayoutGroup.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Down captures the raw start point, stores the current size in the shared
                        // static base fields and puts the right margin into mMarginLeft.
                        mBaseX = x;
                        mBaseY = y;

                        mBaseWidth = mRelativeLayoutGroup.getWidth();
                        mBaseHight = mRelativeLayoutGroup.getHeight();
                        int[] location = new int[2];
                        mRelativeLayoutGroup.getLocationOnScreen(location);

                        //Calculation start of mRelativeLayoutGroup
                        mMarginLeft = layoutParams.rightMargin;
                        mMarginTop = layoutParams.topMargin;
                        mRelativeLayoutParams = (LayoutParams) mLogoBackHolder.getLayoutParams();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (mImagView.getAnimation() != null) {
                            restMyImageParams();
                        }
                        // The drag vector is split along the sticker's own axes: its angle,
                        // normalised to 0 to 360, minus the view rotation gives the cosine and
                        // sine shares. With no rotation, a drag of 60 right and 80 down is 100
                        // long at about 53 degrees, so the width grows by about 60 and the height
                        // by about 80, since the int casts may drop one.
                        float rotation = (float) Math.toDegrees(Math.atan2(y - mBaseY, x - mBaseX));
                        if (rotation < 0) {
                            rotation = 360f + rotation;
                        }
                        int scale_factor_x = (x - mBaseX);
                        int scale_factor_y = (y - mBaseY);
                        scale_factor_x = scale_factor_x * scale_factor_x + scale_factor_y * scale_factor_y;
                        scale_factor_x = (int) (Math.sqrt(scale_factor_x)
                                * Math.cos(Math.toRadians(rotation - mRelativeLayoutGroup.getRotation())));
                        scale_factor_y = (x - mBaseX) * (x - mBaseX) + scale_factor_y * scale_factor_y;
                        scale_factor_y = (int) (Math.sqrt(scale_factor_y)
                                * Math.sin(Math.toRadians(rotation - mRelativeLayoutGroup.getRotation())));
                        stickerViewWidth = scale_factor_x + mBaseWidth;
                        stickerViewHeight = scale_factor_y + mBaseHight;

                        // Each dimension is applied only above 150 px, so a shrink to 150 or less
                        // leaves that side unchanged while the other side may still change.
                        if (stickerViewWidth > 150) {
                            layoutParams.width = stickerViewWidth;
                            layoutParams.rightMargin = mMarginLeft - scale_factor_x;
                        }
                        if (stickerViewHeight > 150) {
                            layoutParams.height = stickerViewHeight;
                            layoutParams.rightMargin = mMarginLeft - scale_factor_x;
                        }
                        mRelativeLayoutGroup.setLayoutParams(layoutParams);
                        break;
                    // Lifting a second finger fires the group's long-click handling.
                    case MotionEvent.ACTION_POINTER_UP:
                        mRelativeLayoutGroup.performLongClick();
                        break;
                }
                mRelativeLayoutGroup.invalidate();
                return true;
            }
        });
        mButtonRotate.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View touchView_Rotate, MotionEvent event) {

                if (isFree) {
                    return isFree;
                }

                int x, y;
                LayoutParams layoutParams = (LayoutParams) mRelativeLayoutGroup.getLayoutParams();
                // Coordinates are taken relative to the parent's on-screen position so that they
                // match the margins, which are in parent space.
                mRelativeLayoutBackground = (RelativeLayout) getParent();
                int[] bg = new int[2];
                mRelativeLayoutBackground.getLocationOnScreen(bg);

                x = (int) event.getRawX() - bg[0];
                y = (int) event.getRawY() - bg[1];

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The pivot is the sticker centre found from its margins and size, and the
                        // down vector is stored with y flipped so that it points up.
                        startDegree = mRelativeLayoutGroup.getRotation();
                        pivx = layoutParams.leftMargin + (getWidth() / 2);
                        pivy = layoutParams.topMargin + (getHeight() / 2);
                        mBaseX = (x - pivx);
                        mBaseY = (pivy - y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int thisY = pivy - y;
                        int thisX = x - pivx;
                        // The angle is start minus current in this y-up frame, which turns
                        // clockwise finger motion into a positive View rotation. Starting 100 px
                        // right of the pivot (angle 0) and moving to 100 px straight below it
                        // (angle -90) gives 90, a quarter turn clockwise added to startDegree.
                        int degrees = (int) (Math.toDegrees(Math.atan2(mBaseY, mBaseX)) - Math.toDegrees(Math.atan2(thisY, thisX)));

                        mRelativeLayoutGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // The remainder keeps the value strictly between -360 and 360; a negative
                        // angle is not folded to a positive one.
                        mRelativeLayoutGroup.setRotation((startDegree + degrees) % 360f);
                        break;

                }
                mRelativeLayoutGroup.invalidate();
                return true;
            }
        });


        mButtonRemove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                removeImageSticker();
            }
        });
    }

    public void removeImageSticker() {

        if (!isFree) {
            mRelativeLayoutBackground = (RelativeLayout) getParent();
            // The parent's click handling runs before the sticker is detached from it.
            mRelativeLayoutBackground.performClick();
            mRelativeLayoutBackground.removeView(mRelativeLayoutGroup);
        }

    }

    private int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public void setLocation() {
        //choice a reasonable location in background_layout
        mRelativeLayoutBackground = (RelativeLayout) getParent();
        LayoutParams maskparams = (LayoutParams) mRelativeLayoutGroup.getLayoutParams();
        // Margins are picked at random from 0 up to the parent size minus 400 on each axis. A 1000
        // by 800 parent gives a top margin below 400 and a left margin below 600, and a parent
        // under 400 px gives a negative range and so a negative margin.
        int rand_max_height = mRelativeLayoutBackground.getHeight() - 400;
        int rand_max_width = mRelativeLayoutBackground.getWidth() - 400;
        maskparams.topMargin = (int) (Math.random() * rand_max_height);
        maskparams.leftMargin = (int) (Math.random() * rand_max_width);
        mRelativeLayoutGroup.setLayoutParams(maskparams);
    }

    public void setImageId() {
        setId(View.generateViewId());

    }

    /**
     * Hides all nine buttons, while setEnabledAll shows only five and leaves the four axis buttons
     * as they are.
     */
    public void disableAll() {
        mBringToFront.setVisibility(GONE);
        mButtonRemove.setVisibility(GONE);
        mButtonRotate.setVisibility(GONE);
        mButtonScale.setVisibility(GONE);
        mButtonRound.setVisibility(GONE);
        mButtonXLeft.setVisibility(GONE);
        mButtonXRight.setVisibility(GONE);
        mButtonYTop.setVisibility(GONE);
        mButtonYBottom.setVisibility(GONE);
        enableAll = false;
    }

    public void setEnabledAll(Boolean aBoolean) {
        enableAll = aBoolean;
        mBringToFront.setVisibility(VISIBLE);
        mButtonRemove.setVisibility(VISIBLE);
        mButtonRotate.setVisibility(VISIBLE);
        mButtonScale.setVisibility(VISIBLE);
        mButtonRound.setVisibility(VISIBLE);
    }

    /**
     * Returns null until disableAll or setEnabledAll has run, since the field is a Boolean object.
     */
    public Boolean getEnableAll() {
        return enableAll;
    }

    public int getColor() {
        return imgColor;
    }

    public void setColor(int aColorFilter) {
        try {

            // MULTIPLY tints the image by the colour; the stored colour changes only if the filter
            // call returns normally, and any exception is dropped.
            mImagView.setColorFilter(aColorFilter, PorterDuff.Mode.MULTIPLY);
            imgColor = aColorFilter;
        } catch (Exception e) {
        }

    }

    public void setImage(Bitmap bitmap) {
        // Only the first non-null bitmap is kept, and later bitmaps are ignored until resetImage
        // sets originalBitmap back to null.
        if (originalBitmap == null && bitmap != null) {
            originalBitmap = bitmap;
            shadowBitmap = shadowImage(bitmap);
        }
        // A sticker whose image came from a path has no bitmap here and keeps the image it shows.
        if (originalBitmap != null && isShadow) {
            mImagView.setImageBitmap(shadowBitmap);
        } else if (originalBitmap != null) {
            mImagView.setImageBitmap(originalBitmap);
        }
        // Every call reapplies the stored opacity and restarts the zoom animation on the holder,
        // so showShadow and adjustOpacity, which pass originalBitmap back in, re-render through
        // this path.
        mImagView.setAlpha(mOpacity);
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.zoom);
        mLogoBackHolder.startAnimation(animation);
    }

    public void setLogoAsBackground(Drawable drawable) {
        mImagView.setImageDrawable(drawable);
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.zoom);
        mLogoBackHolder.startAnimation(animation);
    }


    public void setFree(boolean free) {
        this.isFree = free;
    }

    public void showShadow(boolean aShadow) {
        this.isShadow = aShadow;
        setImage(originalBitmap);
    }

    public Bitmap shadowImage(Bitmap bitmap) {

        // The result has the source's size. extractAlpha returns the alpha mask and writes its
        // position relative to the source into shadowOffset, and drawing that mask with the paint
        // fills its shape with solid grey 0xFF555555, giving the image's outline in one grey.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result);

        int[] shadowOffset = new int[2];

        Bitmap alpha = bitmap.extractAlpha(new Paint(), shadowOffset);

        Paint shadowPaint = new Paint();
        shadowPaint.setColor(0xFF555555);

        Bitmap temp = Bitmap.createScaledBitmap(alpha, alpha.getWidth(), alpha.getHeight(), false);
        tempCanvas.drawBitmap(temp, shadowOffset[0], shadowOffset[1], shadowPaint);

        // The mask is recycled once it has been drawn; the grey result is what setImage shows when
        // isShadow is true.
        alpha.recycle();

        return result;
    }

    /**
     * progress is used directly as a view alpha, so it is expected to lie in 0 to 1.
     */
    public void adjustOpacity(float progress) {
        this.mOpacity = progress;
        setImage(originalBitmap);

    }

    @Override
    public void setAlpha(float alpha) {
        // Changing the sticker's alpha also sets the same alpha on its parent, fading everything
        // in that parent; with no parent only the sticker changes.
        super.setAlpha(alpha);
        mRelativeLayoutBackground = (RelativeLayout) getParent();
        if (mRelativeLayoutBackground != null) {
            mRelativeLayoutBackground.setAlpha(alpha);
        }
    }

    public void restMyImageParams() {
        // Each axis gets its stored angle in both of its arguments, and a 1 ms animation with
        // fillAfter keeps the image held at that transform once the animation ends.
        Rotate3dAnimation anim = new Rotate3dAnimation(getxRotate(), getxRotate(), getyRotate(), getyRotate(), getzRotate(), getzRotate());
        anim.setFillAfter(true);
        anim.setDuration(1);
        mImagView.startAnimation(anim);
    }

    public int getxRotate() {
        return xRotate;
    }

    /**
     * The new angle is applied before it is stored, the other two axes come from their getters,
     * and the y and z setters below follow the same pattern.
     */
    public void setxRotate(int rotate) {
        Rotate3dAnimation anim = new Rotate3dAnimation(rotate, rotate, getyRotate(), getyRotate(), getzRotate(), getzRotate());
        anim.setFillAfter(true);
        anim.setDuration(1);
        mImagView.startAnimation(anim);
        this.xRotate = rotate;
    }

    public int getyRotate() {
        return yRotate;
    }

    public void setyRotate(int rotate) {
        Rotate3dAnimation anim = new Rotate3dAnimation(getxRotate(), getxRotate(), rotate, rotate, getzRotate(), getzRotate());
        anim.setFillAfter(true);
        anim.setDuration(1);
        mImagView.startAnimation(anim);
        this.yRotate = rotate;
    }

    public int getzRotate() {
        return zRotate;
    }

    public void setzRotate(int rotate) {
        Rotate3dAnimation anim = new Rotate3dAnimation(getxRotate(), getxRotate(), getyRotate(), getyRotate(), rotate, rotate);
        anim.setFillAfter(true);
        anim.setDuration(1);
        mImagView.startAnimation(anim);
        this.zRotate = rotate;
    }

    public void resetImage() {
        originalBitmap = null;
        // Clearing originalBitmap lets the next setImage accept a new bitmap and build a new
        // shadow; the long click then fires the group's long-click handling.
        mRelativeLayoutGroup.performLongClick();
    }

    public void changeImageView(String imagePath) {

        Ultils.loadImageByURL(mActivity, imagePath, mImagView);

    }

    public void setOnDoubleTapListener(DoubleTapListener listener) {
        mDoubleTaplistener = listener;
    }

    public float getmOpacity() {
        // Reads the image view's alpha rather than mOpacity, so the result also reflects any
        // direct change to that view.
        return mImagView.getAlpha();
    }

    public void setAlphaProg(int alpha) {
        this.alphaProg = alpha;
        opecitySticker(alpha);
    }

    public void opecitySticker(int aAlpha) {
        try {
            // aAlpha is on a 0 to 255 scale, e.g. 128 gives an alpha of about 0.502, and it is set
            // on the holder rather than on the image view; any exception is dropped.
            mLogoBackHolder.setAlpha(aAlpha / 255.0F);
            imgAlpha = aAlpha;
        } catch (Exception e) {
        }
    }

    public void flipImageVertical() {
        // Odd counts animate from 0 to 180 degrees about the x axis and even counts animate back,
        // each over 350 ms, so the first call turns the image upside down.
        vFlipCount++;

        if (vFlipCount % 2 == 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mImagView, "rotationX", 180f, 0f);
            animator.setDuration(350);
            animator.start();
        }
        if (vFlipCount % 2 == 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mImagView, "rotationX", 0f, 180f);
            animator.setDuration(350);
            animator.start();
        }
    }

    public void flipImageHorizontal() {
        // The same parity scheme about the y axis, so the first call mirrors the image left to
        // right.
        hFlipCount++;

        if (hFlipCount % 2 == 0) {
            ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(mImagView, "rotationY", 180, 0);
            flipAnimator.setDuration(350);
            flipAnimator.start();
        }
        if (hFlipCount % 2 == 1) {
            ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(mImagView, "rotationY", 0, 180);
            flipAnimator.setDuration(350);
            flipAnimator.start();
        }
    }

    public void loadImageFomGallery(Drawable image) {
        // Glide loads into the same ImageView as mImagView and leaves originalBitmap alone, so a
        // later setImage call with a cached bitmap shows that bitmap again.
        Glide.with(getContext()).load(image).into(mLogoMaskImage);
    }

    public void bringStickerToFront() {
        bringToFront();
    }

    public void setImageVisibility() {
        // The first call hides the image with INVISIBLE, and the next call shows it again.
        iCounter++;
        if (iCounter % 2 == 1) {
            mImagView.setVisibility(INVISIBLE);
        }
        if (iCounter % 2 == 0) {
            mImagView.setVisibility(VISIBLE);
        }

    }

    /**
     * Lets the owner react when the image is double-tapped, after the option panels have been
     * switched.
     */
    public interface DoubleTapListener {
        void onDoubleTap();
    }

}
