/*
 * Runs a room guessing-game panel: punch choices, experience and level, top-three avatars, a
 * countdown, result text, score effects and combo danmu that scroll across the screen. Callers
 * start with showLeoGame, which stores the data and listener, plays the punch PAG animation
 * through a shared composition and shows the view. Later pushes such as updatePunchStatus,
 * showResult, onComboDanmu and showAndHideResult change that state. A press on the silver or gold
 * button passes a login check, reads the punch view's current choice, animates an icon and a
 * score, and reports to the listener. AnimViewCache recycles a few animated views per layer, and
 * animHide tears everything down.
 */
package com.lorrenia.ktvlib.element

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.forEach
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as i_2
import border.BorderTransformation as AvatarBorderTransform
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.*
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoNotify
import com.lorrenia.quasato.online.smgateway.bean.leo.response.LeoSubmitGuessRes
import com.lorrenia.quasato.user.tourist.LoginGuard
import databinding.LeoDanmuItemBinding
import databinding.LeoGameBinding
import event.PublicTextEvent
import eventbus.EventBus
import imageloader.ImageLoader
import locator.ServiceLocator
import rxutil.RxSchedulers
import android.text.format.DateUtils
import androidx.core.animation.addListener
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGImage
import vl0.o_2
import zl0.a_2
import zl0.b_2

/**
 * Holds the data, listener, PAG composition, animator caches and danmu controller for one round at
 * a time; animHide resets the per-round parts so the next showLeoGame starts clean.
 */
class LeoGameView(context: Context, attrs: AttributeSet? = null) : BaseElementView(context, attrs) {

    private val tag = "leo_game_view"
    private val binding = LeoGameBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Keeps only the ImageView children of the experience layout, in child order, so index i
     * stands for level i + 1 in updateLevel.
     */
    private val levelImgs by lazy {
        val ref = mutableListOf<ImageView>()
        binding.leoGameExpLay.forEach {
            if (it is ImageView) {
                ref.add(it)
            }
        }
        return@lazy ref
    }
    /**
     * Four friend images; updateFriendImages shows the first level of them, counting from index 0.
     */
    private val leoFridendImages by lazy {
        arrayListOf(
                binding.leoGameFriend1,
                binding.leoGameFriend2,
                binding.leoGameFriend3,
                binding.leoGameFriend4
        )
    }
    /**
     * Up to five idle punch icon views are kept for reuse in the icon layer; more views than that
     * are removed once their animation ends.
     */
    private val punchIconTranslateAnim: AnimViewCache by lazy {
        AnimViewCache(5, binding.leoGamePunchResultIconAnimLay)
    }
    /**
     * Two recycled result TextViews float old results upward; its end action is set again in each
     * showLeoGame because clearAll resets it to null.
     */
    private val resultTextTranslateAnim: AnimViewCache by lazy {
        AnimViewCache(2, binding.leoGameResultLay)
    }

    /**
     * Loaded on first access; the non-null assertion makes a missing asset throw at that point,
     * not at construction.
     */
    private val leoPunchAnim: PAGFile by lazy {
        PAGFile.Load(context.assets, "pag/multi_leo_punch.pag")!!
    }

    private val leoRunAnim: PAGFile by lazy {
        PAGFile.Load(context.assets, "pag/multi_leo_run.pag")!!
    }

    /**
     * Built once by ensureComposition and shared: the punch animation goes in at layer index 0 and
     * the mask file at index 1.
     */
    private var punchComposition: PAGComposition? = null
    private var punchMaskFile: PAGFile? = null

    /**
     * Each pair is [images folder, animation json]; playLottieScore uses element 0 as the Lottie
     * image folder and element 1 as the animation path.
     */
    private var score5Assets = arrayOf("lottie/leo_game_score_5/images/", "lottie/leo_game_score_5/data.json")
    private var score10Assets = arrayOf("lottie/leo_game_score_10/images/", "lottie/leo_game_score_10/data.json")

    /**
     * Pairs a drawable with Lottie assets; the drawable's bitmap replaces the "image_0" asset when
     * the animation loads.
     */
    private val leoScore2 by lazy {
        R.drawable.leo_game_score_2 to score5Assets
    }

    private val leoScore5 by lazy {
        R.drawable.leo_game_score_5 to score5Assets
    }

    private val leoScore10 by lazy {
        R.drawable.leo_game_score_10 to score10Assets
    }

    private val leoScore30 by lazy {
        R.drawable.leo_game_score_30 to score10Assets
    }

    private val leoViewModel: RoomLeoGameViewModel by lazy { ServiceLocator.get(RoomLeoGameViewModel::class.java) }

    private var listener: LeoGameListener? = null
    private var disposables: a_2? = null

    private var leoData: KtvRoomLeoBean.LeoData? = null

    /**
     * Posted with a 500 ms delay by showResult and by the result cache's end action, and removed
     * when a new result arrives while the text is still shown.
     */
    private var hideResultRunnable = Runnable {
        binding.leoGameResultText.visibility = View.INVISIBLE
    }

    private val leoRankAvatarList by lazy {
        arrayListOf(
                binding.leoGameRankAvatar1,
                binding.leoGameRankAvatar2,
                binding.leoGameRankAvatar3
        )
    }

    /**
     * Created on first use and restarted by each startPunchAnimation call, so repeated status
     * updates do not stack new animators.
     */
    private var firstAlphaAnim: Animator? = null
    private var secondAlphaAnim: Animator? = null

    init {
        // Runs only after the login check passes; it stops quietly when the punch view has no
        // chosen punch or the view model has no punch status. The bet id falls back to -1 when no
        // data is held.
        bindPunchTouch(binding.leoGameSilverPunch) {
            val result = binding.leoGamePunchView.getPunchResult()
            val silverBetId = leoData?.findSilverBetId()
            val punchData = result.first ?: return@bindPunchTouch

            val punchStatus = leoViewModel.leoData?.leoPunchStatus ?: return@bindPunchTouch
            playPunchIcon(result, punchStatus)

            listener?.onPunchResult(punchData, silverBetId ?: -1, punchStatus)
        }
        // Same flow as the silver button, but it reports the gold bet id.
        bindPunchTouch(binding.leoGameGoldPunch) {
            val result = binding.leoGamePunchView.getPunchResult()
            val goldBetId = leoData?.findGoldBetId()
            val punchData = result.first ?: return@bindPunchTouch
            val punchStatus = leoViewModel.leoData?.leoPunchStatus ?: return@bindPunchTouch
            playPunchIcon(result, punchStatus)

            listener?.onPunchResult(punchData, goldBetId ?: -1, punchStatus)
        }
        // Closing goes through animHide, so the listener gets onDismiss and all running animations
        // and subscriptions are torn down.
        binding.leoGameClose.setOnClickListener {
            animHide()
        }

        binding.leoGameDescBtn.apply {
            setOnClickListener {
                EventBus.getDefault().post(PublicTextEvent(leoData?.descPageUrl))
            }
            setPressAlpha()
        }

        binding.leoGamePagView.setRepeatCount(-1)

        // Under RTL the select layer's start corners get 14dp and its bottom end corner 45dp, to
        // match the mirrored layout.
        if (ResourceUtils.isRtl()) {
            binding.leoGamePunchSelectAnimLay.setStartTopRadius(DensityUtils.dpToPx(14f))
            binding.leoGamePunchSelectAnimLay.setStartBottomRadius(DensityUtils.dpToPx(14f))
            binding.leoGamePunchSelectAnimLay.setEndBottomRadius(DensityUtils.dpToPx(45f))
        }

        binding.leoGameTip.apply {
            setOnClickListener {
                listener?.onTip()
            }
            setPressAlpha()
        }

        binding.leoGameConfirm.apply {
            setOnClickListener { listener?.onConfirm() }
            setPressAlpha()
        }
    }

    /**
     * Adds the punch file to the shared composition at index 0, scaled to cover it, before handing
     * the composition to the PAG view and playing.
     */
    private fun playLeoPunchAnim() {
        addPagLayer(leoPunchAnim)
        binding.leoGamePagView.setComposition(punchComposition)
        binding.leoGamePagView.play()
    }

    /**
     * Example: level 2 gives index 1, so images 0 and 1 are visible and 2 and 3 invisible; level 0
     * gives index -1 and hides all four.
     */
    private fun updateFriendImages(level: Int) {
        val index = level - 1
        leoFridendImages.forEachIndexed { i, imageView ->
            if (i <= index && index >= 0) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Maps the status to two punch indices to highlight: status 1 picks 5 and 2, status 2 picks 3
     * and 0, and any other status picks 4 and 1.
     */
    private fun startPunchAnimation(leoPunchStatus: Int) {
        val firstPunchIndex = when (leoPunchStatus) {
            1 -> 5
            2 -> 3
            else -> 4
        }

        val secondPunchIndex = when (leoPunchStatus) {
            1 -> 2
            2 -> 0
            else -> 1
        }

        // The punch view returns -1 while its offsets are not yet known, so the whole method is
        // retried every 200 ms until both offsets exist.
        val first = binding.leoGamePunchView.findPunchOffset(firstPunchIndex)
        if (first == -1) {
            postDelayed({
                startPunchAnimation(leoPunchStatus)
            }, 200)
            return
        } else {
            // Shifts the highlight 2dp past the punch offset and negates the value under RTL so
            // the shift runs toward the mirrored side.
            binding.leoGamePunchSelect1.translationX = if (ResourceUtils.isRtl()) -(first + 2.dp).toFloat() else (first + 2.dp).toFloat()
        }
        val second = binding.leoGamePunchView.findPunchOffset(secondPunchIndex)
        if (second == -1) {
            postDelayed({
                startPunchAnimation(leoPunchStatus)
            }, 200)
            return
        } else {
            binding.leoGamePunchSelect2.translationX = if (ResourceUtils.isRtl()) -(second + 2.dp).toFloat() else (second + 2.dp).toFloat()
        }

        // Pulses alpha from 1 to 0 and back over 1000 ms each way, forever; start() on a reused
        // animator restarts it from the beginning.
        if (firstAlphaAnim == null) {
            firstAlphaAnim = ObjectAnimator.ofFloat(binding.leoGamePunchSelect1, "alpha", 1.0f, 0.0f).apply {
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
        }
        firstAlphaAnim!!.start()

        if (secondAlphaAnim == null) {
            secondAlphaAnim = ObjectAnimator.ofFloat(binding.leoGamePunchSelect2, "alpha", 1.0f, 0.0f).apply {
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
        }
        secondAlphaAnim!!.start()

        // The highlight layer becomes visible only once both offsets have been applied, so it
        // never shows at stale positions.
        if (binding.leoGamePunchSelectAnimLay.visibility != View.VISIBLE) {
            binding.leoGamePunchSelectAnimLay.visibility = View.VISIBLE
        }
    }

    /**
     * Floats the given text up by 60dp (2 * 30dp) while fading it to 0.5 alpha over 500 ms, using
     * a recycled or newly made TextView from resultTextTranslateAnim.
     */
    private fun animateResultText(animTxvText: CharSequence) {
        resultTextTranslateAnim.addAnimation(animFactory = { animView: View ->
            (animView as TextView).let { tv ->
                tv.text = animTxvText
                tv.visibility = View.VISIBLE
                // Recycled views still carry their last translation and alpha, so the start
                // position is reset before the animators are built.
                tv.translationY = 0f
                val offset = 2 * 30.dp
                val animTransXY = ObjectAnimator.ofFloat(animView, "translationY", tv.translationY, -offset.toFloat())
                val anim = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0.5f)
                val animCollection = AnimatorSet()
                animCollection.playTogether(animTransXY, anim)
                animCollection.duration = 500L
                return@let animCollection
            }
        }, animViewFactory = {
            createResultTextView()
        })
    }

    /**
     * Returning true takes every touch event, so the action fires on press, after the login check,
     * and not on release; ACTION_DOWN dims the button to 0.5 and UP or CANCEL restores it.
     */
    private fun bindPunchTouch(view: View, run: Runnable) {
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = 0.5f
                    LoginGuard(context).check(false)
                            .subscribe { result ->
                                if (result) {
                                    run.run()
                                }
                            }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.alpha = 1f
                }
            }
            true
        }
    }

    /**
     * Scales the file to cover the composition and centres the overflow. Example: composition
     * 1000x940 and file 500x500 give sw 2.0 and sh 1.88, so s is 2.0; since sw > sh the height
     * overflows and the layer moves up by (940 - 1000) * 0.5 = -30.
     */
    private fun addPagLayer(file: PAGFile, index: Int = 0) {
        ensureComposition()
        // Reads 0 when no composition exists; ensureComposition has just run, so this does not
        // happen in practice.
        val cw = punchComposition?.width() ?: 0
        val lw = file.width()

        val ch = punchComposition?.height() ?: 0
        val lh = file.height()

        val scale = Matrix()
        val sh = ch * 1f / lh
        val sw = cw * 1f / lw
        val s = max(sw, sh)
        scale.setScale(s, s)

        if (sw > sh) {
            scale.postTranslate(0f, (ch - s * lh) * 0.5f)
        } else {
            scale.postTranslate((cw - s * lw) * 0.5f, 0f)
        }
        file.setMatrix(scale)
        punchComposition?.addLayerAt(file, index)
    }

    /**
     * Created on first use; animHide disposes it and sets it to null, so a later call starts a new
     * one.
     */
    private fun addDisposable(disposable: b_2) {
        if (disposables == null) {
            disposables = a_2()
        }
        disposables!!.a(disposable)
    }

    /**
     * The triple carries the chosen punch, its point in the punch view and the icon index. Without
     * a point nothing animates. The icon starts at the bottom of the icon layer at the point's x
     * and slides to translation 0 over 500 ms; when it ends, the score animation starts there.
     */
    private fun playPunchIcon(result: Triple<KtvRoomLeoBean.LeoPunch?, Point?, Int>?, leoPunchStatus: Int) {
        result ?: return

        val punchPoint = result.second ?: return
        val index = result.third

        val iconSize = ResourceUtils.getDimenPx(R.dimen.leo_punch_icon_size)
        // Example: an icon layer 300px high with 60px icons gives initY 240, so the icon starts
        // flush with the bottom.
        val initY = binding.leoGamePunchResultIconAnimLay.height - iconSize

        val marginX = punchPoint.x
        punchIconTranslateAnim.addAnimation(animFactory = { animView: View ->
            ObjectAnimator.ofFloat(animView, "translationY", animView.translationY, 0f).apply {
                duration = 500L
            }
        }, animViewFactory = {
            val view = ImageView(context)
            view.setImageDrawable(binding.leoGamePunchView.getPunchIcon(index))
            val params = RelativeLayout.LayoutParams(iconSize, iconSize)
            params.marginStart = marginX
            view.layoutParams = params
            view.translationY = initY.toFloat()
            view
        }, initAnimViewWhenAdd = { params: ViewGroup.MarginLayoutParams, cacheView: View ->
            cacheView.translationY = initY.toFloat()
            params.marginStart = marginX
            (cacheView as ImageView).setImageDrawable(binding.leoGamePunchView.getPunchIcon(index))
        }) { v: View ->
            // 插入数字相关的动画
            showScoreAnim(result, leoPunchStatus, PointF(marginX.toFloat(), v.translationY))
        }
    }

    /**
     * Each call adds a new 91dp Lottie view at startX in the score layer; play waits until the
     * composition is loaded and "image_0" has been swapped for the chosen drawable.
     */
    private fun playLottieScore(resPair: Pair<Int, Array<String>>, startX: Float) {
        val lottieView = LottieAnimationView(context)
        val lp = RelativeLayout.LayoutParams((91).dp, (91).dp)
        lp.marginStart = startX.toInt()
        binding.leoGameScoreAnimLay.addView(lottieView, lp)

        lottieView.imageAssetsFolder = resPair.second[0]
        lottieView.setAnimation(resPair.second[1])
        lottieView.addLottieOnCompositionLoadedListener {
            lottieView.updateBitmap("image_0", ResourceUtils.getBitmap(resPair.first))
            lottieView.playAnimation()
        }
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The removal is posted so the view hierarchy is not changed inside the animator's
                // own end callback.
                binding.leoGameScoreAnimLay.post {
                    binding.leoGameScoreAnimLay.removeView(lottieView)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
    }

    /**
     * Builds result views for the result cache: full width with wrap height, bold italic white
     * 18sp text with a shadow, and anchored to the bottom of its FrameLayout parent.
     */
    private fun createResultTextView(): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setShadowLayer(3f, 0f, 1f, Color.parseColor("#ffff168c"))
            setTextColor(Color.WHITE)
            textSize = 18f
            setTypeface(null, Typeface.BOLD_ITALIC)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Status 1 and 2 have their own drawable and every other value uses the default; a new
     * PAGImage is made on each call.
     */
    private fun leoPunchImage(leoPunchStatus: Int): PAGImage? {
        val resId = when (leoPunchStatus) {
            1 -> R.drawable.leo_punch_status_1
            2 -> R.drawable.leo_punch_status_2
            else -> R.drawable.leo_punch_status_default
        }
        return PAGImage.FromBitmap(ResourceUtils.getBitmap(resId))
    }

    private var danmuController: DanmuHandler? = null

    /**
     * Made once per showing, and only after the container has been measured, so danmu that arrive
     * earlier are dropped. Two lanes are used when the dialog's top in the window lies below one
     * line space plus two danmu heights. Example: space 8 and height 40 give 88, so a top of 200
     * picks the double controller.
     */
    private fun ensureDanmuController() {
        if (danmuController == null) {
            if (binding.leoGameContainer.measuredHeight <= 0) {
                // 未完成measure，不处理弹幕
                return
            }
            val size1 = ResourceUtils.getDimenPx(R.dimen.leo_danmu_line_space)
            val size2 = ResourceUtils.getDimenPx(R.dimen.leo_danmu_height)
            val gameViewTop = size1 + 2 * size2
            val arr = intArrayOf(0, 0)
            binding.leoGameDialogContent.getLocationInWindow(arr)
            danmuController = if (arr[1] > gameViewTop) DoubleDanmuController() else SingleDanmuController()
        }
    }

    /**
     * Width is the screen width minus both outer margins minus twice the inner padding, with the
     * content offset added back; height is 0.94 of that. Example: screen 1080, margin 40, padding
     * 20 and offset 10 give diff 30, width 970 and height 911.
     */
    private fun ensureComposition() {
        if (punchComposition == null) {
            val padding = ResourceUtils.getDimenPx(R.dimen.leo_game_margin_horizontal)
            val diff = 2 * ResourceUtils.getDimenPx(R.dimen.leo_game_padding_horizontal) - ResourceUtils.getDimenPx(R.dimen.leo_game_content_offset)
            val halfWidth = ScreenUtils.screenWidth() - 2 * padding - diff
            punchComposition = PAGComposition.Make(halfWidth, (halfWidth * 0.94).toInt())
        }
    }

    /**
     * Loads the mask only once and inserts it at layer index 1; after that showPunchMask and
     * hideMask just toggle its visibility.
     */
    private fun loadMaskFile() {
        if (punchMaskFile == null) {
            punchMaskFile = PAGFile.Load(context.assets, "pag/multi_leo_punch_mask.pag")
            addPagLayer(punchMaskFile!!, 1)
        }
    }

    /**
     * Chooses the score effect from the punch status and punch type. Example: status 1 with type 2
     * gives leoScore10, status 2 with type 2 gives leoScore5, status 0 with type 4 gives
     * leoScore30, and a null or unlisted type gives leoScore2.
     */
    private fun showScoreAnim(result: Triple<KtvRoomLeoBean.LeoPunch?, Point?, Int>, leoPunchStatus: Int?, point: PointF) {
        val punchData = result.first
        val punchType = punchData?.punchType
        val animRes = when {
            leoPunchStatus == 1 -> {
                if (punchType == 1 || punchType == 4) {
                    leoScore5
                } else if (punchType == 2) {
                    leoScore10
                } else if (punchType == 5) {
                    leoScore30
                } else {
                    leoScore2
                }
            }
            leoPunchStatus == 2 -> {
                if (punchType == 2 || punchType == 5) {
                    leoScore5
                } else if (punchType == 0) {
                    leoScore10
                } else if (punchType == 3) {
                    leoScore30
                } else {
                    leoScore2
                }
            }
            else -> {
                if (punchType == 0 || punchType == 3) {
                    leoScore5
                } else if (punchType == 1) {
                    leoScore10
                } else if (punchType == 4) {
                    leoScore30
                } else {
                    leoScore2
                }
            }
        }

        playLottieScore(animRes, point.x)
    }

    /**
     * Data and listener are stored first because the touch handlers and updatePunchStatus read
     * them. The buttons are enabled again here because showAndHideResult disables and dims them.
     */
    fun showLeoGame(leoData: KtvRoomLeoBean.LeoData, listener: LeoGameListener?) {
        this.leoData = leoData
        this.listener = listener

        // Once every floating result text has finished, the static result text is hidden 500 ms
        // later.
        resultTextTranslateAnim.setEndAction {
            postDelayed(hideResultRunnable, 500)
        }

        binding.leoGamePunchView.setPunchList(leoData.leoPunchList)

        binding.leoGameSilverPunch.isEnabled = true
        binding.leoGameGoldPunch.isEnabled = true

        binding.leoGameSilverPunch.alpha = 1f
        binding.leoGameGoldPunch.alpha = 1f
        binding.leoGameResultText.visibility = View.INVISIBLE

        playLeoPunchAnim()

        updateExp(leoData.crtExp, leoData.nextLevelExp)
        updateLevel(leoData.leoLevel)
        updatePunchStatus(leoData.leoPunchStatus)
        updateTop3Avatars(leoData.top3WinnerProfileImage)

        show()
    }

    /**
     * Returns false for the base view's animate check.
     */
    override fun shouldAnimate(): Boolean {
        return false
    }

    /**
     * The first call loads and adds the mask layer, and it starts visible; later calls only make
     * the existing mask visible again.
     */
    fun showPunchMask() {
        punchMaskFile?.apply {
            setVisible(true)
        } ?: loadMaskFile()
    }

    /**
     * Visibility and the old text are read before the text changes. If no result is showing, the
     * new text appears and hides after 500 ms. Otherwise the pending hide is cancelled and the
     * previous text floats upward while the new text stays, and the cache's end action schedules
     * the hide. Other result values keep the old text.
     */
    fun showResult(result: LeoSubmitGuessRes.PunchResult) {
        val resultShowing = binding.leoGameResultText.visibility == View.VISIBLE
        val animTxvText = binding.leoGameResultText.text
        binding.leoGameResultText.setBackgroundResource(R.drawable.leo_game_result_bg)
        when (result) {
            LeoSubmitGuessRes.PunchResult.VICTORY -> binding.leoGameResultText.text = ResourceUtils.getString(R.string.leo_game_victory)
            LeoSubmitGuessRes.PunchResult.DRAW -> binding.leoGameResultText.text = ResourceUtils.getString(R.string.leo_game_draw)
            LeoSubmitGuessRes.PunchResult.DEFEAT -> binding.leoGameResultText.text = ResourceUtils.getString(R.string.leo_game_defeat)
            else -> {}
        }

        if (!resultShowing) {
            binding.leoGameResultText.visibility = View.VISIBLE
            postDelayed(hideResultRunnable, 500)
        } else {
            removeCallbacks(hideResultRunnable)
            animateResultText(animTxvText)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateExp(exp: Int, levelExp: Int) {
        // The max is set before the progress so that the progress is checked against the new
        // level's range, e.g. "30 / 100 ".
        binding.leoGameExpProgress.max = levelExp
        binding.leoGameExpProgress.setProgress(exp)
        binding.leoGameExpText.text = "$exp / $levelExp "
    }

    /**
     * A positive level lights the first level images, and getOrNull skips levels beyond the list;
     * a level of 0 or less darkens all of them. Example: level 3 with five images lights indices 0
     * to 2 and leaves 3 and 4 as they were.
     */
    fun updateLevel(level: Int) {
        if (level > 0) {
            for (i in 0 until level) {
                levelImgs.getOrNull(i)?.setImageResource(R.drawable.leo_level_light)
            }
        } else {
            levelImgs.forEach { imageView ->
                imageView.setImageResource(R.drawable.leo_level_dark)
            }
        }
        updateFriendImages(level)
    }

    /**
     * Stores the status on this view's data, swaps image 0 of the punch PAG for the status
     * drawable, and restarts the highlight pulse at the punch indices for that status.
     */
    fun updatePunchStatus(status: Int) {
        leoData?.leoPunchStatus = status
        leoPunchAnim.replaceImage(0, leoPunchImage(status))
        startPunchAnimation(status)
    }

    /**
     * Each avatar's parent is the cover that gets shown or hidden. A null or empty list hides all
     * three and clears each tag; otherwise a missing or empty url hides that slot. Example: a
     * two-item list shows two avatars and hides the third.
     */
    fun updateTop3Avatars(list: List<String>?) {
        // 为空时隐藏所有头像
        if (list.isNullOrEmpty()) {
            leoRankAvatarList.forEach {
                val parent = it.parent
                it.tag = null
                if (parent is ViewGroup) {
                    parent.visibility = View.INVISIBLE
                }
            }
            return
        }
        leoRankAvatarList.forEachIndexed { index, _ ->
            val url = list.getOrNull(index)
            val target = leoRankAvatarList[index]
            val transparentCover = target.parent as? View
            if (url != null && url.isNotEmpty()) {
                transparentCover?.visibility = View.VISIBLE
                ImageLoader.with(this).load(url)
                        .transform(i_2(), AvatarBorderTransform(Color.WHITE, 0f))
                        .into(target)
            } else {
                transparentCover?.visibility = View.INVISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateCountdown(closePunchTime: Long) {
        // closePunchTime is in seconds.
        val content = DateUtils.formatElapsedTime(closePunchTime)

        binding.leoGameCountdown.text = "$content "
    }

    /**
     * Order matters: the listener is told once and then dropped. Clearing the caches cancels their
     * animators and removes the result end action, the subscriptions are disposed so the pending
     * timer cannot hide again, and the controller is dropped so the next showing measures the lane
     * layout again.
     */
    override fun animHide() {
        super.animHide()

        listener?.onDismiss()
        listener = null

        binding.leoGameResultText.visibility = View.INVISIBLE

        punchIconTranslateAnim.clearAll()

        resultTextTranslateAnim.clearAll()

        disposables?.dispose()
        disposables = null

        danmuController?.clear()
        danmuController = null
    }

    private fun logDebug(msg: String) {
    }

    /**
     * Danmu are ignored while hidden, and also while the container is not yet measured, since no
     * controller exists then.
     */
    fun onComboDanmu(danmu: KtvRoomLeoNotify.LeoComboDanmu?) {
        if (visibility != View.VISIBLE) {
            logDebug("view hide,not handler danmu:$danmu")
            return
        }
        ensureDanmuController()
        danmuController?.showDanmu(danmu)
    }

    fun hideMask() {
        punchMaskFile?.apply {
            setVisible(false)
        }
    }

    /**
     * Switches to the running phase: friends are hidden, the punch view is reset, the PAG view
     * plays the run animation, the buttons are disabled and dimmed, and the running text is shown.
     * After 2 seconds on the main thread, animHide closes the panel. When hidden, the action is
     * passed to show instead of running at once.
     */
    fun showAndHideResult() {
        val action: () -> Unit = {
            leoFridendImages.forEach {
                it.visibility = View.INVISIBLE
            }

            binding.leoGamePunchView.reset()
            binding.leoGamePagView.stop()
            binding.leoGamePagView.setComposition(leoRunAnim)
            binding.leoGamePagView.play()

            binding.leoGameSilverPunch.isEnabled = false
            binding.leoGameGoldPunch.isEnabled = false

            binding.leoGameSilverPunch.alpha = 0.5f
            binding.leoGameGoldPunch.alpha = 0.5f

            binding.leoGameResultText.setBackgroundResource(R.drawable.leo_game_run_bg)
            binding.leoGameResultText.text = ResourceUtils.getString(R.string.leo_game_running)
            binding.leoGameResultText.visibility = View.VISIBLE

            val dis = o_2.timer(2L, TimeUnit.SECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe {
                        animHide()
                    }

            addDisposable(dis)
        }
        if (visibility != VISIBLE) {
            show(action)
        } else {
            action()
        }
    }

    /**
     * 连击弹幕的控制器
     */
    interface DanmuHandler {
        /**
         * Receives danmu that may be null; each implementation drops null input before queueing.
         */
        fun showDanmu(danmu: KtvRoomLeoNotify.LeoComboDanmu?)
        /**
         * Stops lane animations and recycled views; the next showing creates a new controller.
         */
        fun clear()
    }

    /**
     * Shared geometry for the lanes: each danmu starts one screen width off the edge (negative
     * under RTL) and moves over 5000 ms to one danmu width past the opposite edge.
     */
    abstract class AbstractDanmuController(private val animViewGroup: ViewGroup, private val gameContentView: View) : DanmuHandler {


        /**
         * 0 means not yet measured, so a real top of 0 is measured again on every call.
         */
        private var cachedTop = 0
        private val durationMs: Long = 5000L
        private val startX: Float = if (ResourceUtils.isRtl()) {
            -ScreenUtils.screenWidth().toFloat()
        } else {
            ScreenUtils.screenWidth().toFloat()
        }

        fun getAnimGroup(): ViewGroup {
            return animViewGroup
        }

        fun getStartX() = startX

        /**
         * 116dp until createAnimator sees a measured item, after which the last measured width
         * sets where later danmu stop.
         */
        private var danmuWidth = 116.dp

        /**
         * Example: a 300px danmu ends at -300 in LTR and at +300 under RTL, fully off screen.
         */
        private fun getTargetX(): Int {
            return if (ResourceUtils.isRtl()) {
                danmuWidth
            } else {
                -danmuWidth
            }
        }

        private fun getContentTop(): Int {
            if (cachedTop == 0) {
                val location = intArrayOf(0, 0)
                gameContentView.getLocationInWindow(location)
                cachedTop = location[1]
            }
            return cachedTop
        }

        @SuppressLint("SetTextI18n")
        fun createAnimator(animView: View, damu: KtvRoomLeoNotify.LeoComboDanmu?): Animator {
            val measuredWidth = animView.measuredWidth
            if (measuredWidth > 0) {
                danmuWidth = measuredWidth
            }
            val anim = ObjectAnimator.ofFloat(animView, "translationX", startX, getTargetX().toFloat()).apply {
                duration = durationMs
            }
            val avatar = animView.findViewById<AvatarView>(R.id.leo_danmu_avatar)
            val count = animView.findViewById<TextView>(R.id.leo_danmu_count)
            avatar.loadAvatar(damu?.avatar)
            avatar.setBorder(R.color.leo_danmu_avatar_border, 1f)
            count.text = "${damu?.count?.toString()} "
            return anim
        }

        /**
         * Places the item a given distance above the game content's top in the window. Example:
         * content top 500 and distance 88 give topMargin 412; when the top is not larger than the
         * distance, the inflated margin is kept.
         */
        fun createDanmuView(danmuHeight: Int): View {
            val vBind = LeoDanmuItemBinding.inflate(LayoutInflater.from(animViewGroup.context), animViewGroup, false).apply {
                root.translationX = startX
            }
            val contentTop = getContentTop()
            val params = vBind.root.layoutParams
            if (params is ViewGroup.MarginLayoutParams && contentTop > danmuHeight) {
                params.topMargin = contentTop - danmuHeight
                vBind.root.layoutParams = params
            }
            return vBind.root
        }

    }

    /**
     * 单行弹幕控制器
     */
    inner class SingleDanmuController : AbstractDanmuController(binding.leoGameDanmuLay, binding.leoGameDialogContent) {

        /**
         * The newest danmu animator; how far it has moved decides when the next queued item may
         * start.
         */
        private var currentAnim: ObjectAnimator? = null

        /**
         * Holds danmu that arrived while the lane was busy, in arrival order.
         */
        private val queue: Queue<KtvRoomLeoNotify.LeoComboDanmu> = LinkedList()

        /**
         * Keeps up to two idle item views for reuse in the danmu layer.
         */
        private val animCache = AnimViewCache(2, getAnimGroup())

        private val threshold = 60.dp

        // 当前弹幕未在播放，或已移动超过阈值时，可以发下一条
        private fun isFree(): Boolean {
            // Example: with start 1080 and the current value at 1000, the distance is 80 > 60, so
            // the lane is free even while the animation runs.
            return currentAnim?.isRunning != true || abs(getStartX() - (currentAnim?.animatedValue as Float)) > threshold
        }

        /**
         * Runs on every frame of the current animator, so the queue drains one item at a time as
         * the lead danmu moves past the threshold.
         */
        private val listener = ValueAnimator.AnimatorUpdateListener {
            if (isFree()) {
                val danmu = queue.poll() ?: return@AnimatorUpdateListener
                showNext(danmu)
            }
        }

        /**
         * The listener is removed first, so a cancelled animator's last frames cannot pull from
         * the queue while it is being cleared.
         */
        override fun clear() {
            currentAnim?.removeUpdateListener(listener)
            currentAnim = null
            queue.clear()
            animCache.clearAll()
        }

        /**
         * Null danmu are dropped; otherwise it starts at once when the lane is free and waits in
         * the queue when it is not.
         */
        override fun showDanmu(danmu: KtvRoomLeoNotify.LeoComboDanmu?) {
            danmu ?: return
            if (isFree()) {
                showNext(danmu)
            } else {
                queue.add(danmu)
            }
        }

        /**
         * The new animator becomes currentAnim and gets the frame listener, so freedom is then
         * judged by this newest item.
         */
        private fun showNext(danmu: KtvRoomLeoNotify.LeoComboDanmu) {
            animCache.addAnimation(animFactory = { animView: View ->
                createAnimator(animView, danmu).apply {
                    currentAnim = this as ObjectAnimator
                    currentAnim?.addUpdateListener(listener)
                }
            }, animViewFactory = {
                createDanmuView(ResourceUtils.getDimenPx(R.dimen.leo_danmu_height) + ResourceUtils.getDimenPx(R.dimen.leo_danmu_margin_top))
            }, initAnimViewWhenAdd = { _: ViewGroup.MarginLayoutParams, cacheView: View ->
                cacheView.translationX = getStartX()
            })
        }
    }

    /**
     * 双行弹幕控制器
     */
    inner class DoubleDanmuController : AbstractDanmuController(binding.leoGameDanmuLay, binding.leoGameDialogContent) {

        /**
         * Newest animator per lane; each one drives its own queue through its own frame listener.
         */
        private var leftAnim: ObjectAnimator? = null
        private var rightAnim: ObjectAnimator? = null

        /**
         * Separate caches per lane also let showDanmu compare running counts to pick a lane.
         */
        private val leftCache = AnimViewCache(2, getAnimGroup())
        private val rightCache = AnimViewCache(2, getAnimGroup())

        /**
         * Distances above the content top passed to createDanmuView. Example: height 40, margin
         * top 10 and line space 8 give 50 for the first lane and 98 for the second.
         */
        private var firstLineY = ResourceUtils.getDimenPx(R.dimen.leo_danmu_height) + ResourceUtils.getDimenPx(R.dimen.leo_danmu_margin_top)
        private var secondLineY = firstLineY + ResourceUtils.getDimenPx(R.dimen.leo_danmu_height) + ResourceUtils.getDimenPx(R.dimen.leo_danmu_line_space)

        private val leftQueue: Queue<KtvRoomLeoNotify.LeoComboDanmu> = LinkedList()
        /**
         * Each frame of the left lane's animator pulls the next queued left danmu once the lane is
         * free.
         */
        private val leftListener = ValueAnimator.AnimatorUpdateListener {
            if (isLaneFree(leftAnim)) {
                val danmu = leftQueue.poll() ?: return@AnimatorUpdateListener
                showLeft(danmu)
            }
        }

        /**
         * Null is dropped; the item starts at once when the left lane is free and otherwise waits
         * in the left queue.
         */
        private fun enqueueLeft(danmu: KtvRoomLeoNotify.LeoComboDanmu?) {
            danmu ?: return
            if (isLaneFree(leftAnim)) {
                showLeft(danmu)
            } else {
                leftQueue.add(danmu)
            }
        }

        private val rightQueue: Queue<KtvRoomLeoNotify.LeoComboDanmu> = LinkedList()

        private fun enqueueRight(danmu: KtvRoomLeoNotify.LeoComboDanmu?) {
            danmu ?: return
            if (isLaneFree(rightAnim)) {
                showRight(danmu)
            } else {
                rightQueue.add(danmu)
            }
        }

        /**
         * Works like the left listener, but for the right lane's queue.
         */
        private val rightListener = ValueAnimator.AnimatorUpdateListener {
            if (isLaneFree(rightAnim)) {
                val danmu = rightQueue.poll() ?: return@AnimatorUpdateListener
                showRight(danmu)
            }
        }

        private val threshold = 60.dp

        // 该行弹幕未在播放，或已移动超过阈值时，可以发下一条
        private fun isLaneFree(danmuAnim: ObjectAnimator?) = danmuAnim == null || !danmuAnim.isRunning || abs(getStartX() - (danmuAnim.animatedValue as Float)) > threshold

        /**
         * Update listeners are removed before the caches cancel their animators, so a cancellation
         * cannot start queued items.
         */
        override fun clear() {
            leftAnim?.removeUpdateListener(leftListener)
            leftAnim = null

            rightAnim?.removeUpdateListener(rightListener)
            rightAnim = null

            leftCache.clearAll()
            rightCache.clearAll()
        }

        override fun showDanmu(danmu: KtvRoomLeoNotify.LeoComboDanmu?) {
            // The left lane is used only when it has strictly fewer running items; ties, including
            // both empty, go to the right lane.
            if (leftCache.runningCount() < rightCache.runningCount()) {
                enqueueLeft(danmu)
            } else {
                enqueueRight(danmu)
            }
        }

        /**
         * The new animator becomes leftAnim and is wired to leftListener, so lane freedom follows
         * the newest left item.
         */
        private fun showLeft(nextDanmu: KtvRoomLeoNotify.LeoComboDanmu) {
            leftCache.addAnimation(animFactory = { animView: View ->
                createAnimator(animView, nextDanmu).apply {
                    leftAnim = this as ObjectAnimator
                    leftAnim?.addUpdateListener(leftListener)
                }
            }, animViewFactory = {
                createDanmuView(firstLineY)
            }, initAnimViewWhenAdd = { _: ViewGroup.MarginLayoutParams, cacheView: View ->
                cacheView.translationX = ScreenUtils.screenWidth().toFloat()
            })
        }

        /**
         * Works like showLeft, but for the right lane, its cache, its queue and the second line's
         * distance.
         */
        private fun showRight(nextDanmu: KtvRoomLeoNotify.LeoComboDanmu) {
            rightCache.addAnimation(animFactory = { animView: View ->
                createAnimator(animView, nextDanmu).apply {
                    rightAnim = this as ObjectAnimator
                    rightAnim?.addUpdateListener(rightListener)
                }
            }, animViewFactory = {
                createDanmuView(secondLineY)
            }, initAnimViewWhenAdd = { _: ViewGroup.MarginLayoutParams, cacheView: View ->
                cacheView.translationX = ScreenUtils.screenWidth().toFloat()
            })
        }
    }

    /**
     * A pool of at most cacheSize idle views in one parent group. addAnimation reuses the first
     * idle view or creates one and adds it to the group. When an animation ends, the view returns
     * to the pool hidden, or is removed by a posted call when the pool is full. The end action
     * runs each time the running list becomes empty.
     */
    class AnimViewCache(private val cacheSize: Int, private val animGroup: ViewGroup) {

        val cacheViews = CopyOnWriteArrayList<View>()
        /**
         * Copy-on-write lists keep clearAll's loops stable while end callbacks remove and add
         * entries during cancel.
         */
        private var runningAnims = CopyOnWriteArrayList<Animator>()

        private var endAction: Runnable? = null

        /**
         * The end action fires only once the last running animation finishes, not after each one.
         */
        private fun removeRunning(anim: Animator) {
            runningAnims.remove(anim)
            if (runningAnims.isEmpty()) {
                endAction?.run()
            }
        }

        /**
         * Cancelling makes each animator's end listener run, so views may briefly go back to the
         * pool and the end action may run before both are cleared. The view removals are posted.
         */
        fun clearAll() {
            runningAnims.forEach {
                it.cancel()
            }
            runningAnims.clear()

            cacheViews.forEach {
                animGroup.post {
                    animGroup.removeView(it)
                }
            }
            cacheViews.clear()

            endAction = null
        }

        fun runningCount(): Int {
            return runningAnims.size
        }

        fun setEndAction(action: Runnable?) {
            endAction = action
        }

        /**
         * New views are used as the factory built them, while reused views get initAnimViewWhenAdd
         * and are made visible again. animEnd runs before the view is pooled or removed.
         */
        fun addAnimation(animFactory: (View) -> Animator,
                         animViewFactory: () -> View,
                         initAnimViewWhenAdd: ((ViewGroup.MarginLayoutParams, View) -> Unit)? = null,
                         animEnd: ((View) -> Unit)? = null) {
            // 优先复用缓存的 View
            var cacheView = cacheViews.removeFirstOrNull()
            if (cacheView == null) {
                cacheView = animViewFactory()
                animGroup.addView(cacheView)
            } else if (initAnimViewWhenAdd != null) {
                // Reused views are expected to carry margin layout params; the same object is
                // assigned back so the changed margins take effect.
                val params = cacheView.layoutParams as ViewGroup.MarginLayoutParams
                initAnimViewWhenAdd(params, cacheView)
                cacheView.layoutParams = params
                cacheView.visibility = View.VISIBLE
            }
            val anim = animFactory(cacheView)
            anim.addListener(onEnd = { a ->
                animEnd?.invoke(cacheView)
                removeRunning(a)
                if (cacheViews.size < cacheSize) {
                    cacheViews.add(cacheView)
                    cacheView.visibility = View.INVISIBLE
                } else {
                    animGroup.post {
                        animGroup.removeView(cacheView)
                    }
                }
            })
            runningAnims.add(anim)
            anim.start()
        }

    }

    /**
     * Callbacks to the panel's owner; onPunchResult's second argument carries the silver or gold
     * bet id, or -1 when none is found.
     */
    interface LeoGameListener {
        fun onConfirm()
        fun onTip()
        fun onPunchResult(punchResult: KtvRoomLeoBean.LeoPunch, goldBetId: Int, leoPunchStatus: Int)
        fun onDismiss()
    }

}
