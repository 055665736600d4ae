/*
 * Animation listener that acts only when an animation ends, by hiding the image it was built with.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the flying icon when its animation ends.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    private final Context context;
    private final ImageView image;

    public AnimationEndListener(Context context, ImageView image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the image's space in the layout, unlike GONE.
        image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
