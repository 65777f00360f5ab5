/*
 * Abstract base for chat message cells: it inflates a self or other layout, places a subclass-made
 * content holder inside a long-press-aware frame, and fills in the shared sender header on every
 * bind. getViewHolder runs initViewHolder once per holder to wire listeners, and onBindData then
 * fills the views and hands the content part to onBindContent. Touch listeners write the last
 * finger-down position into one Point, which the avatar and content long-press callbacks read.
 * selectMsgListener is read when holders are created, so it should be set before any holder is
 * made, and commonInteraction must be set before the first tap or long press.
 */
package com.lorrenia.chatlib.chat.component.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import chatuser.ChatService
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.chatlib.chat.component.SkinAwareComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import com.lorrenia.quasato.shared.view.LongPressInterceptFrameLayout
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserFamily
import kotlin.math.max
import router.CommunityRouter
import router.DeepLinkRouter
import selection.SelectMessageListener
import skin.SkinResources

abstract class BaseCellComponent<VH : BaseCellComponent.BaseCellHolder, M : MessageModel> :
    LegoComponent<BaseCellComponent.ViewHolder<VH, M>, M>(),
    SkinAwareComponent {
    /**
     * A non-null listener turns the component into select mode, which drops the profile,
     * long-press and name taps and shows the check box instead.
     */
    var selectMsgListener: SelectMessageListener? = null
    val isSelectMode: Boolean
        get() = selectMsgListener != null

    override var skinInfo: SkinResources.SkinInfo? = null
    /**
     * Read on each bind to pick the name color; null counts the same as false.
     */
    override var hasPageBackground: Boolean? = null

    /**
     * Sixty percent of the screen width; on a 1080 px screen this is 648. initViewHolder caps the
     * content at the larger of this and maxWidth.
     */
    private val screen = (ScreenUtils.getScreenWidth() * 0.6).toInt()
    private val maxWidth = dpToPx(256)

    /**
     * One Point shared by every holder this component creates; each ACTION_DOWN overwrites it, and
     * the long-press callbacks receive this same object.
     */
    private val mFingerDownPoint by lazy { Point() }
    /**
     * Used only inside listener lambdas, so it only has to be assigned before a click or long
     * press fires, not before holders are built.
     */
    lateinit var commonInteraction: CommonInteraction
    open fun isSelf(): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewHolder(vh: ViewHolder<VH, M>) {
        // The subclass content view is created and attached once per holder; binds only refill it.
        val contentHolder = createContentViewHolder(vh.content)
        vh.content.setMaxWidth(max(screen, maxWidth))
        vh.contentHolder = contentHolder
        vh.content.addView(contentHolder.itemView)

        if (!isSelectMode) {
            vh.senderAvatar.setOnLongClickListener {
                commonInteraction.onAvatarLongClick(it, vh.model ?: return@setOnLongClickListener false, mFingerDownPoint)
                true
            }
            // Returns false so the event still reaches the normal click and long-click handling
            // after the position is recorded.
            vh.senderAvatar.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mFingerDownPoint.x = event.rawX.toInt()
                    mFingerDownPoint.y = event.rawY.toInt()
                }
                false
            }
            vh.content.setOnInterceptTouchListener(object : LongPressInterceptFrameLayout.OnInterceptTouchListener {
                override fun onInterceptTouch(ev: MotionEvent): Boolean? {
                    if (ev.action == MotionEvent.ACTION_DOWN) {
                        mFingerDownPoint.x = ev.rawX.toInt()
                        mFingerDownPoint.y = ev.rawY.toInt()
                    }
                    return null
                }

                // The content long-press callback is invoked here, using the model bound at that
                // moment and the last recorded down point.
                override fun onLongPressCancel(v: View) {
                    commonInteraction.onContentLongClick(v, vh.model ?: return, mFingerDownPoint)
                }
            })

            vh.senderAvatar.setOnClickListener {
                val model = vh.model ?: return@setOnClickListener
                // If the sender is an expand-friend who is not a friend, a toast replaces opening
                // the profile.
                val userBean = ChatService.getService().getUser(model.senderId)
                if (userBean != null && userBean.isExpandFriends && !userBean.isFriend) {
                    ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.kl)
                    return@setOnClickListener
                }
                ChatUtils.openUserProfile(it.context, model.senderStarId)
            }
            // A tap on the name reuses the avatar tap, so it passes through the same friend check.
            vh.name.setOnClickListener {
                vh.senderAvatar.performClick()
            }
        } else {
            // In select mode, clicks on the content's children are switched off.
            vh.content.setAllowChildClick(false)
        }

        vh.senderAvatar.setBorder(R.color.b, 0.5f)
        val contentBgResId = getContentBackGround()
        // A subclass-supplied background wins; otherwise the frame's existing background is tinted
        // white.
        if (contentBgResId != null) {
            vh.content.setBackgroundResource(contentBgResId)
        } else {
            vh.content.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        }

        if (isSelectMode) {
            // The check limit is bound once per holder, while the per-message selection state is
            // bound in onBindData.
            selectMsgListener?.let { listener ->
                SelectMessageBinder.bindCheckLimit(vh.itemView, vh.cbSelect, listener)
            }
        }
        vh.cbSelect.isVisible = isSelectMode

        // The retry tap is wired only for the self layout, the only one whose send status is
        // drawn.
        if (isSelf()) {
            vh.ivFail.setOnClickListener {
                commonInteraction.onFailClick(vh.model ?: return@setOnClickListener)
            }
        }
    }

    protected open fun getContentBackGround(): Int? {
        return null
    }

    /**
     * Maps the status code to indicators: 2 hides both, 3 shows only the fail icon, and any other
     * value, including null, shows only the progress view.
     */
    protected open fun bindHolderSelf(holder: ViewHolder<VH, M>, model: M) {
        val status = model.status?.code
        when (status) {
            2 -> {
                holder.pbLoading.visibility = View.GONE
                holder.ivFail.visibility = View.GONE
            }

            3 -> {
                holder.pbLoading.visibility = View.GONE
                holder.ivFail.visibility = View.VISIBLE
            }

            else -> {
                holder.pbLoading.visibility = View.VISIBLE
                holder.ivFail.visibility = View.GONE
            }
        }
    }

    abstract override fun getModelClass(): Class<*>

    /**
     * Final so every cell uses one of the two shared layouts; isSelf() decides which one.
     */
    final override fun getViewHolder(container: ViewGroup): ViewHolder<VH, M> {
        val layoutRes = if (isSelf()) R.layout.chat_cell_self else R.layout.chat_cell_other
        val itemView = LayoutInflater.from(container.context)
            .inflate(layoutRes, container, false)
        return ViewHolder<VH, M>(itemView).also { initViewHolder(it) }
    }

    /**
     * Order matters: both models are stored before onBindContent so the content holder and its
     * listeners see the current message.
     */
    final override fun onBindData(holder: ViewHolder<VH, M>, model: M) {
        if (hasPageBackground == true) {
            holder.name.setTextColor(Color.WHITE)
        } else {
            holder.name.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.e1))
        }
        holder.model = model
        holder.contentHolder.model = model
        onBindContent(holder.contentHolder, model)

        if (isSelectMode) {
            selectMsgListener?.let { listener ->
                SelectMessageBinder.bindSelectMessage(holder.itemView, holder.cbSelect, model, listener)
            }
        }

        // The avatar is blurred only when the sender is not the current user and the user found
        // for targetId is an expand-friend who is not a friend.
        val userBean = ChatService.getService().getUser(model.targetId)
        //是自己的就不模糊了
        val canClick = UserManager.isCurrentUser(model.senderStarId)
        if (!canClick && userBean != null && userBean.isExpandFriends && !userBean.isFriend) {
            holder.senderAvatar.loadBlurredAvatar(model.senderAvatar, false)
        } else {
            holder.senderAvatar.loadAnimatedAvatar(model.senderAvatar)
        }

        // Single chats show no header or name and get zero top margins; other chats show the
        // sender name plus role and family details.
        if (model.category == ChatTargetType.SINGLE) {
            holder.headerView.isVisible = false
            holder.name.isVisible = false
        } else {
            holder.headerView.isVisible = true
            holder.name.isVisible = true
            holder.name.text = model.senderName
            // In family chat groups the role, family title and newcomer flag come from the message
            // model; otherwise only elder or owner roles from the IM user are shown, along with
            // that user's family card.
            if (model.isInFamilyChatGroup) {
                if (model.roleName.isNullOrBlank()) {
                    holder.familyRole.isVisible = false
                } else {
                    holder.familyRole.text = model.roleName
                    holder.familyRole.isVisible = true
                }
                if (model.familyTitleName.isNullOrBlank()) {
                    holder.familyTag.isVisible = false
                } else {

                    holder.familyTag.text = model.familyTitleName
                    holder.familyTag.isVisible = true
                    // The listener is replaced on each bind so it captures the current model; it
                    // does nothing when familyId is null.
                    holder.familyTag.setOnClickListener {
                        model.familyId?.let { familyId ->
                            DeepLinkRouter.open(
                                AppContextHolder.getAppContext(),
                                CommunityRouter.getFamilyUrl(familyId)
                            )
                        }
                    }
                }
                holder.familyNewcomer.isVisible = model.isFamilyNewcomer
            } else {
                val role = model.getImUser()?.getRole()
                if (role != null && (role.isElder() || role.isOwner())) {
                    holder.familyRole.text = role.getName()
                    holder.familyRole.isVisible = true
                } else {
                    holder.familyRole.isVisible = false
                }
                updateUserFamilySlogan(holder.itemView, model.getImUser()?.getUserFamily())
            }
        }

        if (isSelf()) {
            bindHolderSelf(holder, model)
        }
        //更新marginTop
        holder.senderAvatar.setTopMarginPx(if (model.category == ChatTargetType.SINGLE) 0 else ResourceUtils.dp2px(3))
        holder.content.setTopMarginPx(if (model.category == ChatTargetType.SINGLE) 0 else ResourceUtils.dp2px(5))
    }

    abstract fun onBindContent(holder: VH, model: M)
    abstract fun createContentViewHolder(parent: ViewGroup): VH

    /**
     * The card is made visible before the later lookups and context checks, so an early return can
     * leave it shown without its images or text refreshed.
     */
    private fun updateUserFamilySlogan(itemView: View, family: UserFamily?) {
        val card = itemView.findViewById<View>(R.id.Q6) ?: return
        if (family == null) {
            card.isVisible = false
            return
        } else {
            card.isVisible = true
        }

        val ivGuild = itemView.findViewById<ImageView>(R.id.z6) ?: return
        val tvSlogan = itemView.findViewById<TextView>(R.id.me) ?: return
        // A non-empty androidBackground is preferred over the generic background URL.
        val url = if (family.androidBackground.isNullOrEmpty()) {
            family.background
        } else {
            family.androidBackground
        }
        val context = itemView.context
        // Image loading is skipped for an Activity that fails isValid, and each Glide request also
        // checks its own context first.
        if (context is Activity && !context.isValid()) return
        val cardGlide = if (!isValidContext(card.context)) {
            null
        } else {
            Glide.with(card)
        }
        // The background is loaded as a bitmap and handed to NinePatchTransformation together with
        // the card, rather than into an ImageView.
        cardGlide?.asBitmap()?.load(url)?.into(
            NinePatchTransformation(
                context,
                card
            )
        )
        if (!family.icon.isNullOrEmpty()) {
            val requestGlide = if (context != null && isValidContext(context)) {
                Glide.with(context)
            } else {
                null
            }
            requestGlide?.load(family.icon)?.into(ivGuild)
            ivGuild.isVisible = true
        } else {
            ivGuild.isVisible = false
        }
        if (!family.slogan.isNullOrEmpty()) {
            tvSlogan.text = family.slogan
            tvSlogan.isVisible = true
        } else {
            tvSlogan.isVisible = false
        }
        // The card opens the family home page only when family_id is present.
        family.family_id?.let { id ->
            card.setOnClickListener {
                val dest = itemView.context
                CommunityRouter.getFamilyHomeUrl(id.toString()).let {
                    DeepLinkRouter.open(dest, it)
                }
            }
        }
    }

    /**
     * Outer holder for a whole cell; model is set on every bind and contentHolder once in
     * initViewHolder, before any bind.
     */
    class ViewHolder<VH : BaseCellHolder, M : MessageModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var model: M? = null

        val content: LongPressInterceptFrameLayout by bindView(this, R.id.n3)

        /**
         * 头像+昵称
         */
        val headerView: ViewGroup by bindView(this, R.id.Y3)

        /**
         * 头像
         */
        val senderAvatar: AvatarView by bindView(this, R.id.L5)

        /**
         * 昵称
         */
        val name: TextView by bindView(this, R.id.rf)

        /**
         * 群身份
         */
        val familyRole: TextView by bindView(this, R.id.of)

        /**
         * 家族名称
         */
        val familyTag: TextView by bindView(this, R.id.pf)

        val tvDebugInfo: TextView by bindView(this, R.id.x2)

        /**
         * 家族新人标识
         */
        val familyNewcomer: TextView by bindView(this, R.id.nf)

        /**
         * 失败标志
         */
        val ivFail: View by bindView(this, R.id.v5)

        /**
         * 进度指示
         */
        val pbLoading: View by bindView(this, R.id.a9)

        /**
         * 选择框
         */
        val cbSelect: InterceptableCheckBox by bindView(this, R.id.N0)
        lateinit var contentHolder: VH
    }

    /**
     * Base for subclass content holders; onBindData sets its model just before calling
     * onBindContent.
     */
    open class BaseCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var model: MessageModel? = null
    }


}
