/*
 * Binds a header row that shows up to three top-ranked entries from an AlmeLinHeadModel. bind
 * forwards to bindTopUsers, which hands out the model's items to ranks one, two and three in list
 * order. It then sets up one AlmeLinTopUserHeadElement.Builder per slot with positions 1, 2 and 3
 * and shows it. Tapping a filled slot passes that user's ID and the view's context to
 * IntentFactory.dispatch.
 */
package com.lorrenia.quasato.familylib.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent
import com.lorrenia.quasato.familylib.element.AlmeLinTopUserHeadElement
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import router.IntentFactory

class AlmeLinHeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val firstItemView by bindView<AlmeLinTopUserHeadElement>(R.id.Y4)
    val secondItemView by bindView<AlmeLinTopUserHeadElement>(R.id.d5)
    val thirdItemView by bindView<AlmeLinTopUserHeadElement>(R.id.e5)

    /**
     * Returns without touching any view when holder or model is null. A null items list leaves all
     * three ranks empty, and each slot is then shown with only its position set.
     */
    private fun bindTopUsers(holder: AlmeLinHeadViewHolder?, model: AlmeLinHeadComponent.AlmeLinHeadModel?) {
        holder ?: return
        model ?: return
        var firstRankData: AlmeLinBaseViewModel? = null
        var secondRankData: AlmeLinBaseViewModel? = null
        var thirdRankData: AlmeLinBaseViewModel? = null
        // Each item fills the first rank that is still empty, so rank follows list order and items
        // after the third match no branch. Example: items [a, b, c, d] give first=a, second=b,
        // third=c, and d is skipped. A one-item list leaves second and third null.
        model.items?.forEach {
            when {
                firstRankData == null -> firstRankData = it
                secondRankData == null -> secondRankData = it
                thirdRankData == null -> thirdRankData = it
            }
        }
        /*第一名*/
        AlmeLinTopUserHeadElement.Builder(firstItemView).setPosition(1).also { builder ->
            firstItemView.setOnClickListener(null)
            // The listener was cleared just above because the slot view is reused. Without that, a
            // slot whose rank is now empty, or has no user, would still react to taps with the
            // user from an earlier bind.
            firstRankData?.let {
                // An item without a user leaves the slot with only its position set. rankScore and
                // the rank item come from the item, and every other display field comes from the
                // user.
                it.user?.let { user ->
                    firstItemView.setOnClickListener { v -> onFirstItemClick(user, v) }
                    // Pendant type and webp URL come from BaseUserModel helpers that take the
                    // whole user. The builder returned by also is shown whether or not any of
                    // these setters ran.
                    builder.setAvatar(user.avatar)
                            .setPendantUrl(user.portraitPendantInfo?.url)
                            .setStageName(user.stageName)
                            .setRankScore(it.rankScore)
                            .setRankItem(it)
                            .setVerifiedType(user.verifiedInfo?.verifiedType)
                            .setPendantType(BaseUserModel.getPendantType(user))
                            .setPendantWebpUrl(BaseUserModel.getPendantWebpUrl(user, true))
                            .setHonourIcon(user.honourIcon)
                }
            }
        }.show()
        /*第二名*/
        AlmeLinTopUserHeadElement.Builder(secondItemView).setPosition(2).also { builder ->
            secondItemView.setOnClickListener(null)
            // Follows the same steps as the first slot, and also stores the user's ID as the slot
            // view's tag.
            secondRankData?.let {
                it.user?.let { user ->
                    secondItemView.tag = user.userID
                    secondItemView.setOnClickListener { v -> onSecondItemClick(user, v) }
                    builder.setAvatar(user.avatar)
                            .setPendantUrl(user.portraitPendantInfo?.url)
                            .setStageName(user.stageName)
                            .setRankScore(it.rankScore)
                            .setRankItem(it)
                            .setVerifiedType(user.verifiedInfo?.verifiedType)
                            .setPendantType(BaseUserModel.getPendantType(user))
                            .setPendantWebpUrl(BaseUserModel.getPendantWebpUrl(user, true))
                            .setHonourIcon(user.honourIcon)
                }
            }
        }.show()
        /*第三名*/
        AlmeLinTopUserHeadElement.Builder(thirdItemView).setPosition(3).also { builder ->
            thirdItemView.setOnClickListener(null)
            // Follows the same steps for position 3, again storing the user's ID as the view's
            // tag.
            thirdRankData?.let {
                it.user?.let { user ->
                    thirdItemView.tag = user.userID
                    thirdItemView.setOnClickListener { v -> onThirdItemClick(user, v) }
                    builder.setAvatar(user.avatar)
                            .setPendantUrl(user.portraitPendantInfo?.url)
                            .setStageName(user.stageName)
                            .setRankScore(it.rankScore)
                            .setRankItem(it)
                            .setVerifiedType(user.verifiedInfo?.verifiedType)
                            .setPendantType(BaseUserModel.getPendantType(user))
                            .setPendantWebpUrl(BaseUserModel.getPendantWebpUrl(user, true))
                            .setHonourIcon(user.honourIcon)
                }
            }
        }.show()
    }

    /**
     * The three click handlers are identical: each uses the clicked view only for its context and
     * dispatches the user's ID.
     */
    private fun onFirstItemClick(model: UserModel, view: View) {
        IntentFactory.dispatch(view.context, model.userID)
    }

    private fun onSecondItemClick(model: UserModel, view: View) {
        IntentFactory.dispatch(view.context, model.userID)
    }

    private fun onThirdItemClick(model: UserModel, view: View) {
        IntentFactory.dispatch(view.context, model.userID)
    }

    /**
     * Each call clears each slot's click listener and rebuilds the slot's builder from the given
     * model, so binding again with a new model replaces the earlier content.
     */
    fun bind(holder: AlmeLinHeadViewHolder, model: AlmeLinHeadComponent.AlmeLinHeadModel) {
        bindTopUsers(holder, model)
    }

    companion object
}
