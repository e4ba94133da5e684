/*
 * launch creates a new EmojiAnimationFrame, prepares it with the current provider and queues it.
 * onDraw advances every queued frame to the same uptime clock, drops the frames that have stopped,
 * draws the rest, and asks for another draw while any frames remain. Overlapping launches each run
 * as separate frames.
 */
package com.brameno.mdyjh.ui.superlike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Transparent layer over the screen that plays like bursts: launch(x, y) throws images from that
 * point, in this view's coordinates.
 */
public class SuperLikeLayout extends View {

    private final List<AnimationFrame> mFrames = new ArrayList<>();
    private BitmapProvider.Provider mProvider;

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProvider(BitmapProvider.Provider provider) {
        mProvider = provider;
    }

    public void launch(int x, int y) {
        AnimationFrame frame = new EmojiAnimationFrame();
        // setProvider must come before launch, because prepare asks the provider for each image.
        frame.prepare(x, y, mProvider);
        mFrames.add(frame);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<AnimationFrame> it = mFrames.iterator();
        while (it.hasNext()) {
            AnimationFrame frame = it.next();
            List<Element> elements = frame.nextFrame(now);
            // A frame that has reached its end reports not running, so it is removed here before
            // anything of it is drawn.
            if (!frame.isRunning()) {
                it.remove();
                continue;
            }
            for (Element element : elements) {
                Bitmap bitmap = element.getBitmap();
                // Subtracting half the bitmap's size centers each image on its computed point.
                canvas.drawBitmap(bitmap, element.getX() - bitmap.getWidth() / 2f,
                        element.getY() - bitmap.getHeight() / 2f, null);
            }
        }
        // Redraw requests stop once no frames remain, which ends the drawing loop until the next
        // launch.
        if (!mFrames.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
