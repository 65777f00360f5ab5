/*
 * Grabs one screenshot through MediaProjection, stamps a logo and user id watermark on it, and
 * writes it to a JPEG file. requestCapture asks the user for projection permission.
 * onActivityResult, using the same request code 10, either cancels or hands the grant to
 * ScreenCaptureService. startCapture then runs read, watermark and save in one Rx pipeline. The
 * single shared callback gets one answer per capture, either success with the file path or
 * cancellation, and is nulled right after, so setCaptureCallback must be called again before the
 * next capture.
 */
package app.screencapture

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.ImageReader
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Environment
import androidx.annotation.RequiresApi
import com.lorrenia.common.R as CommonR
import com.lorrenia.livelib.service.ScreenCaptureService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NavigationBarUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.R as GeneralR
import session.UserManager
import rxutils.RxSchedulers
import rx.RxObservable
import image.ImageLoader
import activitystack.ActivityStack
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 截图
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
object ScreenCapturer {

    /**
     * Holds at most one listener; onCaptureSuccess and clearCallback set it back to null once it
     * has been notified.
     */
    private var callback: CaptureCallback? = null

    fun setCaptureCallback(callback: CaptureCallback?) {
        this.callback = callback
    }

    /**
     * 申请截屏
     *
     * @param activity 调用截屏的Activity
     */
    fun requestCapture(activity: Activity) {
        // Below Lollipop there is no projection API, so the caller is told at once that the
        // capture was cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val captureIntent = manager.createScreenCaptureIntent()
            // Request code 10 must match the check in onActivityResult, or the result is ignored.
            activity.startActivityForResult(captureIntent, 10)
        } else {
            clearCallback()
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10) {
            // A denied permission or a missing result Intent ends the capture as cancelled.
            if (resultCode != Activity.RESULT_OK || data == null) {
                clearCallback()
            } else {
                // The grant's result code and Intent are passed to ScreenCaptureService inside its
                // start Intent.
                activity.startService(ScreenCaptureService.createStartIntent(activity, resultCode, data))
            }
        }
    }

    @SuppressLint("CheckResult")
    fun startCapture(imageReader: ImageReader, screenWidth: Int, screenHeight: Int) {
        // The seed 0 only starts the chain. An exception thrown in readImage, addWatermark or
        // saveCapture skips the remaining steps and reaches onCaptureError. A successful file
        // reaches the subscriber 200 ms late.
        RxObservable.just(0)
                .map { readImage(imageReader, screenWidth, screenHeight, it) }
                .map { addWatermark(it) }
                .map { saveCapture(it) }
                .delay(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe({
                    onCaptureSuccess(it)
                }, {
                    onCaptureError(it)
                })
    }

    /**
     * 截屏临时文件
     */
    private fun getCaptureFile(context: Context): File {
        // The name is fixed, so each capture overwrites the previous file in the app's external
        // Pictures directory.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".screen_capture.tmp")
    }

    /**
     * Returns the screen height not covered by the navigation bar, measured for the top Activity.
     * With a visible bar it is the real height minus the bar height; with a hidden bar it is the
     * full real height; with no bar it is the plain screen height. For example, a real height of
     * 2340 with a visible 126 px bar gives 2214.
     */
    private fun getVisibleHeight(): Int {
        val activity = ActivityStack.getInstance().getTopActivity()
        return if (NavigationBarUtils.hasNavigationBar(activity)) {
            if (NavigationBarUtils.isNavigationBarVisible(activity)) {
                ScreenUtils.getRealScreenHeight() - NavigationBarUtils.getNavigationBarHeight(activity)
            } else {
                ScreenUtils.getRealScreenHeight()
            }
        } else {
            ScreenUtils.getScreenHeight()
        }
    }

    /**
     * 将ImageReader的数据转换为Bitmap
     *
     * @param reader 图像资源
     */
    private fun imageToBitmap(reader: ImageReader, screenWidth: Int, screenHeight: Int): Bitmap {
        val image = reader.acquireLatestImage() ?: throw IOException("acquireLatestImage fail")
        val plane = image.planes[0]
        val buffer = plane.buffer
        val pixelStride = plane.pixelStride
        val rowStride = plane.rowStride
        // Rows may be wider than the image. For example, width 1080, pixelStride 4 and rowStride
        // 4352 give padding 4352 − 4320 = 32 bytes, so the temporary bitmap is 1080 + 32/4 = 1088
        // px wide and holds every byte of each row.
        val rowPadding = rowStride - pixelStride * screenWidth
        // 创建bitmap
        val bmp = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888)
        bmp.copyPixelsFromBuffer(buffer)
        // Crops away the padding columns and the navigation bar strip.
        val rBitmap = Bitmap.createBitmap(bmp, 0, 0, screenWidth, getVisibleHeight())
        image.close()
        // The reader is closed here, so each ImageReader serves a single capture.
        reader.close()
        return rBitmap
    }

    /**
     * 添加Log和ID水印
     *
     * @param source Bitmap数据源
     * @return 带有Log和ID的水印
     */
    private fun drawWatermark(source: Bitmap?, userName: String?): Bitmap? {
        source ?: return null
        val resultBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(source, 0f, 0f, null)

        // 显示Log的宽度100 高度30 离边框10
        val logBitmap = ImageLoader.with(App.INSTANCE).asBitmap().load(GeneralR.drawable.watermark_logo).submit().get() as Bitmap
        val logWidth = DensityUtils.dp2px(100f)
        val logHeight = DensityUtils.dp2px(30f)
        val rightMargin = DensityUtils.dp2px(10f)
        val topMargin = DensityUtils.dp2px(200f)
        // The logo box sits against the right edge. With width 1080 and density 3, logWidth 300
        // and rightMargin 30 give left 750 and right 1050; topMargin 600 gives bottom 690.
        val rectF = Rect(resultBitmap.width - logWidth - rightMargin, topMargin, resultBitmap.width - rightMargin, topMargin + logHeight)
        canvas.drawBitmap(logBitmap, null, rectF, null)

        // 显示ID的字体大小14sp，所处位置时logBitmap下方，离边框5
        canvas.save()
        canvas.restore()

        // Without a name, the result carries only the logo.
        userName ?: return resultBitmap
        val userNameSize = DensityUtils.sp2px(14f)
        val userNameColor = ResourceUtils.getColor(CommonR.color.watermark_text)
        val rightUserNameMargin = DensityUtils.dp2px(5f)
        val topUserNameMargin = DensityUtils.dp2px(10f)
        val startX = resultBitmap.width - rightMargin - rightUserNameMargin
        val startY = rectF.bottom + topUserNameMargin
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = userNameColor
        paint.textSize = userNameSize
        paint.setShadowLayer(1f, 1f, 1f, ResourceUtils.getColor(CommonR.color.watermark_text_shadow))
        val userNameRectF = Rect()
        paint.getTextBounds(userName, 0, userName.length, userNameRectF)
        // Subtracting the measured text width makes the text end at startX, which right-aligns it
        // 5 dp inside the logo's right edge. startY is the baseline, 10 dp below the logo.
        canvas.drawText(userName, (startX - userNameRectF.width()).toFloat(), startY.toFloat(), paint)
        canvas.save()
        canvas.restore()

        return resultBitmap
    }

    private fun saveBitmap(bitmap: Bitmap): File {
        val captureFile = getCaptureFile(App.INSTANCE)
        captureFile.deleteOnExit()
        // createNewFile returns false for an existing file; FileOutputStream still truncates and
        // rewrites it.
        captureFile.createNewFile()
        val fos = FileOutputStream(captureFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        fos.close()
        // The watermarked bitmap is recycled after compression, so nothing may use it after this
        // call.
        BitmapUtils.recycle(bitmap)
        return captureFile
    }

    private fun readImage(imageReader: ImageReader, screenWidth: Int, screenHeight: Int, ignore: Int): Bitmap {
        return imageToBitmap(imageReader, screenWidth, screenHeight)
    }

    private fun addWatermark(bitmap: Bitmap): Bitmap {
        // A null from drawWatermark becomes an exception, so the pipeline reports cancellation.
        return addUserWatermark(bitmap) ?: throw IOException("water mark fail")
    }

    private fun saveCapture(bitmap: Bitmap): File {
        return saveBitmap(bitmap)
    }

    private fun onCaptureSuccess(it: File) {
        callback?.onCaptureSuccess(it.absolutePath)
        // Nulled after one delivery; the stop Intent is then sent to ScreenCaptureService.
        callback = null
        App.INSTANCE.startService(ScreenCaptureService.createStopIntent(App.INSTANCE))
    }

    private fun onCaptureError(it: Throwable) {
        it.printStackTrace()
        clearCallback()
    }

    private fun clearCallback() {
        callback?.onCaptureCancelled()
        callback = null
    }

    private fun addUserWatermark(bitmap: Bitmap): Bitmap? {
        // The id text built here is never null, so drawWatermark always draws the text line on
        // this path.
        return drawWatermark(bitmap,
                "id: ${UserManager.getCurrentUser()?.sid}")
    }
}
