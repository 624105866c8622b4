/*
 * Robolectric tests of two separate pieces. The first is the update checker's network helper,
 * driven through a shadowed ConnectivityManager and the shadow log. The second is the five
 * zoom-out animators, each run to its end on a laid-out view while the main looper's clock moves
 * past the animation's duration. The run helper builds a fresh parent and view for every animator,
 * so no view state carries over from one assertion to the next.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.obvafen.updatechecker.utils.Network;
import com.selberio.mobilerepair.animation.library.BaseViewAnimator;
import com.selberio.mobilerepair.animation.library.zooming_exits.ZoomOutAnimator;
import com.selberio.mobilerepair.animation.library.zooming_exits.ZoomOutDownAnimator;
import com.selberio.mobilerepair.animation.library.zooming_exits.ZoomOutLeftAnimator;
import com.selberio.mobilerepair.animation.library.zooming_exits.ZoomOutRightAnimator;
import com.selberio.mobilerepair.animation.library.zooming_exits.ZoomOutUpAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** Jobs 10 and 11: the update checker's connection check, and the zoom-out animations. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorAndNetworkTest {

    @Test
    public void connectionIsAvailableOnlyWithAConnectedActiveNetwork() {
        ConnectivityManager connectivity = Host.app().getSystemService(ConnectivityManager.class);
        // A WiFi network info in the CONNECTED state is made the active one, so isAvailable must
        // report true.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Network.isAvailable(Host.app()));
        // With no active network at all, isAvailable must report false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Network.isAvailable(Host.app()));

        // The message is logged under the UpdateChecker tag, and get(0) expects it to be the first
        // log with that tag in this test.
        Network.logConnectionError();
        assertEquals("Cannot connect to the Internet!", ShadowLog.getLogsForTag("UpdateChecker").get(0).msg);
    }

    /** Runs an animator on a 200 x 100 view at (100, 200) in a 1000 x 800 parent, to its end. */
    private static View run(BaseViewAnimator animator) {
        FrameLayout parent = new FrameLayout(Host.app());
        View view = new View(Host.app());
        parent.addView(view);
        parent.layout(0, 0, 1000, 800);
        view.layout(100, 200, 300, 300);
        animator.animate(view, 500);
        // 600 ms of looper time is more than the 500 ms duration, so the animator has reached its
        // final values before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Every zoom-out ends fully transparent, so this shared check lets each caller assert only
        // scale and translation.
        assertEquals(0f, view.getAlpha(), 0.001f);
        return view;
    }

    @Test
    public void eachZoomOutEndsFadedShrunkAndMovedItsWay() {
        View zoomOut = run(new ZoomOutAnimator());
        assertEquals(0f, zoomOut.getScaleX(), 0.001f);
        assertEquals(0f, zoomOut.getScaleY(), 0.001f);

        // Down to the parent's bottom, up above its top, left past its left, right past its right.
        View down = run(new ZoomOutDownAnimator());
        assertEquals(0.1f, down.getScaleX(), 0.001f);
        // The view's top is at 200 in an 800-high parent, and 800 - 200 = 600 moves that top down
        // to the parent's bottom edge.
        assertEquals(600f, down.getTranslationY(), 0.001f);
        // The value -300 is the view's top of 200 plus its height of 100, so its bottom edge ends
        // at the parent's top.
        assertEquals(-300f, run(new ZoomOutUpAnimator()).getTranslationY(), 0.001f);
        // The value -300 is the view's left of 100 plus its width of 200, so its right edge ends
        // at the parent's left.
        assertEquals(-300f, run(new ZoomOutLeftAnimator()).getTranslationX(), 0.001f);
        View right = run(new ZoomOutRightAnimator());
        assertEquals(0.1f, right.getScaleY(), 0.001f);
        // A shift of the parent's full width of 1000 puts the view's left edge at 1100, past the
        // right side at 1000.
        assertEquals(1000f, right.getTranslationX(), 0.001f);
    }
}
