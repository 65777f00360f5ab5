package com.lorrenia.quasato.feature.publish.edit

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * The community picker of the post editor (its community button opens it for a result, with the
 * community picked so far, "extra_community_info", and the post's tags, "extra_community_TAG"). No
 * file in the first commit holds it: the page is plain and holds what it is opened with.
 */
class PublishCommunityListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}
