/*
 * Reads the current system wallpaper as a bitmap and can scale and center-crop it to the screen
 * size. getWallpaperBitmap returns null for a non-bitmap drawable, a recycled bitmap or any
 * Exception. getWallpaperBitmapFit passes the result to scaleBitmap only when fitScreen is true
 * and a bitmap was found.
 */
package com.lorrenia.quasato.core.toolkit

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class WallpaperUtil {

    companion object {
        fun getWallpaperBitmap(context: Context): Bitmap? {
            val wallpaperManager: WallpaperManager? = WallpaperManager.getInstance(context)
            return try {
                val drawable = wallpaperManager?.drawable
                val bitmap = if (drawable is BitmapDrawable) drawable.bitmap else null
                if (bitmap != null && !bitmap.isRecycled) bitmap else null
            } catch (exception: Exception) {
                null
            } finally {
                // Runs on every path, including the null and exception returns.
                wallpaperManager?.forgetLoadedWallpaper()
            }
        }

        fun getWallpaperBitmapFit(context: Context, fitScreen: Boolean): Bitmap? {
            val bm = getWallpaperBitmap(context)
            if (!fitScreen || bm == null) {
                return bm
            }
            return scaleBitmap(bm, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        }

        /** Scales the bitmap to cover width x height and crops the middle of it to that size. */
        private fun scaleBitmap(bm: Bitmap, width: Int, height: Int): Bitmap {
            // Zero or negative sizes return the input unchanged, which avoids dividing by zero
            // below.
            if (width <= 0 || height <= 0 || bm.width <= 0 || bm.height <= 0) return bm
            // The larger ratio makes both sides reach the target: a 1000x1000 bitmap for 1080x1920
            // gives scale 1.92, is scaled to 1920x1920, then cropped 1080 wide starting at x 420,
            // y 0.
            val scale = maxOf(width.toFloat() / bm.width, height.toFloat() / bm.height)
            // maxOf keeps toInt rounding from leaving a side below the target, which would push
            // the crop outside the scaled bitmap.
            val scaled = Bitmap.createScaledBitmap(
                bm, maxOf(width, (bm.width * scale).toInt()), maxOf(height, (bm.height * scale).toInt()), true
            )
            return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
        }
    }
}
