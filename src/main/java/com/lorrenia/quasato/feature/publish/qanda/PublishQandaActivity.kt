package com.lorrenia.quasato.feature.publish.qanda

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * The question-and-answer post page, as the publish router's link (sm://publish/qanda) opens it:
 * its page (PublishQandaFragment, which reads the link's question_id and publish_from from this
 * page's intent) is not built yet, so the page is plain and holds what it is opened with.
 */
class PublishQandaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}
