package com.free.video.downloader.download.free.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AnimFab extends FabBaseView {
    private int frameIndex = 0;
    private AnimationDrawable frameAnimation;
    // Replays the animation, scheduling another run until it has played five times
    private Runnable frameRunnable = new Runnable() {
        @Override
        public final void run() {
            // frameIndex is incremented before the test: starting from 0, the runnable fires five
            // times, and the fifth call (frameIndex 5) plays without scheduling another.
            expand(++frameIndex < 5);
        }
    };

    public AnimFab(Context context) {
        super(context);
        loadFrames();
    }

    public AnimFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFrames();
    }

    public AnimFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFrames();
    }

    private void loadFrames() {
        frameAnimation = new AnimationDrawable();
        for (int i = 0; i < 25; i++) {
            // getIdentifier returns 0 for a missing name, so absent img_fab_N drawables are
            // skipped and the animation may hold fewer than 25 frames.
            int id = getResources().getIdentifier("img_fab_" + i, "drawable",
                    getContext().getPackageName());
            if (id > 0) {
                Drawable bitmapDrawable = getResources().getDrawable(id);
                // 25 frames at 25 ms each gives 625 ms, the delay used for the next replay.
                frameAnimation.addFrame(bitmapDrawable, 25);
            }
        }
        frameAnimation.setOneShot(true);
        setImageDrawable(frameAnimation);
    }

    public final void reset() {
        // Removing the pending runnable stops further replays before the count is zeroed.
        removeCallbacks(frameRunnable);
        frameAnimation.selectDrawable(0);
        frameAnimation.stop();
        frameIndex = 0;
    }

    public final void expand(boolean showNext) {
        // A disabled view neither plays nor schedules, so the replay chain ends and frameIndex
        // keeps its value.
        if (!isEnabled()) {
            return;
        }
        frameAnimation.selectDrawable(0);
        // AnimationDrawable.start does nothing while running, so stopping first forces a restart
        // from frame 0.
        frameAnimation.stop();
        frameAnimation.start();

        if (showNext) {
            postDelayed(frameRunnable, 625);
        }
    }
}
