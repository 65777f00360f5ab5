/*
 * Opens a rating dialog as soon as it is created and finishes itself when that dialog is
 * dismissed, so it shows no layout of its own. Low and high ratings both report the rating task to
 * the server and record the rating; choosing later only records that choice.
 */
package com.lorrenia.quasato.activity

import android.os.Bundle
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.view.RatingDialog
import fz.RxSchedulers
import zx.AccountManager2

class RatingActivity : SMBaseActivity() {

    override fun registerNotifier() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reviewDialog = RatingDialog(
                AccountManager2.getInstance().getCurrentActivity(),
                    ResourceUtils.getString(R.string.task_rating_dialog_title),
                    ResourceUtils.getString(R.string.task_rating_dialog_info),"",
                object : RatingDialog.Listener {
                    override fun onLater() {
                        RatingDialog.recordLater("task")
                    }
                    override fun onRateLow(rating: Int) {
                        requestRatingTask()
                        RatingDialog.recordRating(rating, false, "task")
                    }
                    override fun onRateHigh(rating: Int) {
                        requestRatingTask()
                        RatingDialog.recordRating(rating, true, "task")
                    }
                })
        reviewDialog.setOnDismissListener {
            finish()
        }
        reviewDialog.show()
        // The shown event is recorded after show() returns, under the same "task" source every
        // callback uses.
        RatingDialog.recordShown("task")
    }

    private fun requestRatingTask() {
        // The ratingTask response runs through RxSchedulers.applySchedulers() and is handled by
        // RatingTaskCallback, which reacts only to errors.
        MelodiApplication.getWorkConfiguration().apiClient.apiService.ratingTask()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RatingTaskCallback())
    }
}
