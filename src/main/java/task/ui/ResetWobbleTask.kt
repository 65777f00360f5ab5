/*
 * Timer task that posts a one-shot wobble to the view; that wobble schedules another
 * ResetWobbleTask, so the wobble keeps recurring every 3000.
 */
package task.ui

import com.lorrenia.quasato.view.AnimatedImageView

import java.util.TimerTask

class ResetWobbleTask(val imageView: AnimatedImageView, val adapter: TaskTopAdapter) : TimerTask() {
    private fun stopAnimationOnView(adapter: TaskTopAdapter, imageView: AnimatedImageView) {
        TaskTopAdapter.runIconAnimation(adapter, imageView, false)
    }

    override fun run() {
        imageView.post {
            stopAnimationOnView(adapter, imageView)
        }
    }
}
