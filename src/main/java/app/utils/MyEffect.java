package app.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Visual feedback for a tapped view: a short fade out and back.
 */
public class MyEffect {
    public static void playClickedEffect(View view) {
        AlphaAnimation anim = new AlphaAnimation(1f, 0.4f);
        anim.setDuration(100);
        anim.setRepeatCount(1);
        anim.setRepeatMode(AlphaAnimation.REVERSE);
        view.startAnimation(anim);
    }
}
