/*
 * Binds the top-three header of a ranking list. The first three non-null entries of the model's
 * items fill the slots ranked 1, 2 and 3, and each slot is configured through an
 * AlmeLinTopUserHeadElement.Builder and then bound. Tapping a filled slot opens that user's
 * profile through FamilyRouter. bind delegates to bindTopUsers, which null-checks the holder
 * argument but writes to this holder's own three views.
 */
package app.almelin.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.AlmeLinTopUserAdapter
import com.lorrenia.quasato.familylib.element.AlmeLinTopUserHeadElement
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import familynav.FamilyRouter

class AlmeLinTopThreeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val firstItemView by findView<AlmeLinTopUserHeadElement>(R.id.f5)
    val secondItemView by findView<AlmeLinTopUserHeadElement>(R.id.i5)
    val thirdItemView by findView<AlmeLinTopUserHeadElement>(R.id.j5)

    private fun bindTopUsers(holder : AlmeLinTopThreeViewHolder?, userModel: AlmeLinTopUserAdapter.AlmeLinUserModel?){
        if(holder == null) return
        userModel ?: return
        var firstTopUser: AlmeLinBaseViewModel? = null
        var secondTopUser: AlmeLinBaseViewModel? = null
        var thirdTopUser: AlmeLinBaseViewModel? = null
        // Fill the three slots in order; a null entry leaves its slot open for the next one
        userModel.items?.forEach {
            // The when has no else branch, so entries after the third non-null one are ignored;
            // for items [A, null, B, C, D] the slots get A, B and C.
            when {
                firstTopUser == null -> firstTopUser = it
                secondTopUser == null -> secondTopUser = it
                thirdTopUser == null -> thirdTopUser = it
            }
        }
        // setRank runs before apply, so the rank is set even when the slot is empty, and bind() is
        // called on the builder in every case.
        AlmeLinTopUserHeadElement.Builder(firstItemView).setRank(1).apply {
            // Clearing the listener first keeps a recycled view from opening a previous user's
            // profile when this slot now has no user.
            firstItemView.setOnClickListener(null)
            firstTopUser?.let {
                // An entry without a user leaves the slot with only its rank, the same as an empty
                // slot.
                it.user?.let { user ->
                    firstItemView.setOnClickListener { v -> openFirstUserProfile(user, v) }
                    setAvatar(user.avatar)
                    setPendantUrl(user.portraitPendantInfo?.url)
                    setStageName(user.stageName)
                    // The score and the whole model come from the entry, and the remaining fields
                    // come from its user.
                    setRankScore(it.rankScore)
                    setUserModel(it)
                    setVerifiedType(user.verifiedInfo?.verifiedType)
                    setPendantType(BaseUserModel.getPendantType(user))
                    // BaseUserModel derives the pendant type and the webp url from the user, with
                    // true passed to the webp lookup.
                    setPendantWebpUrl(BaseUserModel.getPendantWebpUrl(user, true))
                    setHonourIcon(user.honourIcon)
                }
            }
        }.bind()

        AlmeLinTopUserHeadElement.Builder(secondItemView).setRank(2).apply {
            secondItemView.setOnClickListener(null)
            secondTopUser?.let {
                it.user?.let { user ->
                    secondItemView.tag = user.userID
                    secondItemView.setOnClickListener { v -> openSecondUserProfile(user, v) }
                    setAvatar(user.avatar)
                    setPendantUrl(user.portraitPendantInfo?.url)
                    setStageName(user.stageName)
                    setRankScore(it.rankScore)
                    setUserModel(it)
                    setVerifiedType(user.verifiedInfo?.verifiedType)
                    setPendantType(BaseUserModel.getPendantType(user))
                    setPendantWebpUrl(BaseUserModel.getPendantWebpUrl(user, true))
                    setHonourIcon(user.honourIcon)
                }
            }
        }.bind()

        AlmeLinTopUserHeadElement.Builder(thirdItemView).setRank(3).apply {
            thirdItemView.setOnClickListener(null)
            thirdTopUser?.let {
                it.user?.let { user ->
                    thirdItemView.tag = user.userID
                    thirdItemView.setOnClickListener { v -> openThirdUserProfile(user, v) }
                    setAvatar(user.avatar)
                    setPendantUrl(user.portraitPendantInfo?.url)
                    setStageName(user.stageName)
                    setRankScore(it.rankScore)
                    setUserModel(it)
                    setVerifiedType(user.verifiedInfo?.verifiedType)
                    setPendantType(BaseUserModel.getPendantType(user))
                    setPendantWebpUrl(BaseUserModel.getPendantWebpUrl(user, true))
                    setHonourIcon(user.honourIcon)
                }
            }
        }.bind()
    }

    /**
     * Opens the profile for the user's ID using the tapped view's context; all three open
     * functions pass the same arguments to FamilyRouter.
     */
    private fun openFirstUserProfile(userModel: UserModel, view: View) {
        FamilyRouter.openProfile(view.context, userModel.userID)
    }

    private fun openSecondUserProfile(userModel: UserModel, view: View) {
        FamilyRouter.openProfile(view.context, userModel.userID)
    }

    private fun openThirdUserProfile(userModel: UserModel, view: View) {
        FamilyRouter.openProfile(view.context, userModel.userID)
    }

    /**
     * Public entry point whose arguments are non-null, although bindTopUsers also accepts nulls.
     */
    fun bind(holder: AlmeLinTopThreeViewHolder, model: AlmeLinTopUserAdapter.AlmeLinUserModel) {
        bindTopUsers(holder,model)
    }

    companion object
}
