/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.renderer.component.text;

import android.text.Layout;

/** A text node's laid-out text and its padding. */
public class TextRenderSupplier {
    public final float leftPadding;
    public final float topPadding;
    public final float rightPadding;
    public final float bottomPadding;
    public final Layout layout;

    public TextRenderSupplier(Layout layout, float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
        this.layout = layout;
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
    }
}
