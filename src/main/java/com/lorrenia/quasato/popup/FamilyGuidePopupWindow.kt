/*
 * Notification-style popup that recommends a family and offers a join button. bindModel stores the
 * model, subscribes to bus events for family joins, fills the message and resets the button to
 * "join". Either the join callback or a matching bus event switches the button to a disabled
 * "applied" state. Dismissing the popup opens the family home deep link.
 */
package com.lorrenia.quasato.popup

import android.content.Context
import android.widget.Button

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.model.ShareRecommendFamilyModel

import family.model.FamilyJoinIds
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import bus.RxBus
import familynav.FamilyNavigator
import schedulers.RxSchedulers

class FamilyGuidePopupWindow(context: Context) : NotifyPopup(context) {

    /**
     * Both the family id and the recording user's family id in this model are used to resolve
     * which family is meant.
     */
    private var recommendModel: ShareRecommendFamilyModel? = null

    private fun setAppliedState() {
        setJoinButtonState(true)
    }

    private fun subscribeFamilyEvents() {
        val disposable = RxBus.getInstance().toObservable(FamilyJoinIds::class.java)
            .filter { isSameFamily(it) }
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                onFamilyEvent(it)
            }
        // The subscription is added to the inherited disposables collection, so it can be released
        // together with the others.
        disposables.add(disposable)
    }

    private fun isSameFamily(it: FamilyJoinIds): Boolean {
        // An event counts as matching if its id equals either of the model's two family ids. When
        // the model is null, both sides are null, so a null familyId would also match.
        if (it.familyId != recommendModel?.startRecordingUser?.family?.familyId &&
                it.familyId != recommendModel?.family?.id) {
            return false
        }
        return true
    }

    private fun onFamilyEvent(it: FamilyJoinIds) {
        setJoinButtonState(true)
    }

    private fun setJoinButtonState(applied: Boolean) {
        if (applied) {
            actionButton.isEnabled = false
            actionButton.text = ResourceUtils.getString(R.string.family_home_operate_applied)
        } else {
            actionButton.isEnabled = true
            actionButton.text = ResourceUtils.getString(R.string.join)
        }
    }

    fun bindModel(model: ShareRecommendFamilyModel) {
        recommendModel = model
        subscribeFamilyEvents()
        showMessage(model.startRecordingUser?.stageName, model.recommendReason, ResourceUtils.getString(R.string.join), model.startRecordingUser?.avatar)
        // Shows the join button as enabled each time a model is bound.
        setJoinButtonState(false)
    }

    override fun onActionClicked(view: Button) {
        super.onActionClicked(view)
        // Prefers the family's own id and falls back to the recording user's family id. The result
        // can be null if both are missing.
        val familyId = recommendModel?.family?.id ?: recommendModel?.startRecordingUser?.family?.familyId
        // The success callback switches the button to the disabled "applied" state.
        FamilyNavigator.applyToJoin(familyId, true, { setAppliedState() }, "FamilyGuidePopupWindow", null)
    }

    override fun onDismissed() {
        // Uses the same id fallback as the join action to pick which family home to open.
        val familyId = recommendModel?.family?.id ?: recommendModel?.startRecordingUser?.family?.familyId
        DeeplinkRouter.open(context, DeepLinks.getFamilyHomeUrl(familyId))
    }

}
