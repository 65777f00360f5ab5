/*
 * Timer task that posts a single wobble of plus or minus 10 degrees, 50 per pass, to the image
 * view, without scheduling anything further.
 */
package task.ui

import com.lorrenia.quasato.view.AnimatedImageView

import java.util.TimerTask

class StartWobbleTask(val imageView: AnimatedImageView, val adapter: TaskTopAdapter) : TimerTask() {
    private fun rotateOnView(adapter: TaskTopAdapter, imageView: AnimatedImageView) {
        TaskTopAdapter.rotateIcon(adapter, imageView, 10F, 50)
    }

    override fun run() {
        imageView.post {
            rotateOnView(adapter, imageView)
        }
    }
}
