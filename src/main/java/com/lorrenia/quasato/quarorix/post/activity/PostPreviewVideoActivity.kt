/*
 * Plays one video item full screen, taken from the Item parcel in the "key_video_item" extra. If
 * the extra is missing, the activity finishes at once. Otherwise it inflates its layout, makes the
 * close button finish, and adds a PreviewVideoFragment for the item to the container.
 */
package com.lorrenia.quasato.quarorix.post.activity

import android.os.Bundle
import android.widget.ImageView
import com.melodi.android.melodi.R
import com.lorrenia.photoalbum.internal.entity.Item
import com.lorrenia.photoalbum.internal.ui.PreviewVideoFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView

class PostPreviewVideoActivity : SMBaseActivity() {

    private val ivClose by bindView<ImageView>(R.id.iv_close)

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out)
        super.onCreate(savedInstanceState)
        val item = intent.getParcelableExtra<Item>("key_video_item")
        // Returning right after finish skips the layout and the fragment when no item was passed.
        if (item == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_post_preview_video)
        ivClose.setOnClickListener {
            finish()
        }
        val fragment = PreviewVideoFragment.newInstance(item)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.preview_container, fragment)
        transaction.commit()
    }

    companion object
}
