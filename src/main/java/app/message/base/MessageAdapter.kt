package app.message.base

import adapter.ViewHolderDelegate
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.base.BaseModel
import messageutil.ImageLoader
import messageutil.MessageTypeUtils

abstract class MessageAdapter<VH : MessageEmptyHolder, M : BaseModel> : ViewHolderDelegate<VH, M>() {

    protected open fun getTrackingId(model: M?): String? {
        return null
    }

    private fun onItemViewClick(v: View) {
        onItemLongClick(v)
    }

    /** The row tap under the name some rows write; it hands on to onItemAction. */
    open fun onItemLongClick(v: View) {
        onItemAction(v)
    }

    private fun onAvatarViewClick(v: View) {
        onItemClick(v)
    }

    /**
     * Returns the model stored under key_model by onBindViewHolder. It is null if the view was
     * never bound or the tag is not a BaseModel.
     */
    fun View.getModel(): BaseModel? =
        this.getTag(R.id.key_model)?.let {
            it as? BaseModel
        }

    /**
     * Rows write their bind as bindData, bind, bindItem or onBindViewHolder: each form hands on to
     * the next, and onBindViewHolder binds the common views.
     */
    override fun onBindViewHolder2(holder: VH, model: M) {
        bindData(holder, model)
    }

    open fun bindData(holder: VH, model: M) {
        bind(holder, model)
    }

    open fun bind(holder: VH, model: M) {
        bindItem(holder, model)
    }

    open fun bindItem(holder: VH, model: M) {
        onBindViewHolder(holder, model)
    }

    override fun onBindViewHolder(holder: VH, model: M) {
        // Tagging the row and avatar lets the click handlers, attached once in createViewHolder,
        // find the item bound now.
        holder.itemView.setTag(R.id.key_model, model)
        holder.avatarImg.setTag(R.id.key_model, model)
        holder.contentTxt.text = ResourceUtils.formatText(model.getMessageContent(holder.context))
        // Following notifications without a subtitle get a 14dp top margin and 12dp padding on all
        // sides. Other rows get 8dp and 9dp vertical padding. Both branches assign values because
        // holders are recycled.
        if (subtitle == null && "notification_following" == notificationKey) {
            holder.contentTxt.setMarginTop(ResourceUtils.dpToPx(14))
            holder.itemView.setPaddingRelative(ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12))
        } else {
            holder.contentTxt.setMarginTop(ResourceUtils.dpToPx(8))
            holder.itemView.setPaddingRelative(ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(9), ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(9))
        }
        ImageLoader.loadAvatar(holder.avatarImg, model.userAvatar)
    }

    /** Rows write the holder's making as createViewHolder2, createHolder or createMessageHolder; each form hands on to the next. */
    open fun createViewHolder2(parent: ViewGroup): VH = createHolder(parent)

    open fun createHolder(parent: ViewGroup): VH = createMessageHolder(parent)

    open fun createMessageHolder(parent: ViewGroup): VH =
        throw IllegalStateException(javaClass.name + " makes no view holder")

    /** The page a row's taps are logged from, and the page's name; rows that know them say. */
    open fun getSource(): String? = null

    open fun getCurrentName(): String? = null

    open fun onItemClick(v: View) {
        val model = v.getModel()
        model?.let {
            MessageTypeUtils.logAvatarClick(it.type, getTrackingId(v.getTag(R.id.key_model) as? M))
        }
    }

    open fun onItemAction(v: View) {
        val model = v.getModel()
        model?.let {
            MessageTypeUtils.logItemClick(it.type, getTrackingId(v.getTag(R.id.key_model) as? M))
        }
    }

    /**
     * This is final so the row and avatar listeners are always attached. Subclasses supply the
     * holder through createViewHolder2.
     */
    override final fun createViewHolder(parent: ViewGroup): VH {
        return createViewHolder2(parent).also {
            it.itemView.setOnClickListener(::onItemViewClick)
            it.avatarImg.setOnClickListener(::onAvatarViewClick)

        }
    }

    open val subtitle: String?
        get() = null

    open val notificationKey: String?
        get() = null
}
