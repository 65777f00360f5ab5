/*
 * Lets the user share and publish a chorus group. At construction it builds the list of join-type
 * options, each with a numeric type, a title and a hint. It shows the option whose type equals
 * AppConfig.defaultJoinType. Clicking the share button opens
 * ShareAndPublishChorusGroupDialogFragment with the full option list. Callers change the displayed
 * option with setView and the invited-friend count with setInvitePatternCount.
 * getLayoutInvitePartner exposes the invite-partner row, which is visible only while the option
 * with type 4 is shown.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import ca0.AppConfig
import com.lorrenia.recorder.recorderlib.preview.bean.ChorusGroupJoinTypeBean
import com.lorrenia.recorder.recorderlib.preview.dialog.ShareAndPublishChorusGroupDialogFragment
import com.lorrenia.recorderinterfacelib.bean.SharedFriendsModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import e30.ShareAndPublishChorusGroupBinding

class ShareAndPublishChorusGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
    }


    /**
     * Inflating with attachToParent set to true adds the layout as a child of this FrameLayout.
     */
    private val binding = ShareAndPublishChorusGroupBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Holds the options in display order with types 0, 1, 2, 3 (family only) and 4. The same list
     * is handed to the dialog on every click.
     */
    private val joinTypes = arrayListOf<ChorusGroupJoinTypeBean>()

    init {
        // Must run before the default lookup on the next line, or the list would be empty and
        // nothing would be selected.
        initJoinTypes()
        // If no option matches, setView is skipped and the title and row keep their layout
        // defaults. For example, a default of 3 for a user without a family matches nothing.
        joinTypes.firstOrNull { it.type == AppConfig.defaultJoinType() }?.let { setView(it) }

        binding.btnShare.setOnClickListener {
            // A new dialog fragment is created on every click.
            val dialogFragment = ShareAndPublishChorusGroupDialogFragment.newInstance(joinTypes)

            (context as FragmentActivity).supportFragmentManager.let {
                dialogFragment.show(
                    it,
                    "ShareAndPublishChorusGroupDialogFragment"
                )
            }
        }

    }

    /**
     * Appends to joinTypes without clearing it. It is called once, from init; a second call would
     * duplicate every option.
     */
    private fun initJoinTypes() {

        joinTypes.add(
            ChorusGroupJoinTypeBean(
                0,
                ResourceUtils.getString(SharedR.string.chorus_group_me),
                ResourceUtils.getString(SharedR.string.chorus_group_status_me_hint)
            )
        )
        joinTypes.add(
            ChorusGroupJoinTypeBean(
                1,
                ResourceUtils.getString(SharedR.string.chorus_group_everyone),
                ResourceUtils.getString(SharedR.string.chorus_group_hint)
            )
        )
        joinTypes.add(
            ChorusGroupJoinTypeBean(
                2,
                ResourceUtils.getString(SharedR.string.chorus_group_follower),
                ResourceUtils.getString(SharedR.string.chorus_group_info_follower)
            )
        )
        // The family option is only offered to users who belong to a family.
        if (UserManager.currentUser()?.family?.familyId?.isNotEmpty() == true) {
            joinTypes.add(
                ChorusGroupJoinTypeBean(
                    3,
                    ResourceUtils.getString(SharedR.string.chorus_group_family),
                    ResourceUtils.getString(SharedR.string.chorus_group_family_hint)
                )
            )
        }
        joinTypes.add(
            ChorusGroupJoinTypeBean(
                4,
                ResourceUtils.getString(SharedR.string.chorus_group_invite_partner),
                ResourceUtils.getString(SharedR.string.chorus_group_invite_partner_hint)
            )
        )
    }

    fun getLayoutInvitePartner(): ViewGroup {
        return binding.layoutInvitePartner
    }

    /**
     * An empty list clears the count text instead of showing 0; a list of three friends shows "3".
     */
    fun setInvitePatternCount(shareFriendList: List<SharedFriendsModel>) {
        if (shareFriendList.isEmpty()) {
            binding.tvInvitePatternCount.text = ""
        } else {
            binding.tvInvitePatternCount.text = "${shareFriendList.size}"
        }
    }

    //设置页面的各属性值
    fun setView(bean: ChorusGroupJoinTypeBean) {
        binding.tvTitle.text = bean.title
        // Only type 4, the invite-partner option, shows the invite row; every other type hides it.
        binding.layoutInvitePartner.isVisible = (bean.type == 4)
    }

}
