/*
 * Shows the banner for a user entering the room. It reads the entry data (HorseInfoData) from the
 * inherited effectPlayModel and uses it to set the nickname, the tray image, and either a VIP
 * level icon or a noble badge, depending on newHorseType. The noble badge is looked up in
 * EffectManager. If its resources are not loaded yet, they are preloaded on RxSchedulers.io() and
 * the image is set once that finishes. The display duration comes from the same entry data, with a
 * default of 2.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.live.R
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.online.HorseInfosBean
import com.lorrenia.quasato.user.model.EffectModel
import com.lorrenia.quasato.user.model.UserIdCard
import com.lorrenia.quasato.user.view.VipLevelView
import image.ImageLoader
import n71.o_2
import scheduler.RxSchedulers

class UserEnterLevel1AnimView(
    context: Context,
    attrs: AttributeSet?
) : GiftRealtimeAnimView(context, attrs) {
    /**
     * Filled in initViews. Until then they are null, and every use below is null-safe, so binding
     * earlier changes nothing on screen.
     */
    private var vipLevelView: VipLevelView? = null
    private var trayImageView: ImageView? = null
    private var nicknameView: TextView? = null
    private var nobleImageView: ImageView? = null

    /**
     * Null when no entry data is bound or the entering user has no model.
     */
    override fun getIdCard(): UserIdCard? = getUserHorseInfo()?.userModel?.idCard

    override fun getLayoutResId(): Int = R.layout.live_user_enter_level1_anim_view

    override fun initViews() {
        super.initViews()
        vipLevelView = findViewById(R.id.W5)
        trayImageView = findViewById(R.id.f)
        nicknameView = findViewById(R.id.a3)
        nobleImageView = findViewById(R.id.p2)
    }

    override fun bind(sendGiftModel: EffectPlayModel?) {
        super.bind(sendGiftModel)

        // If effectPlayModel carries no entry data, the nickname text is set to null, the tray
        // gets the fallback drawable and the else branch hides both badges.
        val userEnterModel = getUserHorseInfo()
        val userModel = userEnterModel?.userModel

        nicknameView?.text = userEnterModel?.nickName
        // A null or empty tray path uses a bundled background instead of loading an image.
        if (!TextUtils.isEmpty(userEnterModel?.traySourceV2Path)) {
            trayImageView?.let {
                ImageLoader.load(it, userEnterModel?.traySourceV2Path)
            }
        } else {
            trayImageView?.setBackgroundResource(R.drawable.v)
        }

        // Type 1 shows the VIP icon and type 2 the noble badge. Any other value, including null,
        // hides both.
        when (userEnterModel?.newHorseType) {
            // VIP 等级
            1 -> {
                vipLevelView?.setVipSrc(userModel?.getVipLevelIcon())
                nobleImageView?.visibility = GONE
            }
            // 贵族
            2 -> {
                vipLevelView?.visibility = GONE
                val nobleId = userModel?.nobleUserModel?.nobleId
                // A user with no noble id gets no badge, even when the type is 2.
                if (nobleId.isNullOrEmpty()) {
                    nobleImageView?.visibility = GONE
                } else {
                    // An id with no matching effect in EffectManager hides the badge.
                    val model = EffectManager.instance().findEffect(nobleId)
                    if (model != null) {
                        // Unloaded resources show the badge at once and set its image after
                        // preloading. A loaded effect shows its image only if it has one and is
                        // hidden otherwise.
                        if (!model.isResLoaded) {
                            nobleImageView?.visibility = View.VISIBLE
                            o_2.fromCallable { prepareEffectModel(model) }
                                    .subscribeOn(RxSchedulers.io())
                                    .subscribe {
                                        loadEffectImage(it)
                                    }
                        } else if (!model.img.isNullOrEmpty()) {
                            nobleImageView?.let { ImageLoader.load(it, model.img) }
                            nobleImageView?.visibility = View.VISIBLE
                        } else {
                            nobleImageView?.visibility = GONE
                        }
                    } else {
                        nobleImageView?.visibility = GONE
                    }
                }
            }
            else -> {
                vipLevelView?.visibility = GONE
                nobleImageView?.visibility = GONE
            }
        }
    }

    /**
     * Returns the same model after the preload, so the subscriber receives it for loadEffectImage.
     */
    private fun prepareEffectModel(model: EffectModel) = model.apply {
        EffectManager.instance().preloadEffect(this)
    }

    private fun loadEffectImage(model: EffectModel) {
        // The preload finishes later, so the image is skipped when the context is no longer alive
        // or the view has left the window by then.
        if (context.isAlive() && isAttachedToWindow) {
            nobleImageView?.let {
                ImageLoader.load(it, model.img)
            }
        }
    }

    private fun getUserHorseInfo(): HorseInfosBean.HorseInfoData? {
        val sendGiftModel = effectPlayModel
        return sendGiftModel?.userEnterModel
    }

    override fun getDisplayDuration(): Int {
        getUserHorseInfo()?.let {
            // A non-positive play time falls back to 2: for example, 0 gives 2 and 5 gives 5.
            // Missing entry data also gives 2.
            return if (it.horsePlayTime > 0) it.horsePlayTime else 2
        }
        return 2
    }
}
