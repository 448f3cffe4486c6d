package com.free.video.downloader.download.free.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AnimFab extends FabBaseView {
    private int replayCount = 0;
    private AnimationDrawable frameAnimation;
    // Replays the animation, scheduling another run until it has played five times
    private Runnable replayRunnable = new Runnable() {
        @Override
        public final void run() {
            // replayCount is incremented before the test: starting from 0, the runnable fires five
            // times, and the fifth call (replayCount 5) plays without scheduling another.
            expand(++replayCount < 5);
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
        removeCallbacks(replayRunnable);
        frameAnimation.selectDrawable(0);
        frameAnimation.stop();
        replayCount = 0;
    }

    public final void expand(boolean replayAgain) {
        // A disabled view neither plays nor schedules, so the replay chain ends and replayCount
        // keeps its value.
        if (!isEnabled()) {
            return;
        }
        frameAnimation.selectDrawable(0);
        // AnimationDrawable.start does nothing while running, so stopping first forces a restart
        // from frame 0.
        frameAnimation.stop();
        frameAnimation.start();

        if (replayAgain) {
            postDelayed(replayRunnable, 625);
        }
    }
}
