/*
 * Shows a full-screen, non-cancelable dialog that offers a relation box for purchase, built from
 * the bean passed in its arguments. initData fills the title with three image spans, fills the
 * subtitle and price with coin-icon spans, and starts loading a flash effect and the box-opening
 * PAG animation. Tapping buy asks the listener whether buying is allowed. If it is, the code
 * either plays the open animation, when one has loaded, or reports at once, and then dismisses.
 * The reported flag makes onOpen fire at most once, while onClosed fires when the view is
 * destroyed.
 */
package com.lorrenia.ktvlib.feature.relationbox.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Matrix
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.relationbox.bean.BoxInfo
import com.lorrenia.ktvlib.feature.relationbox.bean.RelationBoxBean
import com.lorrenia.ktvlib.feature.relationbox.bean.SubTitle
import com.lorrenia.live.model.BoxRelationInfo
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.replaceHighlighted
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.ActivityViewExtensions
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import databinding.DialogRelationBoxOpenBinding as FileUtils
import deeplink.DeepLinkRouter
import glidetarget.PagFrameTransformation
import border.BorderTransformation as FriendRelationFormatter
import imageload.ImageLoader
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView
import pag.SimplePagListener as PagAnimationListener
import pag.PagFileLoader

class RelationBoxOpenDialogFragment : MVVMBaseDialogFragment<FileUtils>() {

    /**
     * canBuy decides whether the buy tap goes on, onOpen receives the relation and box once they
     * are opened, and onClosed is called from onDestroyView.
     */
    interface OpenListener {
        fun canBuy(giftId: Int, price: Int): Boolean
        fun onOpen(relation: BoxRelationInfo, boxInfo: BoxInfo)
        fun onClosed()
    }

    companion object {
        /**
         * Only the bean goes into the arguments bundle; the listener is kept in a plain field.
         */
        fun newInstance(data: RelationBoxBean, listener: OpenListener?): RelationBoxOpenDialogFragment {
            return RelationBoxOpenDialogFragment().apply {
                setOpenListener(listener)
                arguments = Bundle().apply {
                    putParcelable("relation_box_data", data)
                }
            }
        }
    }

    /**
     * Reads the arguments on first access; the value is null when no bean was put under the key.
     */
    private val beanLazy = lazy { arguments?.getParcelable<RelationBoxBean>("relation_box_data") }
    private val bean by beanLazy
    private var listener: OpenListener? = null
    /**
     * Becomes true only after the box PAG file has loaded and been set on animView; the buy tap
     * uses it to choose between playing the animation and reporting at once.
     */
    private var animationReady = false
    /**
     * Guards reportOpened, because the delayed call, the animation end and the cancel callback can
     * each reach it.
     */
    private var reported = false

    private fun setOpenListener(listener: OpenListener?) {
        this.listener = listener
    }

    override fun initData() {
        super.initData()
        bean?.let { bean ->
            setTitleWithProfiles(bean.title, bean.relation)
            bean.subTitle?.let { subTitle ->
                setSubTitle(subTitle)
            }
            // A missing boxInfo shows a price of 0.
            setPriceText(bean.boxInfo?.price ?: 0)
        }
        // This runs even when bean is null, in which case a null icon is passed.
        ImageLoader.loadImage(requireBinding().ivBoxIcon, bean?.boxInfo?.icon)
        // Without a context, neither the buy background nor the two animations are loaded.
        val context = context ?: return
        // Glide loads the buy background only while the context is alive, and the bitmap is
        // delivered to a nine-patch target bound to llytBuy.
        val ninePatch = context.takeIf { it.isAlive() }?.let { Glide.with(it) }
            ?.asBitmap()
            ?.load(R.drawable.bg_relation_box_buy)
            ?.into(NinePatchTransformation(context, requireBinding().llytBuy))
        loadFlashAnimation(context, requireBinding().flashAnim)
        loadAnimation()
        AnalyticsTracker2.logEvent("voice_voiceroom_relationship_box_pop_show")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The close button is the only dismiss path outside the buy flow, since the dialog is not
        // cancelable.
        requireBinding().ivClose.setOnDebouncedClick { dismissAllowingStateLoss() }
        requireBinding().llytBuy.setOnDebouncedClick {
            bean?.boxInfo?.let { boxInfo ->
                AnalyticsTracker2.logEvent("voice_voiceroom_relationship_box_pop_click")
                // With no listener, the safe call yields null, so the tap does nothing; a false
                // canBuy also stops here.
                listener?.canBuy(boxInfo.giftId, boxInfo.price)
                    ?.let { canBuy ->
                        if (!canBuy)
                            return@setOnDebouncedClick
                        // If the animation has not loaded, either because it failed or is still
                        // pending, the open is reported and the dialog closes without animating.
                        if (!animationReady)
                            reportOpened().also { dismissAllowingStateLoss() }
                        else
                            playOpenAnimation()
                    }
            }
        }
        // Passes rulePageUrl as is, even when it is null.
        requireBinding().llytMyBox.setOnDebouncedClick {
            DeepLinkRouter.open(context, bean?.rulePageUrl)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FileUtils {
        return FileUtils.inflate(inflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back presses and outside taps do not dismiss the dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        // Also runs after a successful buy, so the listener hears onClosed in every case, then the
        // reference is dropped.
        listener?.onClosed()
        listener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Dims the background and stretches the window over the whole screen; assigning
            // attributes back applies the changes.
            attributes?.dimAmount = 0.8f
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = attributes
            setLayout(attributes.width, attributes.height)
            // A transparent window background leaves only the layout's own drawing visible.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun reportOpened() {
        if (reported) return
        reported = true
        // A report needs both relation and boxInfo; when either is missing, the flag is still set
        // and nothing is ever reported.
        bean?.relation?.let { relation ->
            bean?.boxInfo?.let { boxInfo ->
                listener?.onOpen(relation, boxInfo)
            }
        }
    }

    private fun playOpenAnimation() {
        // The content is hidden so that only the opening animation shows.
        requireBinding().rlytRelationBoxContent.visibility = View.GONE
        requireBinding().animView.visibility = View.VISIBLE
        requireBinding().animView.addListener(object : PagAnimationListener() {
            override fun onAnimationEnd(view: PAGView) {
                super.onAnimationEnd(view)
                // Ending and cancelling both report and then dismiss, so the dialog never stays
                // open after the animation.
                reportOpened()
                dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(view: PAGView) {
                super.onAnimationCancel(view)
                reportOpened()
                dismissAllowingStateLoss()
            }
        })
        requireBinding().animView.play()
        // Reports after 1000 ms, even if the animation is still playing; the reported flag keeps
        // the later end callback from reporting a second time.
        requireBinding().animView.postDelayed({ reportOpened() }, 1000)
    }

    @SuppressLint("CheckResult")
    private fun loadAnimation() {
        // With no anim, animationReady stays false and a buy reports at once.
        bean?.anim?.let { anim ->
            PagFileLoader.load(anim)
                .subscribe({ file ->
                    requireBinding().animView.takeIf { it.context.isAlive() }?.let { Glide.with(it) }
                        ?.asBitmap()
                        ?.load(bean?.boxInfo?.icon)
                        ?.into(PagFrameTransformation(file, 0))
                    // Glide loads the box icon into a PagFrameTransformation target built from the
                    // same file with argument 0.
                    requireBinding().animView.setComposition(file)
                    // Set only after setComposition, so playOpenAnimation always has a composition
                    // to play.
                    animationReady = true
                }, ::ignoreError)
                .let { addDisposable(it) }
        }
    }

    private fun setPriceText(price: Int) {
        // For a price of 50, this gives "(50gold_icon)", with the placeholder starting at index 3.
        val string = "(${price}gold_icon)"
        SpannableString(string)
            .apply {
                // Replace the "gold_icon" placeholder with the coin drawable
                val icon = ResourceUtils.getDrawable(R.drawable.ic_gold_small).apply {
                    setBounds(0, 0, dp(12), dp(12))
                }
                val position = string.indexOf("gold_icon", 0, true)
                // "gold_icon" is 9 characters long, so the image span replaces exactly the
                // placeholder; in the example, it covers 3 to 12.
                setSpan(ActivityViewExtensions(icon), position, position + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            .also {
                requireBinding().tvPrice.text = it
            }
    }

    private fun setSubTitle(data: SubTitle) {
        data.text?.let {
            // "{num}" is replaced with the number drawn in a highlight color, and the text still
            // holds "{icon}" for the coin span.
            SpannableString(it.replaceHighlighted(
                    "{num}",
                    data.num.toString(),
                    ColorUtils.parseColor("#FFFFBA53"), false))
                .apply {
                    val icon = ResourceUtils.getDrawable(R.drawable.ic_gold_small).apply {
                        setBounds(0, 0, dp(12), dp(12))
                    }
                    val position = this.indexOf("{icon}", 0, true)
                    // "{icon}" is 6 characters long, so the span covers exactly that placeholder.
                    setSpan(ActivityViewExtensions(icon), position, position + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                .also {
                    requireBinding().tvSubTitle.text = it
                }
        }
    }

    private fun setTitleWithProfiles(title: String?, relation: BoxRelationInfo?) {
        SpannableStringBuilder().apply {
            // Each "," is a placeholder replaced by an image span
            append(",")
            // Each span covers the comma just appended, from length-1 to length, so the images
            // appear in the order target profile, relation icon, source profile.
            setSpan(
                EmojiSpanDrawable(requireBinding().tvTitle, relation?.toProfile.orEmpty())
                    .apply {
                        setSize(dp(26), dp(26))
                        // Both profile images get a 1 dp border in the relation color, and the
                        // relation icon gets none.
                        setRequestOptions(
                            RequestOptions
                                .bitmapTransform(FriendRelationFormatter(ColorUtils.parseColor(relation?.color), dp(1).toFloat()))
                        )
                    },
                length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(",")
            setSpan(
                EmojiSpanDrawable(requireBinding().tvTitle, relation?.relationIcon.orEmpty())
                    .apply {
                        setSize(dp(26), dp(26))
                    },
                length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(",")
            setSpan(
                EmojiSpanDrawable(requireBinding().tvTitle, relation?.fromProfile.orEmpty())
                    .apply {
                        setSize(dp(26), dp(26))
                        setRequestOptions(
                            RequestOptions
                                .bitmapTransform(FriendRelationFormatter(ColorUtils.parseColor(relation?.color), dp(1).toFloat()))
                        )
                    },
                length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The plain title text follows the three images.
            append(title)
            requireBinding().tvTitle.text = this
        }
    }

    @SuppressLint("CheckResult")
    private fun loadFlashAnimation(ctx: Context, pagView: PAGView) {
        // This flash effect is loaded from assets and does not depend on the bean.
        PagFileLoader.loadAsset(ctx, "pag/grab_mic_btn_flash.pag")
            .subscribe({ pagFile ->
                attachComposition(pagView, pagFile)
            }, {
                // Failures are only printed, and the flash view keeps its prior visibility.
                printError(it)
            })
            .let { addDisposable(it) }
    }

    // Scales the PAG file to cover the parent view and loops it
    private fun attachComposition(view: PAGView, pagFile: PAGFile) {
        (view.parent as View).let { parent ->
            parent.measuredWidth.toFloat() to parent.measuredHeight.toFloat()
        }.also { (width: Float, height: Float) ->
            PAGComposition.Make(width.toInt(), height.toInt())
                .also { composite ->
                    val scale = maxOf(width / pagFile.width(), height / pagFile.height())
                    // The scale covers the parent in both directions. For a 1080×600 parent and a
                    // 360×100 file, the scale is max(3, 6) = 6.
                    Matrix()
                        .apply { preScale(scale, scale) }
                        .also { matrix ->
                            pagFile.setMatrix(matrix)
                        }
                    composite.addLayer(pagFile)
                    view.setComposition(composite)
                    view.setRepeatCount(-1)
                    view.play()
                    // The view is shown only after its composition is set and playing.
                    view.visibility = View.VISIBLE
                }
        }
    }

    /**
     * Used for the flash effect, whose failure is only logged.
     */
    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Used for the box animation; a failure leaves animationReady false.
     */
    private fun ignoreError(e: Throwable) {
        // ignore errors
    }
}
