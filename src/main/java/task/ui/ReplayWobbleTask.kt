/*
 * Timer task that posts to the image view's queue a one-shot wobble from the adapter, which also
 * schedules a ResetWobbleTask 3000 later.
 */
package task.ui

import com.lorrenia.quasato.view.AnimatedImageView

import java.util.TimerTask

class ReplayWobbleTask(val imageView: AnimatedImageView, val adapter: TaskTopAdapter) : TimerTask() {
    private fun stopAnimationOnView(adapter: TaskTopAdapter, imageView: AnimatedImageView) {
        TaskTopAdapter.runIconAnimation(adapter, imageView, false)
    }

    override fun run() {

        imageView.post {
            stopAnimationOnView(adapter, imageView)
        }
    }

}
