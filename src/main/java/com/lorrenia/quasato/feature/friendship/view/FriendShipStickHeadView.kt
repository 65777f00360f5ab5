/*
 * Builds the friendship header: a background image, an optional looping star animation, a
 * FriendShipRelationView pair, a relation nickname and a stick button that switches between normal
 * and change-stick states. bind stores the header bean, loads the background, binds the pair,
 * plays the token's motion effect and restores the stick state. On activity resume the stored bean
 * is replayed through refreshHeader to restart the motion effect. A star animation URL is
 * downloaded as a file with Glide, copied to a temp .pag file, loaded through PagFileLoader and
 * scaled by applyPag to cover the parent. Relation taps are relayed to StickHeadListener with a
 * left or right flag, and subscriptions and the listener are released on detach.
 */
package com.lorrenia.quasato.feature.friendship.view

import a6.c_2
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.feature.friendship.FriendShipTopBgBean
import com.lorrenia.quasato.feature.friendship.R.drawable
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.widget.PagNetWorkView
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel
import databinding.FriendShipStickHeadBinding
import java.io.File
import imageloader.ImageLoader
import pag.PagFileLoader
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView
import r71.a_2
import r71.b_2

class FriendShipStickHeadView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), FriendShipRelationView.RelationListener {

    private val binding = FriendShipStickHeadBinding.inflate(LayoutInflater.from(context), this)
    var listener: StickHeadListener? = null
    /**
     * Kept so refreshHeader can replay the motion effect; a later bind(null) hides the view but
     * leaves the old bean in place.
     */
    private var headerBean: FriendShipNewHeaderBean? = null
    /**
     * Records which of the two states refreshStickState restores; only showNormalState and
     * showChangeStickState write it.
     */
    private var sticky = false
    /**
     * Created lazily by addDisposable and set to null again on detach.
     */
    private var disposables : a_2? = null

    /**
     * 监听器接口
     */
    interface StickHeadListener {
        fun onUserClick(userModel: UserModel?, isLeft: Boolean)
        fun onPairClick(leftUserModel: UserModel?, rightUserModel: UserModel?)
        fun onStickClick()
    }

    init {
        binding.friendShipChangeStickBtn.setOnClickListener {
            listener?.onStickClick()
        }
        // Relation taps come back through this view's RelationListener methods and are forwarded
        // to StickHeadListener.
        binding.relationView.listener = this
        (context as? AppCompatActivity)?.lifecycle?.let { lifecycle ->
            LifeCycleCompositeDisposable(lifecycle).doOnResume({ refreshHeader() })
        }
    }

    // 重新绑定关系动效
    private fun refreshHeader() {
        // Before the first non-null bind there is nothing to replay, so resume does nothing.
        val data = headerBean ?: return
        bindMotionEffects(data)
    }

    private fun addDisposable(disposable: b_2) {
        // If detach has nulled the field, the next add creates a new container instead of losing
        // the subscription.
        if (null == disposables) {
            disposables = a_2()
        }
        disposables?.add(disposable)
    }

    private fun loadPag(context: Context, pagView: PAGView, url: String) {
        PagFileLoader.load(url)
            .subscribe( { file ->
                applyPag(pagView, file)
            }, {
                // A load failure is only printed; the star view was already made visible by the
                // caller, so it stays visible with no composition.
                it.printStackTrace()
            })
            ?.let {
                // The returned subscription is kept so detach can cancel it.
                addDisposable(it)
            }
    }

    private fun applyPag(pagView: PAGView, file: PAGFile) {
        // The size comes from the parent's measurement at the moment the file arrives, not from
        // the PAGView itself.
        val parent = pagView.parent as View
        val width = parent.measuredWidth.toFloat()
        val height = parent.measuredHeight.toFloat()
        val composition = PAGComposition.Make(width.toInt(), height.toInt())
        // The larger ratio makes the file cover the parent. Example: parent 1080x600 and file
        // 540x400 give ratios 2 and 1.5, so the scale is 2 and the file draws at 1080x800. With no
        // translation the extra 200px falls below the composition's 600px height.
        val scale = maxOf(width / file.width(), height / file.height())
        val matrix = Matrix()
        matrix.preScale(scale, scale)
        file.setMatrix(matrix)
        composition.addLayer(file)
        pagView.setComposition(composition)
        // A non-positive repeat count makes the animation loop without end.
        pagView.setRepeatCount(-1)
        pagView.play()
        pagView.isVisible = true
    }

    /**
     * 绑定背景图片和pag动画
     */
    fun bindBackground(item: FriendShipTopBgBean.Item) {
        // A null res changes nothing; unlike bind, this touches only the background, the star
        // animation and the nickname colour.
        item.res?.let { pk ->
            ImageLoader.load(binding.ivBg, pk.bgImg)

            if (pk.bgPag.isNullOrEmpty()) {
                binding.pagStar.isVisible = false
            } else {
                pk.bgPag?.let { loadPagAnimation(it, binding.pagStar) }
                // Visibility is set before the download finishes; applyPag sets it again once the
                // file is playing.
                binding.pagStar.isVisible = true
            }

            binding.relationView.setNickNameColor(pk.nickNameColor)
        }
    }

    /**
     * 绑定数据
     */
    fun bind(data: FriendShipNewHeaderBean?, isCanShowChangeStickBtn: Boolean = true) {
        // Null data hides the whole header and leaves every child view as it was.
        if (data == null) {
            this.isVisible = false
            return
        }
        this.headerBean = data

        // A null topPartBg keeps the previous background and star animation.
        data.topPartBg?.let { topPartBg ->
            ImageLoader.load(binding.ivBg, topPartBg.bgImg)

            if (topPartBg.bgPag.isNullOrEmpty()) {
                binding.pagStar.isVisible = false
            } else {
                topPartBg.bgPag?.let { loadPagAnimation(it, binding.pagStar) }
                binding.pagStar.isVisible = true
            }
        }

        binding.relationView.bind(
            leftUser = data.userInfo,
            rightUser = data.specialFriend,
            intimateTokenModel = data.intimateTokenInfo ?: IntimateTokenModel(icon = data.relationshipIcon),
            nickNameColor = data.topPartBg?.nickNameColor,
        )

        bindMotionEffects(data)

        // The flag is stored on the button's tag so showNormalState, which callers can invoke
        // later, can read it without another parameter.
        binding.friendShipChangeStickBtn.tag = isCanShowChangeStickBtn
        refreshStickState()

        binding.relationNickView.bindNickInfo(data.relationNickInfo, data.relationshipIcon)

        this.isVisible = true
    }

    private fun bindMotionEffects(data : FriendShipNewHeaderBean){
        // A null or empty effect returns early and leaves the relation content in whatever
        // visibility it last had.
        if (data.intimateTokenInfo?.motionEffects.isNullOrEmpty()) return

        binding.pagMotionEffects.playUrl(data.intimateTokenInfo?.motionEffects,
            object : PagNetWorkView.PagNetWorkInterface {
                override fun onPlayEnd() {
                    // The pair is hidden while the effect plays and shown again when it ends, so
                    // the two never overlap.
                    binding.relationView.show()
                }
                override fun onPlayStart() {
                    binding.relationView.hide()
                }
            }
        )
    }

    /**
     * 刷新粘头状态
     */
    private fun refreshStickState() {
        if (sticky) {
            showChangeStickState()
        } else {
            showNormalState()
        }
    }

    /**
     * 显示正常状态
     */
    fun showNormalState() {
        sticky = false
        // A missing or non-Boolean tag counts as false and hides the button.
        val isCanShowChangeStickBtn = binding.friendShipChangeStickBtn.tag as? Boolean
        // In the normal state the button needs both a special friend and permission from bind; the
        // change-stick state shows it unconditionally.
        binding.friendShipChangeStickBtn.isVisible = headerBean?.specialFriend != null && isCanShowChangeStickBtn == true
        binding.ivChangeStick.setImageResource(drawable.ic_friendship_stick)
        binding.tvChangeStick.text = ResourceUtils.getString(string.friendship_stick)
        // Has no effect when a right user is bound, because the relation view guards against it.
        binding.relationView.showAddFriendState()
    }

    /**
     * 显示更换粘头状态
     */
    fun showChangeStickState() {
        sticky = true
        binding.friendShipChangeStickBtn.isVisible = true
        binding.ivChangeStick.setImageResource(drawable.ic_friendship_change_stick)
        binding.tvChangeStick.text = ResourceUtils.getString(string.friendship_change_stick)
        // Has no effect when a right user is bound, because the relation view guards against it.
        binding.relationView.showInviteState()
    }

    fun showInviteState() {
        binding.relationView.showInviteState()
    }

    override fun onPairClick(leftUserModel: UserModel?, rightUserModel: UserModel?) {
        listener?.onPairClick(leftUserModel, rightUserModel)
    }

    override fun onLeftClick(userModel: UserModel?) {
        listener?.onUserClick(userModel, true)
    }

    override fun onRightClick(userModel: UserModel?) {
        listener?.onUserClick(userModel, false)
    }

    /**
     * 加载pag动画
     */
    private fun loadPagAnimation(url: String, pagView: PAGView) {
        // Skips the download when the context is no longer alive.
        if (context?.isContextAlive() != true) return
        Glide.with(context)
            .asFile()
            .load(url)
            .into(object : c_2<File>() {
                override fun onResourceReady(resource: File, transition: d_2<in File>?) {
                    // The downloaded file is copied to a temp file with a .pag suffix, and that
                    // path goes to loadPag. If the copy fails, nothing plays, yet the star view
                    // stays visible.
                    val file = File.createTempFile("download-", ".pag")
                    file.deleteOnExit()
                    if (FileUtils.copyFile(resource, file)) {
                        val absolutePath = file.absoluteFile.absolutePath
                        loadPag(context, pagView, absolutePath)
                    }
                }

                // No placeholder is shown, so a cleared load leaves the view unchanged.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
        // Cancels outstanding PAG subscriptions. If the container is already disposed, the field
        // is left non-null.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
    }
}
