/*
 * Drives AppActivity through Robolectric's lifecycle and checks what it shows and starts. After
 * resume the launch image must be visible and the obb extraction marked complete. TapDB must log
 * an init first and a stop last. SplashView.removeLaunchImage must hide the image only on its
 * first call.
 */
package org.cocos2dx.lua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cocos2dx.downloader.ObbHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The README's start command runs this class: AppActivity through create, start and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Finds the launch image by position, as the first child of the content view's first child, so
     * any change in how AppActivity nests its views breaks these casts.
     */
    private static ImageView launchImage(AppActivity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        return (ImageView) ((FrameLayout) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startShowsLaunchImageAndHandsOnTheLifecycle() {
        TestGame.reset();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        assertEquals(View.VISIBLE, launchImage(app.get()).getVisibility());
        assertEquals(1, ObbHelper.isExtractCcomplete());
        assertTrue(TestGame.logs("TapDB").get(0).startsWith("init app=sample-tapdb-id"));
        app.pause().stop();
        assertTrue(TestGame.logs("TapDB").get(TestGame.logs("TapDB").size() - 1).startsWith("stop"));
    }

    @Test
    public void removeLaunchImageFadesItOutOnce() {
        AppActivity activity = TestGame.start();
        ImageView image = launchImage(activity);
        SplashView.removeLaunchImage();
        // Advancing the looper clock by a second lets any posted fade run to its end before
        // visibility is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, image.getVisibility());
        // Showing the image again and calling a second time checks that a repeated call leaves it
        // untouched.
        image.setVisibility(View.VISIBLE);
        SplashView.removeLaunchImage();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
