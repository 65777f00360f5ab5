/*
 * Card that shows one family recommendation fetched from FamilyApiClient and stays hidden until a
 * non-empty result arrives. The sourceType attribute decides how it starts. For home and msg it
 * requests at construction; for song it only limits the reason text to one ellipsized line and
 * waits for the caller to invoke loadData with its ids. loadData binds the first returned item,
 * toggles visibility and runs the has-data or empty runnable. While attached, login and logout
 * events repeat the last request with the stored ids, and detaching clears every subscription,
 * including a request still in flight.
 */
package com.lorrenia.quasato.familylib.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.bean.FamilyRecommend
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.network.FamilyApiClient
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.model.LogoutEvent
import launcher.FamilyPageLauncher
import n71.o_2
import reactive.RxBus
import reactive.RxSchedulers
import router.CommunityRouter
import router.DeepLinkRouter
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

class FamilyRecommendCardView : FrameLayout {

    private val disposables = r71.a_2()

    private var onHasDataRunnable: Runnable? = null
    private var onEmptyRunnable: Runnable? = null

    /**
     * Read once from the x_y attribute. Any other value, or none, means no automatic request, and
     * null makes loadData do nothing.
     */
    private var sourceType: String? = null
    /**
     * Remembered by loadData so that login and logout reloads reuse the same arguments.
     */
    private var smId: String? = null
    private var songId: String? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        visibility = View.GONE
        View.inflate(context, R.layout.family_recommend_card_view, this)
        context.obtainStyledAttributes(attrs, R.styleable.x, 0, 0).apply {
            sourceType = getString(R.styleable.x_y)
            recycle()
        }

        if (sourceType == "home" || sourceType == "msg") {
            loadData(null, null)
        } else if (sourceType == "song") {
            findViewById<TextView>(R.id.m6).apply {
                maxLines = 1
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Builds a row of overlapping circular avatars. Each 24dp icon after the first has a negative
     * 6dp start margin, so three avatars span 24 + 18 + 18 = 60dp, plus 6dp of end padding.
     * Padding is reset first so that a null or empty list leaves an empty row with no padding.
     */
    private fun bindAvatars(tagLayout: LinearLayout, avatars: List<String>?) {
        tagLayout.removeAllViews()
        tagLayout.setPaddingRelative(0, 0, 0, 0)
        if (avatars.isNullOrEmpty()) return
        val iconSize = ResourceUtils.dp2px(24)
        val stepSize = -ResourceUtils.dp2px(6)
        avatars.forEachIndexed { index, avatar ->
            val lparams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                marginStart = if (index == 0) 0 else stepSize
            }
            // The view is added even when its context is not valid; Glide is then skipped and the
            // slot stays blank but still takes space.
            val imageView = ImageView(context)
            tagLayout.addView(imageView, lparams)
            (if (isContextValid(imageView.context)) Glide.with(imageView) else null)
                ?.load(avatar)
                ?.apply(RequestOptions().transform(CropCircleWithBorderTransformation(ResourceUtils.dp2px(1), -1)))
                ?.into(imageView)
        }
        tagLayout.setPaddingRelative(0, 0, ResourceUtils.dp2px(6), 0)
    }

    /**
     * Rebuilds the tag row as 8sp text chips 12dp tall, each after the first separated by a 3dp
     * start margin. A null or empty list leaves the row empty.
     */
    private fun bindTags(tagLayout: LinearLayout, tags: List<String>?) {
        tagLayout.removeAllViews()
        if (tags.isNullOrEmpty()) return

        val orSize = ResourceUtils.dp2px(12)
        val marginSize = ResourceUtils.dp2px(3)

        tags.forEachIndexed { index, tagText ->
            TextView(context).apply {
                text = tagText
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                setTextColor(ResourceUtils.getColor(SharedR.color.s))
                setBackgroundResource(R.drawable.y)
            }.let {
                val lparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, orSize).apply {
                    marginStart = if (index == 0) 0 else marginSize
                }
                tagLayout.addView(it, lparams)
            }
        }
    }

    /**
     * Called on each successful load, so every click listener set here replaces the one from the
     * previous item.
     */
    private fun bindRecommend(fr: FamilyRecommend) {
        findViewById<TextView>(R.id.O6).text = fr.title
        findViewById<TextView>(R.id.m6).text = fr.reason

        findViewById<TextView>(R.id.A6).text = fr.familyName

        // 缩略图
        findViewById<ImageView>(R.id.E2)?.let { imageView ->
            (if (isContextValid(imageView.context)) Glide.with(imageView) else null)
                ?.load(fr.cover)
                ?.apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ResourceUtils.dp2px(4))))
                ?.into(imageView)
        }

        // 整卡点击跳转
        setOnClickListener {
            DeepLinkRouter.open(context, CommunityRouter.buildFamilyEntryUrl())
        }

        // 家族标签
        findViewById<LinearLayout>(R.id.k3).let { bindTags(it, fr.familyTag) }

        // 用户头像
        findViewById<LinearLayout>(R.id.g3).let { bindAvatars(it, fr.userAvatar) }

        // 家族人数
        findViewById<TextView>(R.id.o6).also {
            // Prefers the server text. Only a null or blank value falls back to formatting the
            // count and limit, e.g. 12 and 50, into the fi string.
            if (fr.memberCntText.isNullOrBlank()) {
                it.text = ResourceUtils.getString(
                    SharedR.string.fi,
                    fr.familyMemberCount.toString(), fr.familyMemberCountLimit.toString())
            } else {
                it.text = fr.memberCntText
            }
        }

        findViewById<View>(R.id.j3).setOnClickListener {
            DeepLinkRouter.open(context, CommunityRouter.buildFamilyUrl(fr.familyId.toString(), fr.rInfo))
        }

        findViewById<View>(R.id.Z).setOnClickListener {
            FamilyPageLauncher.launchFamilyPage(fr.familyId.toString(), isFromRecommend = true, source = sourceType)
        }
    }

    fun loadData(smId: String?, songId: String?) {
        this.smId = smId
        this.songId = songId
        // When sourceType is null the let yields null and the elvis returns, so no request is made
        // and visibility stays unchanged.
        disposables.add(
            sourceType?.let { FamilyApiClient.getFamilyRecommend(it, smId, songId) }
                ?.compose(RxSchedulers.applySchedulers())
                ?.subscribe(
                    { collectionModel ->
                        val list = collectionModel.items
                        // Only the first item is shown; the rest of the list is ignored.
                        if (!list.isNullOrEmpty()) {
                            visibility = View.VISIBLE
                            bindRecommend(list.first())
                            onHasDataRunnable?.run()
                        } else {
                            visibility = View.GONE
                            onEmptyRunnable?.run()
                        }
                    },
                    {
                        // A failed request is handled the same way as an empty result.
                        visibility = View.GONE
                        onEmptyRunnable?.run()
                    }
                ) ?: return
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed on each attach, so after reattaching, the card reloads only on a later login
        // or logout.
        disposables.add(
            o_2.merge(RxBus.getDefault().toObservable(LoginEvent::class.java), RxBus.getDefault().toObservable(LogoutEvent::class.java))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    loadData(smId, songId)
                }
        )
    }

    override fun onDetachedFromWindow() {
        // Clearing also drops the request started from the constructor if it has not finished.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Runs after the card is hidden, for both empty results and errors.
     */
    fun setOnEmptyListener(runnable: Runnable) {
        this.onEmptyRunnable = runnable
    }

    fun setOnHasDataListener(runnable: Runnable) {
        this.onHasDataRunnable = runnable
    }
}
