/*
 * Shows the result of a room PK season as an animation. It compares the before and updated level
 * ids to pick an upgrade, downgrade or no-change case. It then plays a PAG animation with the
 * level images swapped in, or shows the static level image when no animation path is set.
 * Animation paths and level configs come from the room's extra data, looked up by the stored
 * roomId, so showSeasonResult sets roomId before any lookup. Star rows are redrawn by showStars,
 * and animateStars chains timed steps through scheduleAfterDelay. Every Rx subscription goes into
 * one CompositeDisposable, which is disposed when the view leaves the window.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive

import java.util.concurrent.TimeUnit

import pagloader.PagFileLoader

import reactive.Observable

import org.libpag.PAGImage

import schedulers.Schedulers

import disposables.CompositeDisposable

import rxutils.RxSchedulers

import databinding.KtvRoomPkResultBinding

import pklevel.KtvPkLevelConfigUtils

import executors.BackgroundExecutor

class KtvRoomPkResultAnimView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as parent and attached, so the star, level image and PAG views below
     * are children of this layout.
     */
    private val binding = KtvRoomPkResultBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the delay timers and the PAG and bitmap loads. By RxJava rules, once it is disposed,
     * any later add disposes the new subscription at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Key for every KtvRoomManager lookup in this view. It stays 0 until showSeasonResult stores
     * the real id.
     */
    private var roomId: Long = 0L

    // 延迟初始化的星星视图列表
    private val starViewList: MutableList<KtvRoomPKResultStarAnimView> by lazy {
        // Stays empty until resetStarViews fills it with the five bound stars.
        mutableListOf()
    }

    // 段位变化类型枚举
    enum class RankChangeType {
        PK_NO_CHANGE,    // 段位未变化
        PK_UPGRADE,      // 段位升级
        PK_DOWNGRADE     // 段位下降
    }

    // 当前动画的段位变化类型
    private var rankChangeType = RankChangeType.PK_NO_CHANGE

    /**
     * 显示段位结果动画
     * @param seasonRet 段位结果数据
     * @param roomId 房间id
     */
    fun showSeasonResult(seasonRet: KtvRoomPkStopNotify.SeasonRet, roomId: Long) {
        // Stored first because getRankAnimPath, getLevelImageUrl and getTotalStarCount all read
        // the room by this id.
        this.roomId = roomId

        // 确定段位变化类型
        rankChangeType = when {
            // Only level ids decide the case. Example: before 3 and update 2 gives PK_DOWNGRADE,
            // while equal ids give PK_NO_CHANGE even when the star count moved.
            seasonRet.beforeLevel > seasonRet.updateLevel -> RankChangeType.PK_DOWNGRADE
            seasonRet.beforeLevel < seasonRet.updateLevel -> RankChangeType.PK_UPGRADE
            else -> RankChangeType.PK_NO_CHANGE
        }

        // 获取对应的动画pag文件路径
        rankAnimPath = getRankAnimPath(rankChangeType)
        // A null or empty path sends the call to the static image branch.
        hasAnimFile = !rankAnimPath.isNullOrEmpty()

       hasAnimFile?.let{
           if(it){
               // 如果有动画文件，尝试播放动画
               when (rankChangeType) {
                   // The no-change animation gets only the updated level image, which is put in
                   // image slot 0.
                   RankChangeType.PK_NO_CHANGE -> playNoChangeAnim(rankAnimPath!!, getLevelImageUrl(seasonRet.updateLevel))
                   // Upgrade and downgrade both pass the before image then the updated image,
                   // filling PAG slots 0 and 1. Only the animation file differs by case.
                   RankChangeType.PK_UPGRADE -> playTwoImageAnim(
                       rankAnimPath!!,
                       getLevelImageUrl(seasonRet.beforeLevel),
                       getLevelImageUrl(seasonRet.updateLevel)
                   )

                   RankChangeType.PK_DOWNGRADE -> playTwoImageAnim(
                       rankAnimPath!!,
                       getLevelImageUrl(seasonRet.beforeLevel),
                       getLevelImageUrl(seasonRet.updateLevel)
                   )
               }
               // Stars are driven by their own timers, started now. They do not wait for the PAG
               // load or playback.
               animateStars(seasonRet)
           } else {
               // 没有动画，直接显示静态图片
               loadLevelImage(getLevelImageUrl(seasonRet.updateLevel))
               // The static branch draws the final star state at once, with no before state.
               showStars(getTotalStarCount(seasonRet.updateLevel), seasonRet.updateLevelStar)
           }
       }
    }

    /**
     * 获取段位动画文件路径
     * @param rankChangeType 段位变化类型
     * @return 动画文件路径，如果为null则表示无动画文件
     */
    private fun getRankAnimPath(rankChangeType: RankChangeType): String? {
        // Each case reads a different path field of the room's season animation settings. The
        // result is null when the extra data or the settings are absent.
        val path = when (rankChangeType) {
            RankChangeType.PK_NO_CHANGE ->
                KtvRoomManager.instance.getRoomManager(roomId)
                    .roomExtra?.seasonPkAnim?.rankNoChangeFilePath

            RankChangeType.PK_UPGRADE ->
                KtvRoomManager.instance.getRoomManager(roomId)
                    .roomExtra?.seasonPkAnim?.rankUpgradeFilePath

            RankChangeType.PK_DOWNGRADE ->
                KtvRoomManager.instance.getRoomManager(roomId)
                    .roomExtra?.seasonPkAnim?.rankDowngradeFilePath
        }

        return path
    }

    // 段位动画文件路径
    private var rankAnimPath: String? = null

    // 是否有动画文件
    private var hasAnimFile: Boolean = false

    /**
     * 根据房间ID和pkLevelId获取pk段位等级配置图片
     */
    private fun getLevelImageUrl(levelId: Int): String? {
        // Returns null when no config matches the id; that null is passed on as the image url.
        return KtvPkLevelConfigUtils.findLevelConfig(KtvRoomManager.instance.getRoomManager(roomId).roomExtra?.seasonPkLevelConf, levelId)?.image
    }

    /**
     * 根据房间ID和pkLevelId获取pk段位等级配置的星星总数
     */
    private fun getTotalStarCount(levelId: Int): Int {
        // Falls back to 5 when no config matches. A config total of 0 selects the
        // single-star-with-count layout in showStars.
        return KtvPkLevelConfigUtils.findLevelConfig(KtvRoomManager.instance.getRoomManager(roomId).roomExtra?.seasonPkLevelConf, levelId)?.totalStarCount ?: 5
    }

    /**
     * 根据位置获取对应的KtvRoomPKResultStarAnimView实例
     * @param position 位置 0-4，从左到右依次为1-5星
     * @return 对应位置的KtvRoomPKResultStarAnimView实例
     */
    private fun getStarView(position: Int): KtvRoomPKResultStarAnimView {
        // Positions outside the list map to the first star; for example, -1 or 5 returns ivStar1.
        // The list must have been filled by resetStarViews first, since index 0 of an empty list
        // throws.
        return if (position in 0 until starViewList.size) {
            starViewList[position]
        } else {
            (starViewList[0]) // 默认返回第一个
        }
    }

    /**
     * 重置所有星星视图
     */
    private fun resetStarViews() {
        starViewList.apply {
            // Clearing before adding keeps exactly five entries in ivStar1 to ivStar5 order,
            // however often this runs.
            clear()
            // 隐藏所有星星视图
            binding.ivStar1.visibility = GONE
            binding.ivStar2.visibility = GONE
            binding.ivStar3.visibility = GONE
            binding.ivStar4.visibility = GONE
            binding.ivStar5.visibility = GONE
            add(binding.ivStar1)
            add(binding.ivStar2)
            add(binding.ivStar3)
            add(binding.ivStar4)
            add(binding.ivStar5)
        }
    }

    /**
     * 动画展示星星
     */
    private fun animateStars(seasonRet: KtvRoomPkStopNotify.SeasonRet) {
        // beforeLevel and updateLevel hold the total star counts of the two levels, not level ids.
        // A count of 0 means the count layout.
        val beforeLevel = getTotalStarCount(seasonRet.beforeLevel)
        val beforeLevelStar = seasonRet.beforeLevelStar
        val updateLevel = getTotalStarCount(seasonRet.updateLevel)
        val updateLevelStar = seasonRet.updateLevelStar

        when (rankChangeType) {
            RankChangeType.PK_NO_CHANGE -> {
                // 首先展示初始状态
                showStars(beforeLevel, beforeLevelStar)

                // 延时后播放星级动画
                if (beforeLevel != updateLevel || beforeLevelStar != updateLevelStar) {
                    // Example with totals of 5 and 2 stars before. If the update is 3, after 2 s
                    // star index 2 plays the gain. If the update is 1, star index 1, the last one
                    // lit before, plays the loss.
                    scheduleAfterDelay(2) {
                        if (updateLevelStar > beforeLevelStar) {
                            // In the count layout only ivStar1 animates. One more second later,
                            // showStars redraws it with the new number.
                            if(beforeLevel==0){
                                getStarView(0).playStarAnimation(true)
                                scheduleAfterDelay(1) {
                                    showStars(updateLevel, updateLevelStar)
                                }
                            }else{
                                getStarView(beforeLevelStar)?.playStarAnimation(true)
                            }
                        } else {
                            if(beforeLevel==0){
                                getStarView(0).playStarAnimation(false)
                                scheduleAfterDelay(1) {
                                    showStars(updateLevel, updateLevelStar)
                                }
                            }else{
                                getStarView(updateLevelStar)?.playStarAnimation(false)
                            }
                        }
                    }
                }
            }
            RankChangeType.PK_UPGRADE ->{
                showStars(beforeLevel, beforeLevelStar)
                // After 2 s the updated level's stars are drawn. Then the last lit one, at index
                // updateLevelStar - 1, plays the gain; for example, 1 star animates index 0, and 0
                // stars gives -1, which maps to the first star.
                scheduleAfterDelay(2){
                    showStars(updateLevel, updateLevelStar)
                    if(updateLevel==0){
                        getStarView(0).playStarAnimation(true)
                        scheduleAfterDelay(1) {
                            showStars(updateLevel, updateLevelStar)
                        }
                    } else{
                        getStarView(updateLevelStar - 1).playStarAnimation(true)
                    }
                }

            }

            RankChangeType.PK_DOWNGRADE ->
            {
                showStars(beforeLevel, beforeLevelStar)
                scheduleAfterDelay(2) {
                    if(beforeLevel==0){
                        getStarView(0).playStarAnimation(false)
                    }else{
                        // The before level's last lit star plays the loss; for example, 3 stars
                        // animates index 2. One second later the updated level replaces it.
                        getStarView(beforeLevelStar - 1).playStarAnimation(false)
                    }
                    scheduleAfterDelay(1) {
                        showStars(updateLevel, updateLevelStar)
                    }
                }
            }
        }
    }

    /**
     * 延迟执行动画，避免内存泄漏
     * @param delaySeconds 延迟秒数
     * @param action 要执行的操作
     */
    private fun scheduleAfterDelay(delaySeconds: Long, action: () -> Unit) {
        // 使用 Disposable 记录延迟任务，避免内存泄漏
        val delayDisposable = Observable.timer(delaySeconds, TimeUnit.SECONDS)
            .observeOn(Schedulers.computation())
            .subscribe(
                {
                    // The action runs only while the context is alive. Timer errors reach the
                    // empty consumer and are dropped.
                    if(context?.isContextAlive() == true) {
                        // 只有当上下文还存活时才执行动画
                          action()
                    }
                },
                { }
            )
        // 将延迟任务添加到 disposables 中，便于统一管理和释放
        disposables.add(delayDisposable)
    }

    /**
     * 加载等级图片
     */
    private fun loadLevelImage(url: String?) {
        // Made visible before loading. If the context isn't alive, the Glide chain is skipped and
        // the view keeps its current drawable.
        binding.levelImage.apply {
            visibility = VISIBLE
            context?.let {
                if (it.isContextAlive())
                    Glide.with(it)
                else
                    null
            }?.load(url)?.into(this)
        }
    }

    /**
     * 显示星级
     * @param totalStar 总星级
     * @param currentStar 当前星级
     */
    private fun showStars(totalStar: Int, currentStar: Int) {
         // Each call starts from five hidden stars, so stars beyond totalStar from an earlier call
         // don't stay shown.
         resetStarViews()
        // A total of 0 shows one lit star with "x" and the count, over a visible background.
        if(totalStar==0){
            binding.ivStar1.apply {
                visibility=VISIBLE
                setStaticStar(true)
            }
            binding.tvStarNum.apply {
                visibility = VISIBLE
                text = "x$currentStar"
            }
            binding.vStarBg.visibility = VISIBLE;
        }else{
            binding.tvStarNum.visibility = GONE
            binding.vStarBg.visibility = GONE
            // 显示星星并设置状态
            for (i in 0 until totalStar) {
                val starView = getStarView(i)
                starView.apply {
                    visibility = VISIBLE
                    // Indices below currentStar are lit. Example: total 5 and current 3 lights
                    // indices 0 to 2 and leaves 3 and 4 dim.
                    setStaticStar(i < currentStar)
                }
            }
        }

    }

    /**
     * 播放无段位变化动画
     * 使用PagFileLoader加载PAG动画文件，并替换其中的图片
     */
    private fun playNoChangeAnim(animPath: String, upgradeImage: String?) {
        // 加载PAG动画文件
        val animFileObservable = PagFileLoader.load(animPath, false)

        // Emits only after both the file and the bitmap have emitted. If loadBitmapObservable
        // completes without a bitmap (null from Glide or a dead context), nothing plays and no
        // error is raised.
        val disposable = Observable.combineLatest(
            animFileObservable,
            loadBitmapObservable(upgradeImage)
        ) { pagFile, bitmap ->
            // 替换图片
            pagFile.apply {
                replaceImage(0, PAGImage.FromBitmap(bitmap))
            }
        }
            .compose(RxSchedulers.main())
            .subscribe(
                { pagFile ->
                    // 显示动画
                    binding.pagAnimView.apply {
                        // Runs after RxSchedulers.main(), so the composition is set on the UI
                        // thread.
                        setComposition(pagFile)
                        play()
                    }
                },
                { error ->
                    error.printStackTrace()
                }
            )
        // Added to disposables so the load and playback setup are cancelled on detach.
        disposables.add(disposable)
    }

    /**
     * 播放两图动画（升级/降级）
     */
    private fun playTwoImageAnim(animPath: String, degradeImage: String?, upgradeImage: String?) {
        // 加载PAG动画文件
        val animFileObservable = PagFileLoader.load(animPath, false)

        // All three sources must emit; a missing before or updated image stops the animation.
        val disposable = Observable.combineLatest(
            animFileObservable,
            loadBitmapObservable(degradeImage),
            loadBitmapObservable(upgradeImage)
        ) { pagFile, firstBitmap, secondBitmap ->
            // 替换两张图片
            pagFile.apply {
                // Slot 0 takes the before image and slot 1 the updated image, matching the
                // argument order.
                replaceImage(0, PAGImage.FromBitmap(firstBitmap))
                replaceImage(1, PAGImage.FromBitmap(secondBitmap))
            }
        }
            .compose(RxSchedulers.main())
            .subscribe(
                { pagFile ->
                    // 显示动画
                    binding.pagAnimView.apply {
                        setComposition(pagFile)
                        play()
                    }
                },
                { error ->
                    error.printStackTrace()
                }
            )
        disposables.add(disposable)
    }

    /**
     * 将图片URL转换为Bitmap Observable
     */
    private fun loadBitmapObservable(imageUrl: String?): Observable<Bitmap> {
       // get() blocks on Glide's future, which is why this runs on BackgroundExecutor.io(). The
       // image is loaded at 90 by 90, and a throw from get() ends in the caller's error handler.
       return Observable.create<Bitmap> {
            val bitmap= context?.let {
                if(it.isContextAlive()){
                    Glide.with(it)
                }else{
                    null
                }
            }?.asBitmap()?.load(imageUrl)?.submit(90, 90)?.get()
            if (bitmap != null) {
                it.onNext(bitmap)
            }
            it.onComplete()
        }.subscribeOn(BackgroundExecutor.io())
    }

    /**
     * Disposes all pending timers and loads. The same composite is kept, so subscriptions made
     * after a reattach are disposed as soon as they are added.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消所有未完成的任务
        disposables.dispose()
    }
}
