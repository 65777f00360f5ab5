/*
 * Lets the user pick a new cover for a recording and returns the chosen image path to the caller.
 * The launcher passes the recording bean as the "bean" extra and starts this screen for a result.
 * onCreate reads the bean before inflating the layout and hands it to the cover view. Tapping done
 * subscribes to the cover view's path stream on the main thread, and an emitted path is returned
 * as "cover_path" with RESULT_OK before the screen finishes; errors are ignored, so the screen
 * stays open when no path arrives.
 */
package com.lorrenia.quasato.publish.edit

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.publish.edit.cover.SoloCoverView as RecordCoverView
import observers.SimpleObserver
import schedulers.RxSchedulers

/**
 * 录音更换封面
 */
class RecordCoverActivity : SMBaseActivity() {

    /**
     * This name is read back as pageName in the analytics event sent when done succeeds.
     */
    override fun getPageName(): String {
        return "video_cover"
    }

    val mToolBar by bindView<Toolbar>(R.id.toolbar)
    val mRecordCoverView by bindView<RecordCoverView>(R.id.rcv_record_cover)

    val btnDone by bindView<TextView>(R.id.btn_next)

    //录音bean
    private var recordBean: PublishRecordBean? = null


    companion object Launcher {
        fun launch(activity: Activity, bean: PublishRecordBean?) {
            Intent(activity, RecordCoverActivity::class.java).apply {
                putExtra("bean", bean)
            }.run {
                // The caller must match request code 999 in its onActivityResult to read
                // "cover_path".
                activity.startActivityForResult(this, 999)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.also {
            // If the extra is absent, recordBean stays null and setData receives null.
            recordBean = it.extras?.getParcelable("bean")
        }
        setContentView(R.layout.activity_record_cover)
        mRecordCoverView.setData(recordBean)
        btnDone.setOnClickListener { onDoneClick(it) }
        mToolBar.setNavigationOnClickListener { onBackClick(it) }
    }

    private fun onDoneClick(view: View) {
        val observer = object : SimpleObserver<String>() {
            override fun onNext(photoPath: String) {
                // The event is tracked only when a path is actually emitted, not on each tap.
                AnalyticsTracker.getInstance().track(pageName, "click", "done", sourceName, null)
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("cover_path", photoPath)
                })
                finish()
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
        mRecordCoverView.coverPath.observeOn(RxSchedulers.main()).subscribe(observer)
        // Registered with the base activity so the subscription is kept with the screen's other
        // disposables.
        addDisposable(observer)
    }

    private fun onBackClick(view: View) {
        finish()
    }

}
