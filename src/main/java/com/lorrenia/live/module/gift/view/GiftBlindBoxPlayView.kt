/*
 * Plays a queue of blind box rewards one at a time as a PAG animation, with the animation's first
 * image replaced by each reward's icon. showRewards stores the shared context and starts the
 * chain; startPlay prepares the animation in an Rx chain, and playAnim runs it for its duration.
 * When an animation ends, a BlindBoxRewardEvent is posted if needNotify is true and the next
 * reward starts. rewardModels and rewardDataList are drained in parallel, one entry each per
 * reward, and once the reward queue is empty playEndCallBack runs and the view hides; reset stops
 * playback without calling the callback.
 */
package com.lorrenia.live.module.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import anim.AnimConfig
import com.bumptech.glide.Glide
import com.lorrenia.live.model.GiftBlindBoxRewardData
import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.live.widget.video.MovieAnimView
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.user.model.BaseUserModel
import databinding.GiftBlindBoxPlayBinding
import disposables.Disposable
import events.BlindBoxRewardEvent
import org.libpag.PAGFile
import org.libpag.PAGImage
import reactive.Observable3
import rxtools.EventBus
import rxtools.RxSchedulers
import schedulers.Schedulers
import tuples.PairFactory
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class GiftBlindBoxPlayView(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private var rewardData: GiftBlindBoxRewardData? = null
    private var playAnimPath: String? = null
    private var blindBoxIcon: String? = null
    private var nickname: String? = null
    private var uid: String? = null
    private var fromUser: BaseUserModel? = null
    private var playDisposable: Disposable? = null
    private lateinit var binding: GiftBlindBoxPlayBinding
    /**
     * Invoked when the queue runs out or when showRewards gets null rewards, never from reset.
     */
    var playEndCallBack: (() -> Unit)? = null

    private var rewardModels: MutableList<GiftBlindBoxRewardModel>? = null
    private var currentReward: GiftBlindBoxRewardModel? = null

    /**
     * When false, every reward still plays but no events are posted.
     */
    var needNotify = true

    private var rewardDataList: MutableList<GiftBlindBoxRewardData>? = null

    init {
        binding = GiftBlindBoxPlayBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * isDestroy is true only when called from reset, so teardown hides the view without reporting
     * the end.
     */
    private fun hideAndNotify(isDestroy: Boolean) {
        if (!isDestroy) playEndCallBack?.invoke()
        visibility = View.INVISIBLE
    }

    /**
     * Skips the reward whose preparation failed and continues with the next one.
     */
    private fun playNext() {
        startPlay(nextReward())
    }

    private fun logMessage(log: String) {
    }

    // 取出队列中的下一个奖励
    private fun nextReward(): GiftBlindBoxRewardModel? = rewardModels?.removeFirstOrNull()

    @SuppressLint("CheckResult")
    private fun startPlay(rewardModel: GiftBlindBoxRewardModel?) {
        // A null reward means the queue is empty, which ends the whole run.
        if (rewardModel == null) {
            hideAndNotify(false)
            return
        }
        this.currentReward = rewardModel
        // Takes the data entry at the same position as the reward; if rewardDataList is null or
        // used up, rewardData becomes null and the event carries an empty data list.
        rewardData = rewardDataList?.removeFirstOrNull()
        Observable3.just(playAnimPath)
            .map { path ->
                val file = File(path)
                // Example: a playAnimPath ending in box.zip extracts to getAnimDir()/box/. An
                // existing directory is reused without unzipping, and a failed unzip deletes the
                // partial directory and throws.
                val animDir =
                    MovieAnimView.getAnimDir() + File.separator + file.nameWithoutExtension + File.separator
                if (!File(animDir).exists() && !FileUtils.unzip(file, animDir)) {
                    FileUtils.delete(File(animDir))
                    throw  IOException("unzip error: ${file.path}")
                }
                val configStr =
                    FileUtils.readFile("$animDir${File.separator}config.json")
                val configJson =
                    JsonUtils.fromJson(configStr, AnimConfig::class.java)
                // The file named by the entry in config.json must end in .pag, otherwise an
                // IOException is thrown below.
                val pagPath =
                    animDir + File.separator + configJson?.getEntry()?.getFileName()
                // submit().get() blocks this step until Glide delivers the reward icon; the bitmap
                // is null when context is missing or fails isValid.
                val bitmap = context
                    ?.takeIf { it.isValid() }
                    ?.let { Glide.with(it) }
                    ?.let { it.asBitmap().load(rewardModel.rewardIcon).submit() }?.get()
                if (!pagPath.endsWith(".pag")) {
                    throw IOException("anim format error: $pagPath")
                } else {
                    val pagFile = PAGFile.Load(pagPath)
                        ?: throw IllegalArgumentException("anim load fail: $pagPath")
                    PairFactory.create(pagFile, bitmap)
                }
            }.compose(RxSchedulers.mainThread())
            .subscribe({ pair ->
                playAnim(pair)
            }, {
                // Any exception thrown while preparing, such as a failed unzip, a wrong format or
                // a failed PAG load, skips just this reward.
                playNext()
            })

    }

    private fun playAnim(animPair: Pair<PAGFile, Bitmap?>) {
        this.visibility = View.VISIBLE
        val pag = animPair.first
        val bitmap = animPair.second
        binding.pagView.stop()
        pag.replaceImage(0, PAGImage.FromBitmap(bitmap))
        binding.pagView.composition = pag
        binding.pagView.play()
        //获取PAG总时长
        val animTime = if (pag.duration() <= 0) 0L else pag.duration() / 1000
        // Cancelling the previous timer keeps only one end handler pending.
        playDisposable?.dispose()
        playDisposable = Observable3.timer(animTime, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe(
                {
                    binding.pagView.stop()
                    visibility = View.GONE
                    if (needNotify) {
                        currentReward?.let {
                            val r = BlindBoxRewardEvent.Reward(
                                it,
                                uid,
                                nickname,
                                blindBoxIcon,
                                fromUser?.userID,
                                fromUser?.stageName
                            )
                            // The event always carries this single reward, paired with its data
                            // entry when one was taken.
                            val blindBoxRewardList = ArrayList<GiftBlindBoxRewardData>()
                            rewardData?.let { it1 -> blindBoxRewardList.add(it1) }
                            val event = BlindBoxRewardEvent(listOf(r), blindBoxRewardList)
                            EventBus.getDefault().post(event)
                        }
                    }
                    // Moves on to the next reward only after the event has been posted.
                    startPlay(nextReward())
                    logMessage(" play anim end")
                },
                {
                    logMessage(" play anim error")
                }
            )
    }

    /**
     * 清楚播放动画、及其相关内容
     */
    fun reset() {
        // Cancels the end timer first, so it cannot start another reward.
        playDisposable?.dispose()
        hideAndNotify(true)
        playEndCallBack = null
        currentReward = null
    }

    /**
     * The rewards and rewardDataList passed in are consumed in place with removeFirstOrNull, so
     * the caller's lists shrink as playback proceeds.
     */
    fun showRewards(
        rewards: MutableList<GiftBlindBoxRewardModel>?,
        playAnimPath: String?,
        blindBoxIcon: String?,
        nickname: String?,
        uid: String?,
        rewardDataList: MutableList<GiftBlindBoxRewardData>?,
        fromUser: BaseUserModel?
    ) {
        if (rewards == null) {
            hideAndNotify(false)
            return
        }
        currentReward = null
        this.playAnimPath = playAnimPath
        this.blindBoxIcon = blindBoxIcon
        this.nickname = nickname
        this.uid = uid
        this.rewardModels = rewards
        this.rewardDataList = rewardDataList
        this.fromUser = fromUser
        startPlay(nextReward())
    }

}
