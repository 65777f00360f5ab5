/*
 * Builds the profile edit list from seven child adapters, added in a fixed order: a section
 * adapter, the avatar header, text info rows, profile options, info rows, plus-info rows and the
 * signature. Each child's callback is wrapped so it forwards to the single listener property. That
 * property is read when an event happens, so it can be assigned after construction. O(true) and
 * N(false) are called before any child is added.
 */
package com.lorrenia.quasato.user.profile

import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.SectionAdapter

/**
 * 编辑个人信息相关适配器
 */
class ProfileEditSection : LegoAdapter() {
    /**
     * Null until the host assigns it; events that arrive while it is null are dropped.
     */
    var listener: Listener? = null

    init {
        O(true)
        N(false)

        val headerAdapter = AvatarAdapter()
        headerAdapter.avatarClickListener = object : AvatarAdapter.AvatarClickListener {
            override fun onClick() {
                listener?.onHeaderClick()
            }
        }
        val textInfoAdapter = UserInfoAdapter()
        textInfoAdapter.setListener(object : UserInfoAdapter.OnItemClickListener {
            override fun onItemClick(type: String, title: String, content: String) {
                // The row's type is passed as the primaryContent argument of onTextInfoChanged.
                listener?.onTextInfoChanged(type, title, content)
            }
        })
        val primaryOptionAdapter = ProfileOptionAdapter()
        primaryOptionAdapter.setListener(object : ProfileOptionAdapter.OptionListener {
            override fun onOptionLongClick(index: Int) {
                // A long press on an option is reported as onPrimaryOptionChanged, and a tap,
                // below, as onSecondaryOptionChanged.
                listener?.onPrimaryOptionChanged(index)
            }

            override fun onOptionClick(index: Int) {
                listener?.onSecondaryOptionChanged(index)
            }

        })

        val infoAdapter = InfoAdapter()
        infoAdapter.setListener(object : InfoAdapter.Listener {
            override fun onItemClick(index: Int) {
                // Passes the model's own index on unchanged, not a position in the combined list.
                this@ProfileEditSection.listener?.onItemClick(index)
            }

            override fun onItemLongClick(index: Int) {
                this@ProfileEditSection.listener?.onItemLongClick(index)
            }

        })

        val plusInfoAdapter = PlusInfoAdapter()
        plusInfoAdapter.setListener(object : PlusInfoAdapter.Listener {
            override fun onTypeSelected(type: String) {
                // Passes on the type string of the tapped plus-info row.
                listener?.onPlusInfoSelected(type)
            }
        })
        val signatureAdapter = SignatureAdapter()
        signatureAdapter.setClickListener(object : SignatureAdapter.SignatureClickListener {
            override fun onEditClick() {
                // A tap on the signature's edit control reaches the host as onActionClick.
                listener?.onActionClick()
            }
        })
        B(SectionAdapter())
        B(headerAdapter)
        B(textInfoAdapter)
        B(primaryOptionAdapter)
        B(infoAdapter)
        B(plusInfoAdapter)
        B(signatureAdapter)
    }

    interface Listener {
        fun onHeaderClick()
        fun onActionClick()
        fun onTextInfoChanged(primaryContent: String, title: String, content: String)
        fun onPrimaryOptionChanged(index: Int)
        fun onSecondaryOptionChanged(index: Int)
        fun onItemClick(index: Int)
        fun onItemLongClick(index: Int)
        fun onPlusInfoSelected(type: String)
    }
}
