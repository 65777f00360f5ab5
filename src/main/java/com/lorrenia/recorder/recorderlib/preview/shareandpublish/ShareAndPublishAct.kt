/*
 * Activity that supplies BaseActivity with a page id and a view binding for its layout, and adds
 * no other behavior.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityShareAndPublishBinding

class ShareAndPublishAct : BaseActivity<ActivityShareAndPublishBinding>() {

    companion object {

    }


    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): ActivityShareAndPublishBinding {
        // Inflates with no parent, using the activity's own layoutInflater, so each call returns a
        // new binding.
        return ActivityShareAndPublishBinding.inflate(layoutInflater)
    }
}
