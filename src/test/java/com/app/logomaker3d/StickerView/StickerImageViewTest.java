/*
 * Drives the sticker that MainActivity adds to its holder, both through synthetic touch events and
 * through direct calls. The checks cover layout params, handle visibility, rotation, drawn pixels
 * and the drawables Glide loads. setUp builds a fresh activity for each test and drains the main
 * looper before the test starts. Image checks wait through awaitImage, which polls until Glide's
 * result is shown. Turn checks read the angles back through the RecordingCamera shadow, since
 * plain Robolectric records none.
 */
package com.app.logomaker3d.StickerView;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.logomaker3d.MainActivity;
import com.app.logomaker3d.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Predicate;

/** The sticker's features, run on the sticker that MainActivity puts in its holder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerImageViewTest {
    /**
     * Handles that a touch on the image makes visible and that disableAll hides again.
     */
    private static final int[] HANDLES = {R.id.close, R.id.rotate, R.id.zoom, R.id.outring, R.id.btn_bringToFront};
    /**
     * Turn handles, which stay gone after a touch on the image and after disableAll.
     */
    private static final int[] TURN_HANDLES = {R.id.btn_xLeft, R.id.btn_xRight, R.id.btn_Ytop, R.id.btn_Ybottom};

    /**
     * Rebuilt by setUp before each test: sticker is the holder's first child, the one MainActivity
     * adds, and image is its art view.
     */
    private MainActivity activity;
    private RelativeLayout holder;
    private StickerImageView sticker;
    private ImageView image;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        holder = activity.findViewById(R.id.mainStickerLay);
        sticker = (StickerImageView) holder.getChildAt(0);
        image = sticker.findViewById(R.id.imageview_art);
        // Drains work already posted to the main looper, so each test starts from a settled screen
        // rather than racing it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newStickerIsHalfTheScreenWideWithItsPathLoaded() throws Exception {
        // The 40x20 shape of this file is what the later wider-than-tall check looks for.
        StickerImageView made = new StickerImageView(activity, png("wide.png", 40, 20));
        holder.addView(made);
        // The expected size is square, half the display width both ways, whatever the image's
        // shape.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, made.getLayoutParams().width);
        assertEquals(half, made.getLayoutParams().height);
        image = made.findViewById(R.id.imageview_art);
        awaitImage(image, d -> d.getIntrinsicWidth() > d.getIntrinsicHeight());
    }

    @Test
    public void changeImageViewShowsTheNewFile() throws Exception {
        // A 20x40 file, so a taller-than-wide drawable shows the new path replaced the logo.
        sticker.changeImageView(png("tall.png", 20, 40));
        awaitImage(image, d -> d.getIntrinsicHeight() > d.getIntrinsicWidth());
    }

    @Test
    public void dragShowsTheHandlesAndMovesTheMarginsWithTheFinger() {
        // Handles start hidden and only the touch reveals them.
        assertHandles(HANDLES, View.GONE);
        touch(image, ACTION_DOWN, 50, 50, 0);
        assertHandles(HANDLES, View.VISIBLE);
        assertHandles(TURN_HANDLES, View.GONE);
        // A move of (30, 40) from the DOWN point at (50, 50) shifts margins that start at zero by
        // the same amounts.
        touch(image, ACTION_MOVE, 80, 90, 10);
        assertEquals(30, params().leftMargin);
        assertEquals(40, params().topMargin);
    }

    @Test
    public void dragKeepsAMarginThatWouldReachItsBound() {
        // Bounds the test expects. For a holder 900 wide, maxLeft = 900 - 100 - 1 = 799, and
        // minLeft goes negative by ten ninths of the sticker width, less one. Tops work the same
        // way with heights.
        int maxLeft = holder.getWidth() - holder.getWidth() / 9 - 1;
        int maxTop = holder.getHeight() - holder.getHeight() / 9 - 1;
        int minLeft = -(sticker.getWidth() * 10 / 9) + 1;
        int minTop = -(sticker.getHeight() * 10 / 9) + 1;
        touch(image, ACTION_DOWN, 0, 0, 0);
        // Margins follow the finger from a DOWN at (0, 0), so each raw position asks for that
        // margin. This move lands on the bound and is kept; the next, one pixel past, is refused.
        touch(image, ACTION_MOVE, maxLeft, maxTop, 10);
        touch(image, ACTION_MOVE, maxLeft + 1, maxTop + 1, 20);
        assertEquals(maxLeft, params().leftMargin);
        assertEquals(maxTop, params().topMargin);
        // The same check on the low side, moving from the high bound down to the low one.
        touch(image, ACTION_MOVE, minLeft, minTop, 30);
        touch(image, ACTION_MOVE, minLeft - 1, minTop - 1, 40);
        assertEquals(minLeft, params().leftMargin);
        assertEquals(minTop, params().topMargin);
    }

    @Test
    public void doubleTapShowsOnlyTheLogoPanelAndTellsTheListener() {
        // An array so the lambda can count its calls.
        int[] told = {0};
        sticker.setOnDoubleTapListener(() -> told[0]++);
        // Hidden first, so the double tap must bring the logo panel back.
        activity.findViewById(R.id.main_logos_options).setVisibility(View.GONE);
        // Two DOWN/UP pairs at one point; the second DOWN comes 150 ms after the first and 100 ms
        // after the first UP.
        touch(image, ACTION_DOWN, 60, 60, 1000);
        touch(image, ACTION_UP, 60, 60, 1050);
        touch(image, ACTION_DOWN, 60, 60, 1150);
        touch(image, ACTION_UP, 60, 60, 1200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_logos_options).getVisibility());
        for (int id : new int[]{R.id.main_shapes_options, R.id.main_text_options, R.id.main_bg_options}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // The listener fires once for the one double tap.
        assertEquals(1, told[0]);
    }

    @Test
    public void zoomHandleResizesTheStickerNeverTo150OrLess() {
        View zoom = sticker.findViewById(R.id.zoom);
        // The sticker is square at this point, so its width is the base for the height too.
        int base = sticker.getWidth();
        touch(zoom, ACTION_DOWN, 200, 200, 0);
        // A (100, 100) move from the DOWN point grows both sides by more than 90.
        touch(zoom, ACTION_MOVE, 300, 300, 10);
        assertTrue(params().width > base + 90 && params().height > base + 90);
        // Moving back to 5 px short of the DOWN point leaves the sticker smaller than at the start
        // but still above 150.
        touch(zoom, ACTION_MOVE, 195, 195, 20);
        int width = params().width, height = params().height;
        assertTrue(width < base && width > 150);
        assertTrue(height < base && height > 150);
        // A shrink that would take a side to 150 or less is refused whole: both sides keep the
        // last size.
        touch(zoom, ACTION_MOVE, 100, 100, 30);
        assertEquals(width, params().width);
        assertEquals(height, params().height);
        // A drag straight down grows the height alone.
        shadowOf(Looper.getMainLooper()).idle();
        // A new DOWN at the same point starts a fresh drag from the current size.
        touch(zoom, ACTION_DOWN, 200, 200, 40);
        touch(zoom, ACTION_MOVE, 200, 300, 50);
        assertEquals(width, params().width);
        assertEquals(height + 100, params().height);
        // On a sticker turned -45 degrees, 100 px to the right is 70 px along each of its sides.
        shadowOf(Looper.getMainLooper()).idle();
        // 100 * cos 45° is about 70.7, which the expected sizes take as 70.
        sticker.setRotation(-45);
        // The base is read again because the steps above changed the size.
        width = sticker.getWidth();
        height = sticker.getHeight();
        touch(zoom, ACTION_DOWN, 200, 200, 60);
        touch(zoom, ACTION_MOVE, 300, 200, 70);
        assertEquals(width + 70, params().width);
        assertEquals(height + 70, params().height);
    }

    @Test
    public void rotateHandleTurnsTheStickerByTheAngleAroundItsCentre() {
        View rotate = sticker.findViewById(R.id.rotate);
        int[] origin = new int[2];
        holder.getLocationOnScreen(origin);
        // The sticker's centre on screen, from the holder's screen position plus half the sticker
        // size, which assumes zero margins. Integer division drops an odd half pixel.
        float centreX = origin[0] + sticker.getWidth() / 2;
        float centreY = origin[1] + sticker.getHeight() / 2;
        // The finger goes from 100 px right of the centre to 100 px below it. Screen y grows
        // downward, so the angle about the centre goes from 0 to 90 degrees.
        touch(rotate, ACTION_DOWN, centreX + 100, centreY, 0);
        touch(rotate, ACTION_MOVE, centreX, centreY + 100, 10);
        assertEquals(90f, sticker.getRotation(), 0f);
    }

    @Test
    public void closeHandleRemovesTheSticker() {
        sticker.findViewById(R.id.close).performClick();
        // indexOfChild gives -1 once the sticker is no longer a child of the holder.
        assertEquals(-1, holder.indexOfChild(sticker));
    }

    @Test
    public void bringToFrontMakesTheStickerTheLastChild() throws Exception {
        // Added after the first sticker, this one is the last child until the button is clicked.
        StickerImageView other = new StickerImageView(activity, png("other.png", 10, 10));
        holder.addView(other);
        sticker.findViewById(R.id.btn_bringToFront).performClick();
        assertSame(sticker, holder.getChildAt(holder.getChildCount() - 1));
        // Calling bringStickerToFront directly has the same effect as the button click.
        other.bringStickerToFront();
        assertSame(other, holder.getChildAt(holder.getChildCount() - 1));
    }

    @Test
    public void freeStickerIgnoresDragResizeRotateAndRemoval() {
        // Every gesture below would change a sticker that is not free. The asserts check that it
        // did not move, grow, turn or leave the holder.
        sticker.setFree(true);
        int base = sticker.getWidth();
        touch(image, ACTION_DOWN, 10, 10, 0);
        touch(image, ACTION_MOVE, 60, 60, 10);
        View zoom = sticker.findViewById(R.id.zoom);
        touch(zoom, ACTION_DOWN, 200, 200, 20);
        touch(zoom, ACTION_MOVE, 300, 300, 30);
        View rotate = sticker.findViewById(R.id.rotate);
        touch(rotate, ACTION_DOWN, 300, 100, 40);
        touch(rotate, ACTION_MOVE, 100, 300, 50);
        sticker.removeImageSticker();
        assertEquals(0, params().leftMargin);
        assertEquals(0, params().topMargin);
        assertEquals(base, params().width);
        assertEquals(0f, sticker.getRotation(), 0f);
        assertSame(holder, sticker.getParent());
    }

    @Test
    @Config(qualifiers = "w800dp-h1200dp")
    public void setLocationPlacesTheMarginsInsideTheParentLess400() {
        // With a w800dp-h1200dp screen, each margin must fall in [0, holder size - 400).
        sticker.setLocation();
        assertTrue(params().leftMargin >= 0 && params().leftMargin < holder.getWidth() - 400);
        assertTrue(params().topMargin >= 0 && params().topMargin < holder.getHeight() - 400);
    }

    @Test
    public void setImageIdGivesAFreshViewId() {
        // Two calls in a row must give two different ids, neither of them NO_ID.
        sticker.setImageId();
        int first = sticker.getId();
        sticker.setImageId();
        assertNotEquals(View.NO_ID, first);
        assertNotEquals(first, sticker.getId());
    }

    @Test
    public void disableAllHidesTheHandlesAndSetEnabledAllShowsThem() {
        // getEnableAll reads back the last setEnabledAll or disableAll; disableAll also hides the
        // turn handles.
        sticker.setEnabledAll(true);
        assertHandles(HANDLES, View.VISIBLE);
        assertTrue(sticker.getEnableAll());
        sticker.disableAll();
        assertHandles(HANDLES, View.GONE);
        assertHandles(TURN_HANDLES, View.GONE);
        assertFalse(sticker.getEnableAll());
    }

    @Test
    public void setColorMultipliesTheImageByTheColour() {
        // A mid-grey 10x10 bitmap, 0x80 in each channel.
        sticker.setImage(solid(0xFF808080));
        sticker.setColor(Color.RED);
        assertEquals(Color.RED, sticker.getColor());
        // Draws the image view as shown, so any colour effect the view applies is in the pixels
        // read.
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        int pixel = drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // Grey times red keeps red at about 0x80 (0x80 * 0xFF / 0xFF) and sends green to 0; the
        // delta of 1 allows for rounding.
        assertEquals(0x80, Color.red(pixel), 1);
        assertEquals(0, Color.green(pixel));
    }

    @Test
    public void setImageKeepsTheFirstBitmapAndShowsItsShadow() {
        Bitmap first = solid(Color.RED);
        // One transparent pixel, so the shadow check can show that transparency is kept.
        first.setPixel(9, 9, Color.TRANSPARENT);
        sticker.setImage(first);
        assertSame(first, shownBitmap());
        // Setting the image also starts a scale animation on mLogoBackHolder.
        assertTrue(sticker.mLogoBackHolder.getAnimation() instanceof ScaleAnimation);
        Bitmap second = solid(Color.BLUE);
        // A second setImage is ignored while the first bitmap is held; only after resetImage does
        // a new bitmap replace it.
        sticker.setImage(second);
        assertSame(first, shownBitmap());
        // With the shadow on, opaque pixels show as 0xFF555555 and the transparent one stays
        // transparent.
        sticker.showShadow(true);
        assertEquals(0xFF555555, shownBitmap().getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, shownBitmap().getPixel(9, 9));
        sticker.showShadow(false);
        sticker.resetImage();
        sticker.setImage(second);
        assertSame(second, shownBitmap());
    }

    @Test
    public void opacityFollowsTheImageTheHolderAndTheParent() throws Exception {
        // Waits for the logo first, so the drawable compared below is the loaded one.
        awaitImage(image, d -> true);
        Drawable loaded = image.getDrawable();
        // With the shadow on, adjustOpacity keeps the same drawable and still records 0.5.
        sticker.showShadow(true);
        sticker.adjustOpacity(0.5f);
        assertSame(loaded, image.getDrawable());
        assertEquals(0.5f, sticker.getmOpacity(), 0f);
        sticker.showShadow(false);
        StickerImageView loose = new StickerImageView(activity, png("loose.png", 10, 10));
        // A sticker with no parent still takes the alpha itself; one in a holder sets it on the
        // holder as well, as the last asserts check.
        loose.setAlpha(0.3f);
        assertEquals(0.3f, loose.getAlpha(), 0f);
        sticker.setImage(solid(Color.RED));
        sticker.adjustOpacity(0.5f);
        assertEquals(0.5f, sticker.getmOpacity(), 0f);
        // Progress values are out of 255: 51 / 255 = 0.2 and 102 / 255 = 0.4 become the holder
        // alpha.
        sticker.setAlphaProg(51);
        assertEquals(0.2f, sticker.mLogoBackHolder.getAlpha(), 1e-6f);
        sticker.opecitySticker(102);
        assertEquals(0.4f, sticker.mLogoBackHolder.getAlpha(), 1e-6f);
        sticker.setAlpha(0.3f);
        assertEquals(0.3f, sticker.getAlpha(), 0f);
        assertEquals(0.3f, holder.getAlpha(), 0f);
    }

    @Test
    public void setLogoAsBackgroundShowsTheDrawableWithTheZoom() {
        // A plain colour drawable, compared by identity to show it is used as given.
        Drawable logo = new ColorDrawable(Color.BLUE);
        sticker.setLogoAsBackground(logo);
        assertSame(logo, image.getDrawable());
        assertTrue(sticker.mLogoBackHolder.getAnimation() instanceof ScaleAnimation);
    }

    @Test
    public void galleryImageShowsOnTheSticker() throws Exception {
        // An in-memory 40x20 bitmap; the check passes only once a wider-than-tall drawable is
        // shown.
        sticker.loadImageFomGallery(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        awaitImage(image, d -> d.getIntrinsicWidth() > d.getIntrinsicHeight());
    }

    @Test
    @Config(shadows = RecordingCamera.class)
    public void turnSetterTurnsTheImageAndRestReappliesIt() {
        // setzRotate leaves a Rotate3dAnimation on the image turning x and y by 0 and z by 30.
        sticker.setzRotate(30);
        assertTurnedBy(0, 0, 30);
        // Once the animation is cleared, restMyImageParams puts the same turn back.
        image.clearAnimation();
        sticker.restMyImageParams();
        assertTurnedBy(0, 0, 30);
    }

    @Test
    @Config(shadows = RecordingCamera.class)
    public void eachTurnSetterKeepsTheOtherTwoAngles() {
        // Each setter keeps the angles set before it: x and y carry into the z turn, and a new x
        // replaces only x.
        sticker.setxRotate(10);
        sticker.setyRotate(20);
        assertTurnedBy(10, 20, 0);
        sticker.setzRotate(30);
        assertTurnedBy(10, 20, 30);
        sticker.setxRotate(40);
        assertTurnedBy(40, 20, 30);
    }

    @Test
    public void flipsTurnTo180OnOddCallsAndBackOnEvenCalls() {
        // One call each turns the image to 180 degrees about x and y; settle advances the looper
        // 400 ms so the turns can finish.
        sticker.flipImageVertical();
        sticker.flipImageHorizontal();
        settle();
        assertEquals(180f, image.getRotationX(), 0f);
        assertEquals(180f, image.getRotationY(), 0f);
        sticker.flipImageVertical();
        sticker.flipImageHorizontal();
        settle();
        assertEquals(0f, image.getRotationX(), 0f);
        assertEquals(0f, image.getRotationY(), 0f);
    }

    @Test
    public void setImageVisibilityHidesOnOddCallsAndShowsOnEvenCalls() {
        // Visibility toggles on each call, starting from visible.
        sticker.setImageVisibility();
        assertEquals(View.INVISIBLE, image.getVisibility());
        sticker.setImageVisibility();
        assertEquals(View.VISIBLE, image.getVisibility());
        sticker.setImageVisibility();
        assertEquals(View.INVISIBLE, image.getVisibility());
    }

    private RelativeLayout.LayoutParams params() {
        return (RelativeLayout.LayoutParams) sticker.getLayoutParams();
    }

    /**
     * Uses the given time as both the down time and the event time, and hands the event straight
     * to the view, so its raw and local positions both equal the point passed.
     */
    private static void touch(View view, int action, float rawX, float rawY, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, rawX, rawY, 0));
    }

    private void assertHandles(int[] ids, int visibility) {
        for (int id : ids) {
            assertEquals(visibility, sticker.findViewById(id).getVisibility());
        }
    }

    /**
     * Clears the recorded angles to NaN so a stale value cannot pass, then computes one frame of
     * the image's animation. The shadow keeps the last angle passed to each rotate call.
     */
    private void assertTurnedBy(float x, float y, float z) {
        Animation turn = image.getAnimation();
        assertTrue(turn instanceof Rotate3dAnimation);
        RecordingCamera.x = RecordingCamera.y = RecordingCamera.z = Float.NaN;
        turn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        assertEquals(x, RecordingCamera.x, 0f);
        assertEquals(y, RecordingCamera.y, 0f);
        assertEquals(z, RecordingCamera.z, 0f);
    }

    private Bitmap shownBitmap() {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static Bitmap solid(int color) {
        // A 10x10 ARGB bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private String png(String name, int width, int height) throws Exception {
        // Writes a blank PNG of the given size to the cache dir and returns its path, the form the
        // sticker constructor and changeImageView take.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Glide loads on background threads: idles the main looper until the image shown passes the check. */
    public static void awaitImage(ImageView image, Predicate<Drawable> shown) throws InterruptedException {
        // Gives up after 10 seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((image.getDrawable() == null || !shown.test(image.getDrawable())) && System.currentTimeMillis() < deadline) {
            // Idling runs Glide's callbacks posted to the main thread; the sleep gives its
            // background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Repeats the loop's check, so a timeout fails the test instead of returning quietly.
        assertTrue(image.getDrawable() != null && shown.test(image.getDrawable()));
    }
}
