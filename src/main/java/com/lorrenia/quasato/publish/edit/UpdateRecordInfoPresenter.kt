/*
 * Abstract presenter contract for the edit screen. The activity forwards clicks, back presses and
 * activity results to these methods. It asks isValid only after handing over its intent, and
 * passes in the cover fragment once that fragment is attached.
 */
package com.lorrenia.quasato.publish.edit

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.publish.edit.cover.UpdateRecordCoverFragment as CoverFragment

abstract class UpdateRecordInfoPresenter : BasePresenter<UpdateRecordInfoView>() {

    abstract fun onCoverClick(activity: Activity)

    abstract fun onLocationPick(activity: Activity)

    abstract fun onHashtagPick(activity: Activity)

    abstract fun onAtPick(activity: Activity)

    abstract fun onBackPressed()

    abstract fun onDonePressed()

    /**
     * If this returns false, the activity finishes before inflating any layout.
     */
    abstract fun isValid(): Boolean

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    abstract fun bindCoverFragment(fragment: CoverFragment?)


}
