package videorender

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import com.lorrenia.stvideosdk.core.common.VideoMultiGrid
import rendercallback.RenderCallbacks
import timestamp.TimestampProvider

/**
 * Stands in for the video SDK's renderer (its GL drawing is native, not rebuilt): it takes the
 * view's output surface and reports it ready, and gives producers an input texture to draw into;
 * nothing is drawn through to the output. It keeps the sizes, grid and clock it is given.
 */
class VideoRenderer(context: Context) {
    private var listener: RenderCallbacks.RenderListener? = null
    private var output: Surface? = null
    private var input: SurfaceTexture? = null
    var outputWidth = 0
        private set
    var outputHeight = 0
        private set
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set
    var videoMultiGrid: VideoMultiGrid? = null
    private var timestampProvider: TimestampProvider? = null

    fun setRenderListener(listener: RenderCallbacks.RenderListener?) {
        this.listener = listener
    }

    fun setOutputSurface(surface: Surface, width: Int, height: Int) {
        output = surface
        outputWidth = width
        outputHeight = height
        if (input == null) input = SurfaceTexture(false)
        listener?.onSurfaceCreated(surface)
    }

    fun getInputSurfaceTexture(): SurfaceTexture? = input

    fun setTimestampProvider(provider: TimestampProvider?) {
        timestampProvider = provider
    }

    fun setInputVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    /** The video's size and the size it is cropped to before drawing, at [rotation] degrees. */
    fun setInputVideoSizeWithTarget(width: Int, height: Int, targetWidth: Int, targetHeight: Int, rotation: Int) {
        setInputVideoSize(width, height)
    }

    fun stop() = Unit

    fun release() {
        input?.release()
        input = null
        output = null
        listener?.onSurfaceReleased()
    }
}
