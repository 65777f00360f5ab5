package speedtest

import android.content.Context
import android.os.Handler
import android.os.Looper
import apienv.ApiEnvHelper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The developer screen's download speed test: downloads the test file of the API environment the app
 * talks to (its `speedtest` path; no file names another) once, and tells the listener, on the main
 * thread, the percent read and at the end the time taken in milliseconds and the bytes read.
 */
class SpeedTester(context: Context) {

    interface SpeedTestListener {
        fun onProgressChanged(percent: Int)

        fun onSuccess(expiration: Float, fileMax: Float)

        fun onFailed(expiration: Float, fileMax: Float)
    }

    private val main = Handler(Looper.getMainLooper())

    fun startTest(listener: SpeedTestListener) {
        Thread {
            val start = System.nanoTime()
            var read = 0L
            fun took() = (System.nanoTime() - start) / 1e6f
            try {
                val connection = URL(ApiEnvHelper.getCurrentEnv() + "/speedtest").openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
                val total = connection.contentLengthLong
                val buffer = ByteArray(8192)
                connection.inputStream.use { input ->
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        read += count
                        if (total > 0) (read * 100 / total).toInt().let { main.post { listener.onProgressChanged(it) } }
                    }
                }
                val time = took()
                main.post { listener.onSuccess(time, read.toFloat()) }
            } catch (e: IOException) {
                val time = took()
                main.post { listener.onFailed(time, read.toFloat()) }
            }
        }.start()
    }
}
