/*
 * Scales ViewPager pages so that the centred page is at full size and the neighbouring pages
 * shrink toward 0.85.
 */
package app.ui.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    static float min = 0.85f;
    static float max = 1.0f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position != 0f) {
            page.setScaleX(min);
            page.setScaleY(min);
        } else {
            page.setScaleX(max);
            page.setScaleY(max);
        }
        // Below position 1 the scale is linear in distance from the centre: -0.5 gives 0.85 + 0.15
        // × 0.5 = 0.925, and 0 gives 1.0. This replaces the scale set just above. Pages at
        // position 1 or more stay at min.
        if (position < 1) {
            float scaleFactor = min + (max - min) * (1 - Math.abs(position));
            new StringBuilder().append(scaleFactor).append("\tposition:").append(position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleX(min);
            page.setScaleY(min);
        }
    }
}
