// Stand-in for Tencent's libpag PAGImageView (see PAGLayer.kt): the image-cached player, the same
// as the PAGView stand-in here.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;

public class PAGImageView extends PAGView {
    public PAGImageView(Context context) { super(context); }
    public PAGImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
