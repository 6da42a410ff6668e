/*
 * Shows a launch image and later fades it out. The constructor stores the Activity and creates a
 * Handler on the calling thread; createLaunchImage builds an ImageView from the asset
 * splash/splash.png, using the bundled drawable when that asset can't be loaded, and returns it
 * for the caller to place. removeLaunchImage posts a 500 ms fade to that handler. The handler and
 * image are static, so construction must come first; removal before construction does nothing.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cq.games.R;

import java.io.IOException;
import java.io.InputStream;

public class SplashView {
    protected static Handler handler;

    private static SplashView splashView;
    private Activity mActivity = null;

    private static ImageView s_img;

    public SplashView(Activity activity) {

        mActivity = activity;

        splashView = this;

        // Bound to the Looper of the constructing thread; removeLaunchImage runs its fade there.
        handler = new Handler();
    }

    public ImageView createLaunchImage() {

        s_img = new ImageView(splashView.mActivity);
        Bitmap bitmap = getImageFromAssetsFile("splash/splash.png");
        // A null bitmap means the asset was missing or could not be decoded.
        if (bitmap == null) {
            s_img.setImageResource(R.drawable.splash);
        } else {
            s_img.setImageBitmap(bitmap);
        }

        // Fills the view while keeping the aspect ratio, cropping any overflow.
        s_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return s_img;
    }

    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = splashView.mActivity.getResources().getAssets();
        try {
            // An IOException leaves image null.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    public static void removeLaunchImage() {
        // Without a constructed SplashView there is no handler, and the call does nothing.
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (s_img != null) {
                        final ImageView f_img = s_img;
                        // The field is cleared before the fade starts, so later calls find null
                        // and do nothing; f_img keeps the view for the listener.
                        s_img = null;
                        AlphaAnimation nim = new AlphaAnimation(1, 0);
                        nim.setDuration(500);
                        nim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                // The view is hidden only after the fade has run its full 500 ms.
                                f_img.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }
                        });

                        f_img.startAnimation(nim);
                    }
                }
            });
        }
    }
}
