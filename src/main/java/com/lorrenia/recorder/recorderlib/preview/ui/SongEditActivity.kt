package com.lorrenia.recorder.recorderlib.preview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.recorder.recorderlib.preview.edit.SongEditPublishPreFragment
import com.melodi.android.melodi.R

/**
 * The edit page of a finished recording (opened by the recorder's provider and the re-record
 * pages). It takes the recording under "extra_capture_info", as the other song edit pages do, and
 * the page it is opened from under "from" (1 back from re-recording a part, 2 after its finish: the
 * publish page's re-record status), and shows the publish page, closing when the page asks.
 */
class SongEditActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.fragment_container }
        setContentView(container)
        supportFragmentManager.setFragmentResultListener("record_edit_page_close", this) { _, _ -> finish() }
        supportFragmentManager.setFragmentResultListener("record_publish_close_page", this) { _, _ -> finish() }
        val info = intent.getParcelableExtra<RalviRaInfo>("extra_capture_info")
        if (savedInstanceState == null && info != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SongEditPublishPreFragment.newInstance(info, segmentReRecordStatus = intent.getIntExtra("from", 0)))
                .commit()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, ralviRaInfo: RalviRaInfo?, from: Int = 0) {
            context.startActivity(
                Intent(context, SongEditActivity::class.java).putExtra("extra_capture_info", ralviRaInfo).putExtra("from", from)
            )
        }
    }
}
