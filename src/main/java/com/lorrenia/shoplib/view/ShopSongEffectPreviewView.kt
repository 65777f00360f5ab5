/*
 * Renders a shop preview card for a song-effect goods item, with title, description, price area,
 * cover image, play button and a PAG sound-wave animation. bind(goods) wraps the bean in a
 * ShopSongPreviewModel, stores it, applies the plain or VIP style, starts the sound-wave load and
 * fills in text and cover. It then passes the local play toggle to the shared ShopActionViewModel.
 * An observer registered in init plays or pauses the shared player and calls setPlayStatus, and
 * because both view models are activity-scoped, other views in the activity share that player and
 * state.
 */
package com.lorrenia.shoplib.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.viewmodel.ShopActionViewModel
import com.lorrenia.shoplib.viewmodel.ShopViewModel
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.feature.shop.R as ShopR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.ShopSongEffectPreviewBinding
import org.libpag.PAGView
import pag.PagCacheManager
import relation.FriendRelationFormatter
import shopgoods.ShopGoodsBindable
import songpreview.ShopSongPreviewModel

class ShopSongEffectPreviewView : ConstraintLayout, ShopGoodsBindable {

    private val binding = ShopSongEffectPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until the first bind; applyVipStyle and setPlayStatus read the bean from here.
     */
    private var previewModel: ShopSongPreviewModel? = null
    private var playActionListener: PlayActionListener? = null
    var pagView: PAGView? = null
    /**
     * Flipped only by the play button; it also decides whether a freshly loaded wave starts or
     * stops.
     */
    private var playAudio = false
    /**
     * Remembered so its PagCacheManager entry can be released on restyle and on detach.
     */
    private var soundWaveUrl: String? = null

    /**
     * The hard cast throws if the found activity is not a ViewModelStoreOwner.
     */
    private val shopAudioPlayViewModel: ShopActionViewModel by lazy {
        ViewModelProvider(context.findActivity() as ViewModelStoreOwner).get(ShopActionViewModel::class.java)
    }

    private val shopViewModel: ShopViewModel by lazy {
        ViewModelProvider(context.findActivity() as ViewModelStoreOwner).get(ShopViewModel::class.java)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        binding.ivPlay.setOnDebouncedClick {
            playAudio = !playAudio
            playActionListener?.onPlayStateChanged(playAudio)
        }
        binding.llCoin.setOnDebouncedClick {
            // 点击金币区域不做处理
        }
        // Default listener that routes each toggle into the shared view model; calling
        // setPlayActionListener replaces it, after which taps no longer reach the view model.
        setPlayActionListener(object : PlayActionListener {
            override fun onPlayStateChanged(isPlaying: Boolean) {
                setAudioPlay(isPlaying)
            }
        })
        observeAudioPlay()
    }

    private fun setAudioPlay(isPlay: Boolean) {
        shopAudioPlayViewModel.setPlaying(isPlay)
    }

    /**
     * Without a FragmentActivity no observer is added, and it follows the activity lifecycle, not
     * the view's.
     */
    private fun observeAudioPlay() {
        (context.findActivity() as? FragmentActivity)?.let { activity ->
            shopAudioPlayViewModel.playStateLiveData.observe(activity) { isPlay ->
                if (isPlay) {
                    // Audio comes from the view model's selected goods, not this view's bean;
                    // without an audio URL there, a play event changes nothing, not even the icon.
                    val goods = shopViewModel.selectedGoods
                    if (goods?.preview?.hasAudioUrl() == true) {
                        val audioUrl = goods.preview?.audioUrl
                        // A null URL returns from the lambda before the player or icon is touched.
                        shopAudioPlayViewModel.player.play(MediaEntity(url = audioUrl ?: return@observe), true, true)
                        shopAudioPlayViewModel.player.setVolume(1f, 1f)
                        shopAudioPlayViewModel.player.resume()
                        setPlayStatus(true)
                    }
                } else {
                    shopAudioPlayViewModel.player.pause()
                    setPlayStatus(false)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindPreviewInfo(previewModel: ShopSongPreviewModel) {
        val good = previewModel.bean
        // Shown only when the preview has a non-blank audio URL.
        binding.ivPlay.isVisible = !good.preview?.audioUrl.isNullOrBlank()
        binding.tvTitle.text = good.name
        binding.tvDes.text = good.productDescription

        // VIP-style goods hide the whole purchase area.
        if (good.isProductType2) {
            binding.tvBuyState.isGone = true
            binding.llCoin.isGone = true
            binding.llVipFree.isGone = true
        } else {
            // A null boughtInfo counts as not owned, since null != true.
            binding.llCoin.isVisible = good.boughtInfo?.isForever != true
            binding.tvBuyState.isGone = true
            binding.llVipFree.isGone = true
            if (good.boughtInfo?.isForever != true) { // 未拥有
                val sku = good.skuList
                if (!sku.isNullOrEmpty()) {
                    binding.llCoin.isVisible = true
                    // Only the first SKU is shown: costType 1 with buyForSelfPrice 300 shows the
                    // coin icon and "300"; any other costType shows the other cost icon.
                    val firstSku = sku[0]
                    binding.ivCoin.setImageResource(if (firstSku.costType == 1) GeneralR.drawable.ic_cost_coin else GeneralR.drawable.ic_cost_other)
                    binding.tvCoin.text = firstSku.buyForSelfPrice.toString()
                } else {
                    binding.llCoin.isGone = true
                }
            }
        }
    }

    private fun bindCover(previewModel: ShopSongPreviewModel) {
        bindPreviewInfo(previewModel)

        // A non-blank preview URL wins; otherwise coverImg is loaded, which may be null.
        if (!previewModel.bean.preview?.url.isNullOrBlank()) {
            loadCoverImage(previewModel.bean.preview?.url)
        } else {
            loadCoverImage(previewModel.bean.coverImg)
        }
    }

    private fun loadCoverImage(url: String?) {
        // Glide runs only if the context passes isAlive, yet the image view is made visible either
        // way.
        context?.takeIf { it.isAlive }?.let { Glide.with(it) }
            ?.load(url)
            ?.into(binding.ivImagePreview)
        binding.ivImagePreview.setVisible()
    }

    private fun applyVipStyle(isVip: Boolean) {
        binding.bgContainer.background = ResourceUtils.getDrawable(if (isVip) ShopR.drawable.bg_song_effect_preview_vip else ShopR.drawable.bg_song_effect_preview)
        binding.bgPlay.background = ResourceUtils.getDrawable(if (isVip) ShopR.drawable.bg_song_effect_play_area_vip else ShopR.drawable.bg_song_effect_play_area)
        binding.ivPlay.background = ResourceUtils.getDrawable(if (isVip) ShopR.drawable.bg_song_effect_play_button_vip else ShopR.drawable.bg_song_effect_play_button)
        binding.tvTitle.setTextColor(if (isVip) ColorUtils.parseColor("#FFFBDCCA") else ResourceUtils.getColor(R.color.preview_text))
        binding.tvDes.setTextColor(if (isVip) ColorUtils.parseColor("#B3FCE3D2") else ResourceUtils.getColor(R.color.preview_text))
        binding.ivPlay.setImageResource(if (isVip) ShopR.drawable.ic_song_effect_play_vip else ShopR.drawable.ic_song_effect_play)

        // If the new bean has no sound-wave URL, the old PAGView and soundWaveUrl stay as they
        // were.
        soundWaveUrl?.let { PagCacheManager.release(it) }
        previewModel?.bean?.preview?.soundWaveUrl?.let {
            setSoundWaveAnim(it)
        }
    }

    /**
     * Tears down the previous PAGView and empties the container first, so at most one wave view
     * lives there.
     */
    private fun setSoundWaveAnim(url: String) {
        soundWaveUrl = url
        pagView?.stop()
        pagView?.freeCache()
        pagView = null
        binding.pagViewContainer.removeAllViews()

        val layoutParamsPag = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        pagView = PagAnimView(binding.pagViewContainer.context)
        pagView?.setRepeatCount(-1)
        pagView?.setScaleMode(1)
        pagView?.let { binding.pagViewContainer.addView(it, layoutParamsPag) }
        // Completes through soundWaveListener, which uses whatever pagView is current at that
        // moment.
        PagCacheManager.load(url, soundWaveListener)
    }

    /**
     * The model must be stored first because applyVipStyle reads its sound-wave URL from the
     * field.
     */
    fun bind(previewModel: ShopSongPreviewModel) {
        this.previewModel = previewModel
        applyVipStyle(previewModel.bean.isProductType2)
        bindCover(previewModel)
    }

    private val soundWaveListener = object : PagCacheManager.LoadCacheListener {

        override fun onLoadSuccess(path: String) {
            PagCacheManager.cachePag(pagView, path)
            // The toggle is read at load time; later toggles reach the wave only through container
            // visibility in setPlayStatus.
            if (playAudio) {
                PagCacheManager.startAnim(pagView, path)
            } else {
                PagCacheManager.stopAnim(path)
            }
        }

        // A failed load is ignored and not retried.
        override fun onLoadFailed() {

        }
    }

    override fun hide() {
        isGone = true
    }

    /**
     * Stops and hides the wave, clears PagCacheManager and releases the last sound-wave URL; the
     * shared player is not paused here.
     */
    override fun onDetachedFromWindow() {
        releasePagView()
        super.onDetachedFromWindow()
        PagCacheManager.clear()
        soundWaveUrl?.let {
            PagCacheManager.release(it)
        }
    }

    private fun releasePagView() {
        PagCacheManager.clear()
        pagView?.stop()
        binding.pagViewContainer.setGone()
    }

    fun setPlayActionListener(listener: PlayActionListener) {
        this.playActionListener = listener
    }

    /**
     * Chooses one of four icons from playing and VIP; VIP is false when no model is bound.
     */
    fun setPlayStatus(isPlaying: Boolean) {
        val isVip = previewModel?.bean?.isProductType2 == true
        binding.ivPlay.setImageResource(
            if (isPlaying) {
                if (isVip) {
                    ShopR.drawable.ic_song_effect_pause_vip
                } else {
                    ShopR.drawable.ic_song_effect_pause
                }
            } else {
                if (isVip) ShopR.drawable.ic_song_effect_play_vip else ShopR.drawable.ic_song_effect_play
            }
        )

        if (isPlaying) {
            FriendRelationFormatter.subscribe { }
        } else {
            FriendRelationFormatter.unsubscribe { }
        }
        // While playing, the button rotates continuously with a 5000 ms duration and the wave
        // container shows; stopping cancels both.
        binding.ivPlay.run { if (isPlaying) rotateContinuously(duration = 5000) else cancelAnimations() }
        binding.pagViewContainer.isVisible = isPlaying
    }

    override fun bind(goods: ShopGoodsBean) {
        isVisible = true
        ShopSongPreviewModel.create(goods, UserManager.user?.avatar).let { bind(it) }

        // Only goods with audio push the local toggle to the view model, so the observer plays or
        // pauses the player to match it.
        if (goods.preview?.hasAudioUrl() == true) {
            setAudioPlay(playAudio)
        }
    }

    interface PlayActionListener {
        fun onPlayStateChanged(isPlaying: Boolean)
    }

}
