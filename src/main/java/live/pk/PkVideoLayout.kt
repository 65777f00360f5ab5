/*
 * Computes the screen band that holds the PK video as a Rect, by scaling fixed offsets from a
 * 352-by-640 reference layout. The anchor side reads the device display metrics and scales each
 * axis on its own. The audience side takes a window size and scales by one axis, chosen so the
 * reference keeps its aspect ratio. Every returned Rect spans the full width, from 0 to
 * fullWindowWidth.
 */
package live.pk

import android.content.Context
import android.graphics.Rect

object PkVideoLayout {

    /**获取主播PK视频布局区域*/
    fun getAnchorPkVideoRect(context: Context): Rect {

        val context = context.applicationContext
        val fullWindowWidth = context.resources.displayMetrics.widthPixels
        val fullWindowHeight = context.resources.displayMetrics.heightPixels

        val smallWindowWidth = (fullWindowWidth * (182 / 352F)).toInt()

        val smallWindowHeight = (fullWindowHeight * (253 / 640F)).toInt()
        val topPos = (fullWindowHeight * (88 / 640F)).toInt()

        StringBuilder().append("setAnchorPkVideoRootView fullWindowWidth:")
            .append(fullWindowWidth)
            .append(",fullWindowHeight:").append(fullWindowHeight)
            .append(",smallWindowWidth:").append(smallWindowWidth)
            .append(",smallWindowHeight:").append(smallWindowHeight)
            .append(",topPos:").append(topPos)

        // Example for a 1080x1920 display: height is 1920*253/640 = 759 and top is 1920*88/640 =
        // 264, which gives Rect(0, 264, 1080, 1023). smallWindowWidth only appears in the built
        // text.
        return Rect(0, topPos, fullWindowWidth, topPos + smallWindowHeight)
    }

    /**PK模式下，观众端视频显示位置*/
    fun getAudiencePkVideoRect(fullWindowWidth: Int, fullWindowHeight: Int): Rect {
        val rect: Rect

        //当前高/宽
        val realRatio = fullWindowHeight / fullWindowWidth.toFloat()
        //640:352
        if (realRatio < 640 / 352F) {
            //放大高度，裁掉上下
            val expectedHeight = 640F * fullWindowWidth / 352F
            val heightOffset = (expectedHeight - fullWindowHeight) / 2
            val ratio = fullWindowWidth / 352F

            val smallWindowWidth = (182F * ratio).toInt()
            val smallWindowHeight = (253F * ratio).toInt()
            // Scaling by width makes the reference taller than the screen, so half of that
            // overflow is subtracted to move the band up. Example for 1080x1920 (ratio about
            // 1.78): expectedHeight is about 1963.6, heightOffset about 21.8, ratio about 3.068,
            // height 776, top 291 - 21 = 270, which gives Rect(0, 270, 1080, 1046).
            val topPos = (95F * ratio).toInt() - heightOffset.toInt()

            StringBuilder().append("setAudiencePkVideoRootView expectedHeight:")
                .append(expectedHeight)
                .append(",heightOffset:").append(heightOffset)
                .append(",ratio:").append(ratio)
                .append(",smallWindowWidth:").append(smallWindowWidth)
                .append(",smallWindowHeight:").append(smallWindowHeight)
                .append(",topPos:").append(topPos)
            rect = Rect(0, topPos, fullWindowWidth, topPos + smallWindowHeight)
        } else {
            //放大宽度，裁掉左右
            val expectedWidth = 352F * fullWindowHeight / 640F
            val widthOffset = expectedWidth - fullWindowWidth
            val ratio = fullWindowHeight / 640F

            val smallWindowWidth = (182F * ratio).toInt()

            val smallWindowHeight = (253F * ratio).toInt()

            // Example for 1080x2400 (ratio about 2.22): ratio is 3.75, height 948 and top 356,
            // which gives Rect(0, 356, 1080, 1304). No offset is subtracted, because the overflow
            // is horizontal, and widthOffset only appears in the built text.
            val topPos = (95F * ratio).toInt()

            StringBuilder().append("setAudiencePkVideoRootView expectedWidth:")
                .append(expectedWidth)
                .append(",widthOffset:").append(widthOffset / 2)
                .append(",ratio:").append(ratio)
                .append(",smallWindowWidth:").append(smallWindowWidth)
                .append(",smallWindowHeight:").append(smallWindowHeight)
                .append(",topPos:").append(topPos)
            rect = Rect(0, topPos, fullWindowWidth, topPos + smallWindowHeight)
        }
        return rect
    }
}
