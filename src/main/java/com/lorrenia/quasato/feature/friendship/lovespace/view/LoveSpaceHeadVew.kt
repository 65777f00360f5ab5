/*
 * Shows a couple's header: a background image with an optional looping PAG animation, couple info,
 * intimacy and blessing entry buttons with red dots, an advanced-relationship view, token motion
 * effects and super tokens. The view starts invisible and becomes visible only once bindHeadData
 * has stored data and filled every section. When the host is an AppCompatActivity, each resume
 * replays the motion effects from the stored data. Relation view callbacks are forwarded to the
 * public listener. PAG loading subscriptions are collected and disposed when the view is detached.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import a6.c_2
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceHeadData
import com.lorrenia.quasato.feature.friendship.view.FriendShipRelationView
import com.lorrenia.quasato.shared.widget.PagNetWorkView.PagNetWorkInterface
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel
import databinding.LayoutLoveSpaceHeadBinding
import deeplink.DeepLinkRouter
import events.ActivityEvent
import imageloader.ImageLoader
import pagloader.PagFileLoader
import r71.a_2
import r71.b_2
import ra0.e_2
import java.io.File
import org.libpag.PAGComposition
import org.libpag.PAGView

class LoveSpaceHeadVew
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), FriendShipRelationView.RelationListener {
    private val binding = LayoutLoveSpaceHeadBinding.inflate(LayoutInflater.from(context), this)

    // Receives user and couple changes forwarded from the relation view; when unset, those
    // callbacks do nothing.
    var listener: RelationListener? = null
    // Created lazily by addDisposable and set back to null on detach, so a later load after detach
    // starts a new container.
    private var disposables: a_2? = null

    // Last non-null data passed to bindHeadData; the click handlers and resume replay read it, so
    // before the first bind they see null.
    private var headData: LoveSpaceHeadData? = null

    interface RelationListener {
        fun onUserChanged(user: UserModel?, isLeft: Boolean)
        fun onCoupleChanged(left: UserModel?, right: UserModel?)
    }

    private fun addDisposable(disposable: b_2) {
        disposables = disposables ?: a_2()
        disposables?.c(disposable)
    }

    // Fits the loaded PAG file to the parent's measured size using cover scaling, then loops it in
    // pagView. Example: a parent of 1080x600 and a file of 540x400 give scales 2.0 and 1.5; the
    // larger, 2.0, is used, so the content fills the width and the composition's 600 height cuts
    // it off.
    private fun loadPag(context: Context, pagView: PAGView, data: String) {
        PagFileLoader.load(data)
            .P0({
                val parent = pagView.parent as View
                val parentWidth = parent.measuredWidth.toFloat()
                val parentHeight = parent.measuredHeight.toFloat()
                val composition = PAGComposition.Make(parentWidth.toInt(), parentHeight.toInt())
                val scale = Math.max(parentWidth / it.width(), parentHeight / it.height())
                val matrix = Matrix().apply {
                    preScale(scale, scale)
                }
                it.setMatrix(matrix)
                composition.addLayer(it)
                pagView.composition = composition
                pagView.setRepeatCount(-1)
                pagView.play()
                pagView.visibility = View.VISIBLE
            }, {
                it.printStackTrace()
            })?.let { addDisposable(it) }
    }

    // Downloads the file only when the context passes isValid, copies it to a temporary .pag file,
    // and plays that file. If the copy fails, nothing plays.
    private fun downloadAndPlayPag(data: String?, pagView: PAGView) {
        context?.takeIf { it.isValid }?.let { Glide.with(it) }?.p()?.load(data)?.into(object : c_2<File>() {
            // The placeholder callback is left empty, so clearing the load leaves the current
            // animation as it is.
            override fun c(placeholder: Drawable?) {

            }

            override fun d(resource: File, transition: d_2<in File>?) {
                // Copy the downloaded resource into a temporary .pag file and play it
                val tmpFile = File.createTempFile("download-", ".pag")
                tmpFile.deleteOnExit()
                if (FileUtils.copyFile(resource, tmpFile)) {
                    loadPag(context, pagView, tmpFile.absoluteFile.absolutePath)
                }
            }
        })
    }

    private fun bindSuperTokens(data: LoveSpaceHeadData?, isSelfPage: Boolean) {
        // Null data also takes this branch, so the super-token view is hidden.
        if (data?.superTokenList.isNullOrEmpty()) {
            binding.ratioLayout.setRatio(1.05f)
            binding.superTokenView.isVisible = false
        } else {
            binding.ratioLayout.setRatio(1.19f)
            binding.superTokenView.also {
                it.isVisible = true
                it.setData(data?.superTokenList, isSelfPage)
            }
        }
    }


    init {
        binding.relationView.setListener(this)
        binding.intimateLayout.setOnClickListener {
            onScoreClick(context, this, it)
        }
        binding.blessLayout.setOnClickListener {
            onBlessClick(context, this, it)
        }
        // Invisible rather than gone, so the header keeps its layout space until bindHeadData
        // shows it.
        isInvisible = true

        // Only an AppCompatActivity host gets the resume hook; with any other context, motion
        // effects play only from bindHeadData.
        val activity = context as? AppCompatActivity
        activity?.lifecycle?.also {
            LifeCycleCompositeDisposable(it)
                .apply {
                    doOnResume({
                        renderHeadIfReady(this@LoveSpaceHeadVew)
                    })
                }
        }
    }

    fun loadImage(view: ImageView, url: String?) {
        context?.takeIf { it.isValid }?.let { Glide.with(it) }?.load(url)?.m()?.into(view)
    }


    // Null data returns early, leaving the earlier contents and visibility unchanged.
    fun bindHeadData(data: LoveSpaceHeadData?, isSelfPage: Boolean) {
        if (data == null)
            return
        headData = data
        with(binding) {
            // 头部数据
            data.topPartBackground?.let { background ->
                background.bgImg?.let { loadImage(ivBg, it) }
                // An empty or missing bgPag hides the animation view. Otherwise the view is shown
                // before the download finishes, and loadPag shows it again on success.
                if (background.bgPag.isNullOrEmpty()) {
                    pagStar.visibility = View.GONE
                } else {
                    background.bgPag?.let {
                        downloadAndPlayPag(it.toString(), pagStar)
                    }
                    pagStar.visibility = View.VISIBLE
                }
            }
            // 情侣信息
            headInfoView.bind(data.headInfo, data.relationshipIcon)
            // When relationshipColor is empty, -1 is passed instead of a parsed color.
            val color = if (TextUtils.isEmpty(data.relationshipColor)) -1 else ColorUtils.parseColor(data.relationshipColor)
            // Without a token, a minimal IntimateTokenModel holding only the relationship icon is
            // passed, so the relation view always receives one.
            relationView.bind(data.user1, data.user2, data.token ?: IntimateTokenModel(relationshipIcon = data.relationshipIcon), false, color)
            data.scoreEnterConfig?.let {
                intimateValue.text = it.showData
                // The intimacy entry is clickable only on the user's own page; on other pages its
                // compound drawables are cleared too.
                intimateLayout.isEnabled = isSelfPage
                if (!isSelfPage) {
                    intimateValue.setCompoundDrawables(null, null, null, null)
                }
                intimateName.text = it.name
                ImageLoader.load(intimateIcon, it.icon)
                intimateRed.isVisible = it.redDot
            }
            data.blessEnterConfig?.let {
                blessValue.text = it.showData
                blessName.text = it.name
                ImageLoader.load(blessIcon, it.icon)
                blessRed.isVisible = it.redDot
            }
            val advancedRelationship = data.advancedRelationship
            // The advanced relationship is shown only on the user's own page and only when
            // present.
            if (advancedRelationship != null && isSelfPage) {
                advancedRelationView.show(advancedRelationship)
            } else {
                advancedRelationView.hide()
            }
            bindMotionEffects(this, data)
            bindSuperTokens(data, isSelfPage)
            visibility = View.VISIBLE
        }
    }

    // Returns without playing when the token or its motionEffects is null or empty.
    private fun bindMotionEffects(binding: LayoutLoveSpaceHeadBinding, it: LoveSpaceHeadData) {
        val motionEffects = it.token?.motionEffects
        if (motionEffects.isNullOrEmpty()) {
            return
        }
        binding.motionEffectView.playUrl(motionEffects, PagLoadListener(binding, this))
    }

    override fun onRelationUsersChanged(left: UserModel?, right: UserModel?) {
        listener?.onCoupleChanged(left, right)
    }

    override fun onLeftUserClick(user: UserModel?) {
        listener?.onUserChanged(user, true)
    }

    override fun onRightUserClick(user: UserModel?) {
        listener?.onUserChanged(user, false)
    }

    // Blank or null texts are ignored, so the value from bindHeadData stays.
    fun setEnterConfigText(intimateText: String?, blessText: String?) {
        binding.apply {
            if (!intimateText.isNullOrBlank()) {
                intimateValue.text = intimateText
            }
            if (!blessText.isNullOrBlank()) {
                blessValue.text = blessText
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the container and then nulls it, so later loads start a new container.
        if (disposables != null && disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
    }

    companion object {

        /**
         * Called on each resume; does nothing until headData has been bound, then plays the motion
         * effects again.
         */
        private fun renderHeadIfReady(headView: LoveSpaceHeadVew) {
            val binding = headView.binding
            val headData = headView.headData ?: return
            headView.bindMotionEffects(binding, headData)
        }

        /**
         * Opens the blessing URL from the stored data, which is null before the first bind. It
         * hides the red dot in every case.
         */
        private fun onBlessClick(context: Context, headView: LoveSpaceHeadVew, it: View?) {
            DeepLinkRouter.openUrl(context, headView.headData?.blessEnterConfig?.url)
            headView.binding.blessRed.isVisible = false
        }

        private fun onScoreClick(context: Context, headView: LoveSpaceHeadVew, it: View?) {
            DeepLinkRouter.openUrl(context, headView.headData?.scoreEnterConfig?.url)
            headView.binding.intimateRed.isVisible = false
        }

    }

    // Hides the relation view while a motion effect plays. At the end it shows the view again and
    // posts an ActivityEvent carrying the host activity's hashCode, or 0 when no activity is
    // found.
    class PagLoadListener(private val binding: LayoutLoveSpaceHeadBinding, private val view: LoveSpaceHeadVew) : PagNetWorkInterface {
        override fun onPlayEnd() {
            binding.relationView.show()
            e_2.c().e(ActivityEvent(view.context.findActivity()?.hashCode() ?: 0))
        }

        override fun onPlayStart() {
            binding.relationView.hide()
        }

    }
}
