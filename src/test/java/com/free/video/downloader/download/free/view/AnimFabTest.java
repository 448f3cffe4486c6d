/*
 * Robolectric tests for AnimFab's frame animation. They attach the view to a real activity, take
 * its AnimationDrawable, and step the main looper's clock to check when expand starts the
 * animation again. Each test stops the drawable itself before an expected restart, so any later
 * isRunning true can only come from a scheduled replay.
 */
package com.free.video.downloader.download.free.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimFabTest {
    private AnimFab fab;
    private AnimationDrawable frames;
    private long start;

    @Before
    public void attachFab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fab = new AnimFab(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(fab);
        // Idling lets attachment finish before the drawable and the start time are read.
        shadowOf(Looper.getMainLooper()).idle();
        frames = (AnimationDrawable) fab.getDrawable();
        // The start time is taken after attachment, so every mark is measured from the same point.
        start = SystemClock.uptimeMillis();
    }

    /** Runs the main looper until ms after the start and tells whether the animation plays then. */
    private boolean playingAt(long ms) {
        // Advances by the gap from now to start plus ms, so marks must be asked in rising order to
        // keep the gap positive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
        return frames.isRunning();
    }

    @Test
    public void expandPlaysThenReplaysFiveTimes() {
        assertEquals(25, frames.getNumberOfFrames());
        fab.expand(true);
        assertTrue(frames.isRunning());
        // Stopped before each 625 ms mark, the animation runs again just after it for replays 1 to 5 only.
        for (int replay = 1; replay <= 6; replay++) {
            // Replay 6 checks 3740 and 3760 ms and expects both stopped, so expand(true) schedules
            // exactly five restarts.
            frames.stop();
            assertFalse(playingAt(625 * replay - 10));
            assertEquals(replay <= 5, playingAt(625 * replay + 10));
        }
    }

    @Test
    public void playOnceResetAndDisabledDoNotReplay() {
        // expand(false) plays once: stopped by hand, it is not running at 635 ms.
        fab.expand(false);
        assertTrue(frames.isRunning());
        frames.stop();
        assertFalse(playingAt(625 + 10));

        fab.expand(true);
        // reset stops the drawable and cancels the pending replays, checked past the second mark,
        // at 1270 ms.
        fab.reset();
        assertFalse(frames.isRunning());
        assertFalse(playingAt(2 * 625 + 20));

        // A disabled fab ignores expand: it does not start, and nothing runs at 1905 ms.
        fab.setEnabled(false);
        fab.expand(true);
        assertFalse(frames.isRunning());
        assertFalse(playingAt(3 * 625 + 30));
    }
}
