package thumb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One handle of a range seek bar: its bitmap, its left position in the view, the value it shows
 * (its inner edge: the left thumb's right side, the right thumb's left side) and the last touch.
 */
public class RangeThumb {

    private final int index;
    private final Bitmap bitmap;
    private int position;
    private int displayX;
    private float touchOffsetX;
    private float touchOffsetY;

    public RangeThumb(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    /** The left (index 0) and right (index 1) thumbs, at the two edges of a view viewWidth wide, edgeMargin in. */
    public static List<RangeThumb> createThumbs(Resources resources, int viewWidth, int edgeMargin, int leftResId, int rightResId) {
        List<RangeThumb> thumbs = new ArrayList<>(2);
        RangeThumb left = new RangeThumb(0, BitmapFactory.decodeResource(resources, leftResId));
        RangeThumb right = new RangeThumb(1, BitmapFactory.decodeResource(resources, rightResId));
        left.position = edgeMargin;
        left.displayX = left.position + left.getWidth();
        right.position = viewWidth - edgeMargin - right.getWidth();
        right.displayX = right.position;
        thumbs.add(left);
        thumbs.add(right);
        return thumbs;
    }

    /** The width of the widest thumb. */
    public static int thumbWidthOf(List<RangeThumb> thumbs) {
        int width = 0;
        for (RangeThumb thumb : thumbs) {
            width = Math.max(width, thumb.getWidth());
        }
        return width;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The value the thumb gives its listeners: its inner edge. */
    public int getValue() {
        return displayX;
    }

    public void setDisplayX(int displayX) {
        this.displayX = displayX;
    }

    public float getTouchOffset() {
        return touchOffsetX;
    }

    public void setTouchOffsetX(float touchOffsetX) {
        this.touchOffsetX = touchOffsetX;
    }

    public float getTouchOffsetY() {
        return touchOffsetY;
    }

    public void setTouchOffsetY(float touchOffsetY) {
        this.touchOffsetY = touchOffsetY;
    }
}
