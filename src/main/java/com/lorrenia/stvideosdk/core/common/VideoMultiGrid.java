/*
 * Describes one video placed in a multi-video grid: a media path, a JSON path, and a cell given as
 * fractions of the output frame. ViewRect turns the fractions into pixel edges only when
 * computeRect is called, so its int edges stay zero until then and keep old values after the
 * output size changes.
 */
package com.lorrenia.stvideosdk.core.common;

import androidx.annotation.Keep;

@Keep
public class VideoMultiGrid {
    @Keep
    public String path;
    @Keep
    public String jsonPath;
    public ViewRect viewRect;

    public static class ViewRect {
        private float fractionLeft;
        private float fractionTop;
        private float fractionRight;
        private float fractionBottom;
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ViewRect(float fractionLeft, float fractionTop, float fractionRight, float fractionBottom) {
            this.fractionLeft = fractionLeft;
            this.fractionTop = fractionTop;
            this.fractionRight = fractionRight;
            this.fractionBottom = fractionBottom;
        }

        // Scales the fractional edges to pixel coordinates for the given size.
        public void computeRect(int width, int height) {
            // The cast truncates toward zero. For example, fractionLeft 0.5 with width 1081 gives
            // (int) 540.5 = 540. Fractions are not clamped, so a value above 1 or below 0 gives an
            // edge outside the frame.
            left = (int) (fractionLeft * width);
            top = (int) (fractionTop * height);
            right = (int) (fractionRight * width);
            bottom = (int) (fractionBottom * height);
        }
    }
}
