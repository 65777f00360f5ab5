/*
 * Renders a user's profile card in a chat list as a LegoComponent that binds ProfileCardModel data
 * into a ViewHolder. bindCard fills a ProfileCardModel from a ChatPrivateUserCardBean. onBindData
 * then works out whether the viewer is an expand-friend but not a friend, and fills the header,
 * the info list and the album, in that order. Voice playback goes through the VoicePlayer
 * singleton, which both the model (state changes) and the holder (progress ticks) listen to. The
 * model posts ProfileUpdateEvent on the app event bus. The holder only reacts to progress for the
 * audio that matches its bound model. Clicks go to the optional ProfileInteractionListener, deep
 * links, the album screen or the user profile.
 */
package com.lorrenia.chatlib.chat.component.profile

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarUrlHelper
import chatuser.ChatUserRepository as ChatService
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.SimpleColorFilter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean
import com.lorrenia.chatlib.bean.ExpandTag
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.chatlib.view.CheckableImageButton
import com.lorrenia.chatlib.voice.VoicePlayer
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.StringUtils as DateUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.initTextStyle
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.core.toolkit.ext.startActivitySafely
import com.lorrenia.quasato.core.toolkit.ext.toSafeString
import com.lorrenia.quasato.album.AlbumActivity
import com.lorrenia.quasato.general.album.AlbumExtra
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.blur.BlurAlbumView
import com.lorrenia.quasato.user.model.Family
import eventbus.AppEventBus
import events.ProfileUpdateEvent
import router.DeepLinkRouter
import transformation.BlurTransformation as ImageBlurTransformation
import profile.BirthdayFormatter as ConstellationUtils
import profile.MaritalStatusFormatter as MaritalStatusHelper

/**
 * interaction may be null, in which case photo long-clicks and chorus-invite clicks are silently
 * ignored because every call goes through a safe call.
 */
class UserProfileComponent(val interaction: ProfileInteractionListener?) : LegoComponent<UserProfileComponent.ViewHolder, UserProfileComponent.ProfileCardModel>() {

    /**
     * Holds lazily bound views for one card plus the model it last bound for voice progress, so a
     * recycled holder follows whichever model was passed to bindModel most recently.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivInfoArrow by bindView<ImageView>(R.id.N5)
        val vProfileLine by bindView<View>(R.id.Af)
        val llInfoParent by bindView<LinearLayout>(R.id.r7)
        val llInfoContainer by bindView<LinearLayout>(R.id.q7)
        val llRoomInvite by bindView<LinearLayout>(R.id.B7)
        val llChorusInvite by bindView<LinearLayout>(R.id.l7)
        val tvFamilyInvite by bindView<TextView>(R.id.hd)
        val llFamilyInvite by bindView<LinearLayout>(R.id.n7)
        val llIntroduce by bindView<View>(R.id.s7)
        val llFrVoice by bindView<LinearLayout>(R.id.o7)
        val tvIntroduce by bindView<TextView>(R.id.xd)
        val tvTitleVoice by bindView<TextView>(R.id.Ce)
        val tvChorusInvite by bindView<TextView>(R.id.Sc)
        val cardContainer by bindView<LinearLayout>(R.id.v0)
        val cardAvatar by bindView<BadgeAvatarView>(R.id.t0)
        val cardStageName by bindView<TextView>(R.id.G0)
        val cardTagsLl by bindView<LinearLayout>(R.id.H0)
        val cardGender by bindView<TextView>(R.id.w0)
        val cardBirthDate by bindView<TextView>(R.id.u0)
        val cardMaritalStatus by bindView<TextView>(R.id.x0)
        val cardAlbumContainer by bindView<LinearLayout>(R.id.s0)
        val cardPhotoll by bindView<LinearLayout>(R.id.E0)
        val blurView by bindView<BlurAlbumView>(R.id.J)
        val voicePlayBtn by bindView<CheckableImageButton>(R.id.y5)
        val voiceLottie by bindView<LottieAnimationView>(R.id.G7)
        val voiceDuration by bindView<TextView>(R.id.ld)
        val tvTags by bindView<TextView>(R.id.te)
        val llTags by bindView<View>(R.id.C7)

        val flCardPhoto by bindView<FrameLayout>(R.id.g3)
        val tvOfficial by bindView<TextView>(R.id.Kd)
        val ivOfficial by bindView<ImageView>(R.id.Y5)

        /**
         * Five album thumbnails in fixed order; initAlbum fills them by index, so at most five
         * photos ever appear even if the model has more URLs.
         */
        val cardPhotoViews by bindViews<ImageView>(R.id.z0, R.id.A0, R.id.B0, R.id.C0, R.id.D0)

        /**
         * Set only by bindModel; until then progress callbacks and duration updates return early.
         */
        private var boundModel: ProfileCardModel? = null

        init {
            cardStageName.initTextStyle()
        }

        /**
         * Posting runs the text update through the view's UI message queue instead of directly
         * inside the VoicePlayer callback.
         */
        private fun scheduleDurationUpdate() {
            voiceDuration.post {
                updateDurationText()
            }
        }

        // Shows the remaining seconds while playing, otherwise the full audio length
        private fun updateDurationText() {
            val model = boundModel ?: return
            // Example: durationSeconds 12 and positionSeconds 5 gives 7". If durationSeconds is
            // still 0, or the position has passed it, the static expandAudioDuration from the bean
            // is shown instead.
            if (model.durationSeconds > 0 && model.durationSeconds >= model.positionSeconds) {
                voiceDuration.text = String.format("%d\"", model.durationSeconds - model.positionSeconds)
            } else {
                voiceDuration.text = String.format("%d\"", model.expandAudioDuration)
            }
        }

        /**
         * Called from initExpandAudio only while this model's audio is playing; it registers the
         * progress listener and refreshes the text once immediately.
         */
        fun bindModel(model: ProfileCardModel) {
            this.boundModel = model
            VoicePlayer.getInstance().addProgressListener(progressListener)
            scheduleDurationUpdate()
        }

        /**
         * Keeps the model's position and duration in step with player progress and resets the play
         * button when the player reaches state 31 or -1.
         */
        private val progressListener = object : VoicePlayer.ProgressListener {
            override fun onProgress(displayOffset: Long, totalDuration: Long, bufferedPercent: Float) {
                val manager = VoicePlayer.getInstance()
                // A null current URL becomes an empty string, so the early return covers both
                // "nothing loaded" and "no URL".
                val playerAudioId: String = manager.getCurrentAudioUrl() ?: ""
                if (TextUtils.isEmpty(playerAudioId)) {
                    return
                }
                if (boundModel == null) {
                    return
                }
                // 只有和当前的卡片的audio id匹配的时候才会更新数据
                if (playerAudioId != "${boundModel?.expandAudio}") {
                    return
                }
                // Only states 31, 21, 23 and -1 change anything; every other state leaves the
                // model and views untouched.
                when (manager.state) {
                    31 -> {
                        boundModel?.positionSeconds = 0
                        scheduleDurationUpdate()
                        voicePlayBtn.isChecked = false
                    }
                    21, 23 -> {
                        // Milliseconds are converted to whole seconds by truncation. For example,
                        // offset 4800 and total 12300 give position 4, then duration 12 rounded up
                        // to 13 by the step below, so the text shows 9".
                        boundModel?.positionSeconds = displayOffset / 1000

                        boundModel?.durationSeconds = totalDuration / 1000
                        // 补足时长
                        if (totalDuration % 1000 > 0) {
                            boundModel?.durationSeconds = (boundModel?.durationSeconds ?: 0L) + 1
                        }

                        scheduleDurationUpdate()
                    }
                    -1 -> {
                        // Same reset as state 31: the countdown returns to the full length and the
                        // button shows as stopped.
                        boundModel?.positionSeconds = 0

                        scheduleDurationUpdate()
                        voicePlayBtn.isChecked = false
                    }
                    else -> {}
                }
            }

        }
    }

    /**
     * Display data for one card plus playback bookkeeping; it also acts as a MediaPlayer state
     * listener once initExpandAudio registers it with VoicePlayer.
     */
    class ProfileCardModel : MediaPlayer.MediaStateListener {
        @JvmField
        var userId: String? = null
        @JvmField
        var stageName: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var verifiedType: Int? = null
        @JvmField
        var honourIcon: String? = null
        @JvmField
        var gender: Int? = null
        @JvmField
        var signature: String? = null
        @JvmField
        var constellation: String? = null
        @JvmField
        var birthDateValue: Int? = null
        @JvmField
        var roomDeeplink: String? = null
        @JvmField
        var showChorus: Boolean? = null
        @JvmField
        var familyTitle: String? = null
        @JvmField
        var family: Family? = null

        /**
         * Seconds measured from the player while playing; both stay 0 until progress arrives, so
         * the duration text falls back to expandAudioDuration.
         */
        @JvmField
        var durationSeconds: Long = 0L
        @JvmField
        var positionSeconds: Long = 0L

        /**
         * When true, album thumbnails load with a blur transformation and the blur overlay is
         * enabled.
         */
        @JvmField
        var imageFuzzy: Boolean = false

        @JvmField
        var photoUrls: List<String>? = null
        @JvmField
        var expandTags: List<ExpandTag>? = null
        @JvmField
        var expandAudio: String? = null
        @JvmField
        var expandAudioDuration: Int = 0
        @JvmField
        var expandAudioFlag: Boolean = false
        @JvmField
        var ageText: String? = null

        /**
         * Last player state seen for this model's audio, or 0 after another audio took over.
         */
        @JvmField
        var playStatus: Int = 0
        @JvmField
        var maritalStatusText: String? = null

        /**
         * Captures hashCode() at construction, before bindCard fills any field.
         */
        @JvmField
        val initialHash: Int = hashCode()

        /**
         * Any subscriber to ProfileUpdateEvent receives this same model instance.
         */
        private fun postUpdateEvent() {
            AppEventBus.getDefault().post(ProfileUpdateEvent(this))
        }

        /**
         * Compares through a string template, so a null expandAudio is compared as the text "null"
         * rather than as null.
         */
        fun isCurrentAudio() = "$expandAudio" == VoicePlayer.getInstance().getCurrentAudioUrl()

        /**
         * Copies and derives display fields from the bean and returns the same instance so it can
         * be chained after construction.
         */
        fun bindCard(bean: ChatPrivateUserCardBean): ProfileCardModel {
            userId = bean.userId
            stageName = bean.stageName
            avatarUrl = AvatarUrlHelper.getAvatarUrl(bean)
            verifiedType = bean.verifiedType
            honourIcon = bean.honourIcon

            roomDeeplink = bean.roomDeeplink
            familyTitle = bean.familyTitle
            showChorus = bean.showChorus
            gender = bean.gender
            signature = bean.signature
            // Constellation text exists only for a non-empty birthDate. It is built from the
            // parsed date and then has zodiac sign characters stripped by stripZodiacSymbols.
            constellation = bean.birthDate?.takeIf { it.isNotEmpty() }
                ?.let { ConstellationUtils.getAppendPointYearConstellation(DateUtils.parseDate(bean.birthDate)) }
                ?.let { stripZodiacSymbols(it) }
            // Stores a drawable resource from the birthDate; initHead passes it as the start
            // drawable of cardBirthDate.
            birthDateValue = bean.birthDate?.takeIf { it.isNotEmpty() }
                ?.let {
                    ConstellationUtils.getConstellationIcon(bean.birthDate)
                }

            // maritalStatus 8 is mapped to null so no marital chip is shown; a null maritalStatus
            // also yields null.
            maritalStatusText = bean.maritalStatus?.let {
                if (it == 8) null else MaritalStatusHelper.getMaritalStatusText(bean.maritalStatus)
            }
            // Photos whose cloudUrl is null are dropped, so indices here may not line up with the
            // bean's photoList.
            photoUrls = bean.photoList?.mapNotNull { it.cloudUrl }
            family = bean.family
            expandAudio = bean.expandAudio
            expandAudioDuration = bean.expandAudioDuration
            expandTags = bean.expandTags
            // Never null: a missing age becomes an empty string, which is why later checks use
            // isNullOrEmpty.
            ageText = "${bean.age ?: ""}"
            imageFuzzy = bean.imageFuzzy
            return this
        }

        /**
         * Equality covers only the listed display fields. stageName, roomDeeplink, showChorus,
         * familyTitle, expandTags, imageFuzzy and all playback fields are ignored, so models
         * differing only in those compare equal.
         */
        override fun equals(other: Any?): Boolean {
            val otherModel = other as? ProfileCardModel
            return otherModel != null
                    && userId == otherModel.userId
                    && avatarUrl == otherModel.avatarUrl
                    && userId == otherModel.userId
                    && verifiedType == otherModel.verifiedType
                    && gender == otherModel.gender
                    && signature == otherModel.signature
                    && constellation == otherModel.constellation
                    && maritalStatusText == otherModel.maritalStatusText
                    && photoUrls == otherModel.photoUrls
                    && family == otherModel.family
                    && expandAudio == otherModel.expandAudio
                    && ageText == otherModel.ageText
                    && honourIcon == otherModel.honourIcon
        }

        /**
         * For its own audio it records every state, clears the position on -1 or 31 and posts an
         * update. For other audio it resets to 0 and posts once, skipping the post when already 0,
         * so unrelated playback does not flood the event bus.
         */
        override fun onStateChanged(mp: MediaPlayer, what: Int) {
            if (isCurrentAudio()) {
                playStatus = what
                if (what == -1 || what == 31) {
                    positionSeconds = 0
                }
                postUpdateEvent()
            } else if (playStatus != 0) {
                playStatus = 0
                postUpdateEvent()
            }
        }
    }

    /**
     * The whole voice row is the click target; the checkbox is made non-clickable in
     * initExpandAudio. Its checked state is set by the progress listener and by binding, never by
     * this click.
     */
    fun bindPlayButton(holder: ViewHolder, model: ProfileCardModel) {
        holder.llFrVoice.setOnClickListener {
            if (!holder.voicePlayBtn.isChecked) {
                // A paused current clip is seeked to 0 before start, so it restarts from the
                // beginning. Any other case, including a different clip loaded, calls play with
                // this model's URL.
                if (model.isCurrentAudio() && VoicePlayer.getInstance().isPaused()) {
                    // continue to play
                    VoicePlayer.getInstance().seekTo(0)

                    VoicePlayer.getInstance().start()
                } else {
                    VoicePlayer.getInstance().play(model.expandAudio)
                }
            } else {
                // Stopping is only allowed for this card's own audio; a checked button while
                // another clip is current does nothing.
                if (model.isCurrentAudio()) {
                    VoicePlayer.getInstance().pause()
                    VoicePlayer.getInstance().seekTo(0)
                }
            }
        }
    }

    /**
     * Non-friends never see the album. Friends need at least MIN_PHOTO_SIZE URLs, and a null list
     * also hides the container.
     */
    private fun initAlbum(isNotFriend: Boolean, holder: ViewHolder, model: ProfileCardModel) {
        if (isNotFriend) {
            holder.cardAlbumContainer.visibility = View.GONE
        } else {
            holder.cardAlbumContainer.setOnClickListener {
                jump2Album(isNotFriend, holder, model)
            }

            model.photoUrls?.let { photoUrls ->
                if (photoUrls.size < MIN_PHOTO_SIZE) {
                    holder.cardAlbumContainer.visibility = View.GONE
                } else {
                    holder.cardAlbumContainer.visibility = View.VISIBLE
                    val count = photoUrls.size
                    // Each slot is shown only if a URL exists at its index and is non-empty. For
                    // example, 3 URLs show slots 0–2 and hide slots 3–4.
                    holder.cardPhotoViews.forEachIndexed { index, imageView ->
                        if (index < count && photoUrls[index].isNotEmpty()) {
                            imageView.visibility = View.VISIBLE
                            if (model.imageFuzzy) {
                                // If the view has no context or the context is no longer valid,
                                // the safe-call chain ends with null and no image request is made.
                                imageView.context?.let {
                                    if (it.isContextValid()) Glide.with(it) else null
                                }?.load(photoUrls[index])
                                    ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                                    ?.error(SharedR.color.q1)
                                    ?.placeholder(SharedR.color.q1)
                                    ?.transform(ImageBlurTransformation(AppContextHolder.getContext(), 8, 2))
                                    ?.into(holder.cardPhotoViews[index])
                            } else {
                                imageView.context?.let {
                                    if (it.isContextValid()) Glide.with(it) else null
                                }?.load(photoUrls[index])
                                    ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                                    ?.error(SharedR.color.q1)
                                    ?.placeholder(SharedR.color.q1)
                                    ?.into(holder.cardPhotoViews[index])
                            }
                            // A long click consumes the event by returning true and passes the
                            // stage name, or an empty string, with this slot's URL.
                            imageView.setOnLongClickListener {
                                interaction?.onPhotoClick(model.stageName.orEmpty(), photoUrls[index])
                                true
                            }
                            imageView.setOnClickListener {
                                jump2Album(isNotFriend, holder, model)
                            }
                        } else {
                            imageView.visibility = View.GONE
                        }
                    }

                    // Applied after the thumbnails; onBindData has already reset blur to false, so
                    // a recycled holder does not keep blur from a previous card.
                    holder.blurView.setBlurEnabled(model.imageFuzzy)

                    if (model.imageFuzzy) {
                        holder.blurView.setOnClickListener {
                            ToastUtils.show(ResourceUtils.getString(SharedR.string.OH))
                        }
                    }

                }
            } ?: kotlin.run {
                // Reached when photoUrls is null.
                holder.cardAlbumContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the voice row only for a non-blank audio URL and syncs the button, animation and
     * duration text with the current player state.
     */
    private fun initExpandAudio(model: ProfileCardModel, holder: ViewHolder) {
        if (!model.expandAudio.isNullOrBlank()) {
            holder.llFrVoice.visibility = View.VISIBLE
            // Leaves the click to llFrVoice so bindPlayButton's listener is the single place that
            // decides play, restart or pause.
            holder.voicePlayBtn.isClickable = false
            bindPlayButton(holder, model)

            // Registers the model itself, so its onStateChanged sees every player state change.
            VoicePlayer.getInstance().addStateListener(model)

            // The progress listener is attached only while this card's audio is playing; otherwise
            // the static duration is shown.
            if (isPlaying(model)) {
                holder.voiceLottie.post {
                    holder.voiceLottie.playAnimation()
                }

                holder.voicePlayBtn.isChecked = true

                holder.bindModel(model)

            } else {
                holder.voiceLottie.cancelAnimation()
                // Prefers a measured duration over the bean's expandAudioDuration, mirroring the
                // fallback in updateDurationText.
                holder.voiceDuration.text = String.format("%d\"", if (model.durationSeconds > 0) model.durationSeconds else model.expandAudioDuration.toLong())
                holder.voicePlayBtn.isChecked = false
            }
        } else {
            holder.llFrVoice.visibility = View.GONE
        }
    }

    /**
     * Fills the avatar, name, official badge and the tag row (gender/age, constellation, marital
     * status).
     */
    private fun initHead(holder: ViewHolder, model: ProfileCardModel, isNotFriend: Boolean) {
        if (isNotFriend) {
            holder.cardAvatar.setAvatarInfo(model.avatarUrl, model.verifiedType, null, null, null, true, model.honourIcon, null)
        } else {
            holder.cardAvatar.setAvatarInfoWithBadgeBitmap(model.avatarUrl, model.verifiedType, null, model.honourIcon)

        }

        // A non-empty family title replaces the stage name with a formatted string that includes
        // that title.
        if (model.family?.title?.isNotEmpty() == true) {
            holder.cardStageName.text = ResourceUtils.formatString(SharedR.string.T4, model.family?.title)
        } else {
            holder.cardStageName.text = model.stageName
        }

        // Only verifiedType 10 shows the official text and icon pair.
        if (model.verifiedType == 10) {
            holder.tvOfficial.visibility = View.VISIBLE
            holder.ivOfficial.visibility = View.VISIBLE
        } else {
            holder.tvOfficial.visibility = View.GONE
            holder.ivOfficial.visibility = View.GONE
        }

        // The tag row hides only when age, constellation and marital text are all empty, gender is
        // 3 and family is null. Any one of these being set keeps the row.
        if ((model.ageText.isNullOrEmpty() && model.gender == 3 && model.constellation.isNullOrEmpty() && model.maritalStatusText.isNullOrEmpty() && model.family == null)) {
            holder.cardTagsLl.visibility = View.GONE
        } else {
            holder.cardTagsLl.visibility = View.VISIBLE
            // The gender chip is hidden only for gender 3 with no age. For example, gender 3 with
            // age "20" still shows the chip with the fallback style.
            if (!(model.gender == 3 && model.ageText.isNullOrEmpty())) {
                holder.cardGender.visibility = View.VISIBLE

                val genderDrawable: Int

                if (model.gender == 2) {
                    holder.cardGender.setTextColorRes(SharedR.color.M1)
                    holder.cardGender.setBackgroundResource(R.drawable.B)
                    genderDrawable = com.lorrenia.quasato.user.R.drawable.c0
                } else {
                    if (model.gender == 1) {
                        holder.cardGender.setTextColorRes(SharedR.color.M1)
                        holder.cardGender.setBackgroundResource(R.drawable.A)
                        genderDrawable = com.lorrenia.quasato.user.R.drawable.e0
                    } else {
                        holder.cardGender.setTextColorRes(SharedR.color.f)
                        holder.cardGender.setBackgroundResource(R.drawable.C)
                        genderDrawable = R.drawable.Q
                    }
                }

                // Without age the chip holds only the icon, so it gets narrower padding and empty
                // text.
                if (model.ageText.isNullOrEmpty()) {
                    holder.cardGender.setPadding(ResourceUtils.dp2px(1.0f), 0, ResourceUtils.dp2px(1.0f), 0)
                    holder.cardGender.text = ""
                } else {
                    holder.cardGender.setPadding(ResourceUtils.dp2px(4), 0, ResourceUtils.dp2px(4), 0)
                    holder.cardGender.text = " " + model.ageText
                }

                // Icons for gender 1 and 2 are tinted with the same color as their text. Bounds
                // are set explicitly because setCompoundDrawablesRelative does not size the
                // drawable.
                ResourceUtils.getDrawable(genderDrawable).apply {
                    if (model.gender == 2 || model.gender == 1) {
                        colorFilter = SimpleColorFilter(ResourceUtils.getColor(SharedR.color.M1))
                    }
                    setBounds(0, 0, ResourceUtils.dp2px(12), ResourceUtils.dp2px(12))
                    holder.cardGender.setCompoundDrawablesRelative(this, null, null, null)
                }
            } else {
                holder.cardGender.visibility = View.GONE
            }

            if (!model.constellation.isNullOrEmpty()) {
                holder.cardBirthDate.visibility = View.VISIBLE
                holder.cardBirthDate.text = model.constellation

                // A null birthDateValue falls back to 0, which Android treats as no start
                // drawable.
                holder.cardBirthDate.setCompoundDrawablesRelativeWithIntrinsicBounds(model.birthDateValue
                        ?: 0, 0, 0, 0)
            } else {
                holder.cardBirthDate.visibility = View.GONE
            }

            if (!model.maritalStatusText.isNullOrEmpty()) {
                holder.cardMaritalStatus.visibility = View.VISIBLE
                holder.cardMaritalStatus.text = model.maritalStatusText
            } else {
                holder.cardMaritalStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Sets gender-specific section titles, decides whether the collapsible info area is shown and
     * binds each invite, tag, voice and signature row.
     */
    private fun initInfoList(model: ProfileCardModel, holder: ViewHolder, isNotFriend: Boolean) {
        // These assignments reset tvTags and tvIntroduce before initTags and the signature code
        // append to them, so recycled holders don't keep growing text.
        when (model.gender) {
            2 -> {
                holder.tvTitleVoice.text = ResourceUtils.getString(SharedR.string.O6)
                holder.tvTags.text = ResourceUtils.getString(SharedR.string.N6)
                holder.tvIntroduce.text = ResourceUtils.getString(SharedR.string.M6)
                holder.tvChorusInvite.text = ResourceUtils.getString(SharedR.string.V6)
            }
            1 -> {
                holder.tvTitleVoice.text = ResourceUtils.getString(SharedR.string.U6)
                holder.tvTags.text = ResourceUtils.getString(SharedR.string.T6)
                holder.tvIntroduce.text = ResourceUtils.getString(SharedR.string.P6)
                holder.tvChorusInvite.text = ResourceUtils.getString(SharedR.string.W6)
            }
            else -> {
                holder.tvTitleVoice.text = ResourceUtils.getString(SharedR.string.S6)
                holder.tvTags.text = ResourceUtils.getString(SharedR.string.R6)
                holder.tvIntroduce.text = ResourceUtils.getString(SharedR.string.Q6)
                holder.tvChorusInvite.text = ResourceUtils.getString(SharedR.string.X6)
            }
        }

        //简介信息是否为空
        val infoIsEmpty = model.expandAudio.isNullOrBlank() && model.expandTags.isNullOrEmpty() && model.roomDeeplink.isNullOrEmpty()
                && model.showChorus != true && model.familyTitle.isNullOrEmpty() && model.signature.isNullOrEmpty()

        // With no info rows the card keeps its 16dp bottom padding. Otherwise the bottom padding
        // is 0 so the info area sits flush.
        if (infoIsEmpty) {
            holder.llInfoContainer.visibility = View.GONE
            holder.cardContainer.setPadding(ResourceUtils.dp2px(16), ResourceUtils.dp2px(16), ResourceUtils.dp2px(16), ResourceUtils.dp2px(16))
        } else {
            holder.cardContainer.setPadding(ResourceUtils.dp2px(16), ResourceUtils.dp2px(16), ResourceUtils.dp2px(16), 0)
            // A scaleY of -1 mirrors the arrow vertically to mark the collapsed state, matching
            // the visibility the holder already has.
            if (holder.llInfoParent.visibility == View.VISIBLE) {
                holder.ivInfoArrow.scaleY = 1f
            } else {
                holder.ivInfoArrow.scaleY = -1f
            }
            // Collapsing hides the info area and the album together. Expanding shows the album
            // again only when the model has at least MIN_PHOTO_SIZE URLs.
            holder.ivInfoArrow.setOnClickListener {
                if (holder.llInfoParent.visibility == View.VISIBLE) {
                    holder.ivInfoArrow.scaleY = -1f
                    holder.llInfoParent.visibility = View.GONE
                    holder.cardAlbumContainer.visibility = View.GONE
                } else {
                    holder.ivInfoArrow.scaleY = 1f
                    holder.llInfoParent.visibility = View.VISIBLE
                    holder.cardAlbumContainer.visibility = if ((model.photoUrls?.size ?: 0) >= MIN_PHOTO_SIZE) View.VISIBLE else View.GONE
                }
            }
        }

        //tags标签
        initTags(model, holder)

        //expand audio
        initExpandAudio(model, holder)

        //room invite
        if (model.roomDeeplink.isNullOrEmpty()) {
            holder.llRoomInvite.visibility = View.GONE
        } else {
            holder.llRoomInvite.visibility = View.VISIBLE
            // The deep link is read from the model when clicked, not copied at bind time.
            holder.llRoomInvite.setOnClickListener {
                DeepLinkRouter.open(it.context, model.roomDeeplink)
            }
        }

        //chorus invite
        if (model.showChorus != true) {
            holder.llChorusInvite.visibility = View.GONE
        } else {
            holder.llChorusInvite.visibility = View.VISIBLE
            holder.llChorusInvite.setOnClickListener {
                interaction?.onChorusInviteClick()
            }
        }

        //family invite
        if (model.familyTitle.isNullOrEmpty()) {
            holder.llFamilyInvite.visibility = View.GONE
        } else {
            holder.llFamilyInvite.visibility = View.VISIBLE
            holder.tvFamilyInvite.text = model.familyTitle
        }

        if (model.signature.isNullOrEmpty()) {
            holder.llIntroduce.visibility = View.GONE
        } else {
            holder.llIntroduce.visibility = View.VISIBLE
            // A space separates the gender-specific title from the signature. The span colors only
            // the appended signature, not the title.
            holder.tvIntroduce.append(" ")
            holder.tvIntroduce.append(SpannableString(model.signature).apply {
                setSpan(ForegroundColorSpan(0xFF32333B.toInt()), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }

        // The divider appears only when there is info to show and the viewer is not a non-friend.
        if (!infoIsEmpty && !isNotFriend) {
            holder.vProfileLine.visibility = View.VISIBLE
        } else {
            holder.vProfileLine.visibility = View.GONE
        }
    }

    /**
     * Joins tag contents into one colored suffix after the title set in initInfoList.
     */
    private fun initTags(model: ProfileCardModel, holder: ViewHolder) {
        if (model.expandTags.isNullOrEmpty()) {
            holder.llTags.visibility = View.GONE
        } else {
            holder.llTags.visibility = View.VISIBLE
            holder.tvTags.append(" ")

            val tags = model.expandTags
            // Tags are separated by ";" with no spaces. For example, contents "a" and "b" become
            // "a;b".
            val tagsText = buildString {
                tags?.forEachIndexed { index, tag ->
                    if (index > 0) {
                        append(";")
                    }
                    append(tag.content)
                }
            }

            // The joined text is passed through ResourceUtils.toDisplayText before coloring, and
            // the span covers the whole converted text.
            holder.tvTags.append(SpannableString(ResourceUtils.toDisplayText(tagsText)).apply {
                setSpan(ForegroundColorSpan(0xFF32333B.toInt()), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
    }

    /**
     * Entry point per bind; the friend status worked out here is passed to every section so the
     * header, info and album agree.
     */
    override fun onBindData(holder: ViewHolder, model: ProfileCardModel) {
        val friend = ChatService.getInstance().getChatUser(model.userId.toSafeString())
        // True only when a chat user exists, is an expand-friend and is not a friend. An unknown
        // user counts as a friend here.
        val isNotFriend = if (friend != null) friend.isExpandFriends && !friend.isFriend else false

        // Resets blur first; initAlbum enables it again only for friends with enough photos and
        // imageFuzzy set.
        holder.blurView.setBlurEnabled(false)

        // With a null userId the click does nothing. Otherwise non-friends get a toast, friends
        // open the profile, and the analytics event is logged in both cases.
        holder.cardContainer.setOnClickListener {
            model.userId?.let { userId ->
                if (isNotFriend) {
                    ToastUtils.showRes(SharedR.string.kl)
                } else {
                    ChatUtils.openUserProfile(holder.cardAvatar.context, userId)
                }
                AnalyticsTracker.logEvent(
                        "social_chatboxpage_personalbrief_click",
                        AnalyticsTracker.EventBuilder()
                                .put("target_uid", userId)
                )
            }
        }

        // initAlbum runs last so its album visibility is the state the card starts with; the arrow
        // click in initInfoList can change it later.
        initHead(holder, model, isNotFriend)

        initInfoList(model, holder, isNotFriend)

        initAlbum(isNotFriend, holder, model)
    }

    /**
     * Opens the album only for a known userId and a friend viewer, passing the user id and a
     * default AlbumExtra.
     */
    private fun jump2Album(isNotFriend: Boolean, holder: ViewHolder, model: ProfileCardModel) {
        val userId = model.userId
        if (userId != null && !isNotFriend) {
            val intent = Intent(holder.cardPhotoll.context, AlbumActivity::class.java).apply {
                putExtra("param_user_id", userId)
                putExtra("param_extra", AlbumExtra.createDefault())
            }
            holder.cardPhotoll.context.startActivitySafely(intent)
        }
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches item views itself.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.chat_user_profile_card, parent, false).run {
            ViewHolder(this)
        }
    }

    /**
     * True only when this card's audio is the player's current URL and the player reports playing.
     */
    fun isPlaying(model: ProfileCardModel) = model.isCurrentAudio() && VoicePlayer.getInstance().isPlaying()

    companion object {

        // Fewer photos than this hides the album both on bind and when the info area is expanded.
        private const val MIN_PHOTO_SIZE = 2

        // Matches the twelve Unicode zodiac sign characters.
        private fun isZodiacSymbol(char: Char): Boolean = char in setOf(
                '♑',
                '♒',
                '♓',
                '♈',
                '♉',
                '♊',
                '♋',
                '♌',
                '♍',
                '♎',
                '♏',
                '♐'
        )

        // Removes every zodiac sign character, then trims the ends. For example, "abc ♈" becomes
        // "abc".
        private fun stripZodiacSymbols(text: String): String {
            return buildString {
                text.toCharArray().forEach { char ->
                    if (!isZodiacSymbol(char)) {
                        append(char)
                    }
                }
            }.trim()
        }
    }

    /**
     * Callbacks for card actions that the component does not handle itself.
     */
    interface ProfileInteractionListener {
        fun onPhotoClick(userName: String, photoUrlString: String)
        fun onChorusInviteClick()
    }
}
