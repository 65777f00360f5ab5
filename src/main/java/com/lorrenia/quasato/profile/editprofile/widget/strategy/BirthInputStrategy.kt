/*
 * Builds a birthday row and an age-visibility switch for the profile editor, and tracks edits
 * against values read from UserManager when the object is created. Confirming a date in the dialog
 * sets birthdate (month and day as MMDD, for the request) and birthday (the shown "M.d" text).
 * Tapping the switch sets ageInvisible. hasChanges and save both compare these fields with their
 * originals. save creates one POST repository per changed field, runs one flow or combines two on
 * Dispatchers.IO, and sends every outcome through handleSaveResult. handleSaveResult dismisses the
 * progress dialog, writes the new values into the cached user model on success, and forwards a
 * result to the caller.
 */
package com.lorrenia.quasato.profile.editprofile.widget.strategy

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.mapError
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.DatePicker
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import dialog.ThemedDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import network.HttpMethod
import settingitem.SettingItemBackground
import settingitem.SettingItemHeight
import settingitem.SettingItemPaddingEnd
import settingitem.SettingItemPaddingStart
import settingitem.SettingItemSpace
import settingitem.SwitchIconHeight
import settingitem.SwitchIconImage
import settingitem.SwitchIconWidth
import viewbuilder.ImageViewBuilder
import viewbuilder.LinearLayoutBuilder
import viewbuilder.SpaceBuilder
import viewbuilder.TextViewBuilder

/**
 * 日期输入框
 */
class BirthInputStrategy(context: Context) : SimpleInputProfileStrategy(context) {

    // 原始生日
    private var originalBirthday: String = UserManager.getUserModel()?.birthday ?: ""

    // 当前生日
    private var birthday: String = UserManager.getUserModel()?.birthday ?: ""

    // 原始年龄配置
    private var originalAgeInvisible: Boolean = UserManager.getUserModel()?.isAgeInVisible ?: false

    // 当前年龄配置
    private var ageInvisible: Boolean = UserManager.getUserModel()?.isAgeInVisible ?: false

    // 本次修改的日期
    private var birthdate: String = ""

    /**
     * Returns true when the birthday or the age switch differs from its original value. Flipping
     * the switch twice therefore returns this to false.
     */
    override fun hasChanges(): Boolean {
        return this.originalBirthday != this.birthday ||
            this.originalAgeInvisible != this.ageInvisible
    }

    /**
     * Stacks three children vertically: the date row from buildInputForm, a hint line, and the
     * age-visibility row whose switch writes into ageInvisible.
     */
    override fun createView(context: Context): View {
        val inputForm = buildInputForm(context)
        val container = LinearLayoutBuilder()
        container.backgroundColor { Color.TRANSPARENT }
        container.orientation { LinearLayout.VERTICAL }
        container.addChild { inputForm }

        // 提示
        container.addChild {
            val hintBuilder = TextViewBuilder()
            hintBuilder.layoutGravity { Gravity.START }
            hintBuilder.gravity { Gravity.START }
            hintBuilder.text { ResourceUtils.getString(ResourceR.string.profile_age_invisible) }
            hintBuilder.paddingStart { dpToPx(16) }
            hintBuilder.paddingTop { dpToPx(12) }
            hintBuilder.paddingBottom { dpToPx(12) }

            //字号
            hintBuilder.textSize { 14f }
            hintBuilder.build(context)
        }

        // 年龄开关
        container.addChild {
            val labelBuilder = TextViewBuilder()
            labelBuilder.textColor { Color.parseColor("#32333B") }
            labelBuilder.text { ResourceUtils.getString(ResourceR.string.profile_age_invisible) }
            val labelView = labelBuilder.build(context)

            val switchBuilder = ImageViewBuilder()
            switchBuilder.width(SwitchIconWidth.INSTANCE)
            switchBuilder.height(SwitchIconHeight.INSTANCE)
            switchBuilder.imageResource(SwitchIconImage.INSTANCE)
            // The switch starts from originalAgeInvisible, and ageInvisible starts equal to it, so
            // the view and the field agree before the first tap.
            switchBuilder.selected { getOriginalAgeInvisible() }
            val switchView = switchBuilder.build(context)
            // Each tap flips the selected state first and then stores it, so ageInvisible always
            // mirrors what the switch shows.
            switchView.setOnClickListener { view ->
                view.isSelected = !view.isSelected
                setAgeInvisible(view.isSelected)
            }

            val rowBuilder = LinearLayoutBuilder()
            rowBuilder.height(SettingItemHeight.INSTANCE)
            rowBuilder.paddingStart(SettingItemPaddingStart.INSTANCE)
            rowBuilder.paddingEnd(SettingItemPaddingEnd.INSTANCE)
            rowBuilder.background(SettingItemBackground.INSTANCE)
            rowBuilder.addChild { labelView }
            rowBuilder.addChild(SettingItemSpace(context))
            rowBuilder.addChild { switchView }
            rowBuilder.build(context)
        }
        return container.build(context)
    }

    /**
     * Shows the progress dialog, then queues at most two requests, one for each changed field.
     * With nothing changed it dismisses the dialog and reports Cancel(false) at once, with no
     * network work and no Complete.
     */
    override fun save(scope: CoroutineScope, responseBlock: (RspResult<Map<String, Any>>) -> Unit) {
        showDialog(context)

        // 请求接口
        val list = mutableListOf<BaseRepository>()
        // Whether the birthday request is sent depends on the display string birthday, while the
        // value actually sent is birthdate, which only the picker's confirm callback sets.
        if (this@BirthInputStrategy.originalBirthday != this@BirthInputStrategy.birthday) {
            val newBirthday = object : SimpleRepo<SimpleRepo.Resp>() {}
            val request = object : SimpleBaseRequest() {}
            request.url { profileEditPath() }
            request.reqMode { profileEditMethod() }
            request.params { birthdateParam() }
            newBirthday.req = request
            list.add(newBirthday)
        }
        // The visibility request goes to its own path and carries the user id together with the
        // new is_invisible flag.
        if (this@BirthInputStrategy.originalAgeInvisible != this@BirthInputStrategy.ageInvisible) {
            val newAgeInvisible = object : SimpleRepo<SimpleRepo.Resp>() {}
            val request = object : SimpleBaseRequest() {}
            request.url { ageInvisiblePath() }
            request.reqMode { ageInvisibleMethod() }
            request.params { userIdParam() }
            request.params { ageInvisibleParam() }
            newAgeInvisible.req = request
            list.add(newAgeInvisible)
        }

        // The list can only hold one or two entries here, because the two checks above add at most
        // one repository each.
        if (list.isNotEmpty()) {
            if (list.size == 1) {
                val repository1 = list[0]
                // Runs the request on IO. A response string containing "error" is parsed into
                // NoBody, and a failed parse throws JsonSyntaxException so the catch below reports
                // it. Any other response emits an empty NoBody.
                flow<NoBody> {
                    val rspString = repository1.execute(repository1.req)
                    if (rspString.contains("error")) {
                        val response = runCatching { Gsons.getGson().fromJson(rspString, NoBody::class.java) }
                            .getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
                        AppLogger
                        emit(response)
                    } else emit(
                        NoBody()
                    )
                }.flowOn(Dispatchers.IO)
                    .catch { e ->
                        val mapper = mapError(e)
                        // mapError turns the throwable into a pair. A first element of "-3" is
                        // reported as Cancel, and anything else is reported as Failure carrying
                        // the whole pair.
                        if (mapper.first == "-3") handleSaveResult(RspResult.Cancel<Map<String, Any>>(), responseBlock)
                        else handleSaveResult(RspResult.Failure(mapper), responseBlock)
                    }.onEach { response ->
                        handleSaveResult(RspResult.Success(response), responseBlock)
                    }.catch { e ->
                        val mapper = mapError(e)
                        // This second catch only sees exceptions thrown by the onEach handler
                        // above, since catch intercepts upstream failures only. Request errors
                        // were already handled by the first catch.
                        if (mapper.first == "-3") handleSaveResult(RspResult.Cancel<Map<String, Any>>(), responseBlock)
                        else handleSaveResult(RspResult.Failure(mapper), responseBlock)
                    }.onCompletion {
                        // Runs once the flow ends, whether it emitted or was caught, so the caller
                        // receives Complete after its Success, Failure or Cancel.
                        handleSaveResult(RspResult.Complete<Map<String, Any>>(), responseBlock)
                    }.launchIn(scope).start()
            } else if (list.size == 2) {
                val repository1 = list[0]
                val repository2 = list[1]
                // combine waits until both flows have emitted. Each emits exactly once, so the
                // transform and the Success below run once with both responses. If either flow
                // throws, combine cancels the other and the error reaches the catch.
                combine(
                    flow<NoBody> {
                        val rspString = repository1.execute(repository1.req)
                        if (rspString.contains("error")) {
                            val response = runCatching { Gsons.getGson().fromJson(rspString, NoBody::class.java) }
                                .getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
                            AppLogger
                            emit(response)
                        } else emit(
                            NoBody()
                        )
                    }.flowOn(Dispatchers.IO),
                    flow<NoBody> {
                        val rspString = repository2.execute(repository2.req)
                        if (rspString.contains("error")) {
                            val response = runCatching { Gsons.getGson().fromJson(rspString, NoBody::class.java) }
                                .getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
                            AppLogger
                            emit(response)
                        } else emit(
                            NoBody()
                        )
                    }.flowOn(Dispatchers.IO),
                ) { first: BaseResponse, second: BaseResponse ->
                    listOf(first, second)
                }
                    .catch { e ->
                        val mapper = mapError(e)
                        // The same "-3" rule applies here: if either request fails, the combined
                        // save is reported once as Cancel or Failure, never as a partial success.
                        if (mapper.first == "-3") handleSaveResult(RspResult.Cancel<Map<String, Any>>(), responseBlock)
                        else handleSaveResult(RspResult.Failure(mapper), responseBlock)
                    }.onEach { responses ->
                        handleSaveResult(
                            RspResult.Success(Pair(responses[0] as NoBody, responses[1] as NoBody)),
                            responseBlock
                        )
                    }.catch { e ->
                        val mapper = mapError(e)
                        if (mapper.first == "-3") handleSaveResult(RspResult.Cancel<Map<String, Any>>(), responseBlock)
                        else handleSaveResult(RspResult.Failure(mapper), responseBlock)
                    }.onCompletion {
                        handleSaveResult(RspResult.Complete<Map<String, Any>>(), responseBlock)
                    }.launchIn(scope).start()
            }
        } else {
            dismissDialog()
            responseBlock(
                RspResult.Cancel(false)
            )
        }
    }

    override fun getTitle(): String {
        return ResourceUtils.getString(ResourceR.string.profile_birthday)
    }

    /**
     * Maps internal results to the caller's callback type. Success, Failure and Cancel each
     * dismiss the dialog first. Complete does not dismiss, because it always follows one of those
     * three.
     */
    private fun handleSaveResult(result: RspResult<*>, responseBlock: (RspResult<Map<String, Any>>) -> Unit) {
        if (result is RspResult.Success<*>) {
            //成功
            result.value

            dismissDialog()

            // On success the cached model always receives ageInvisible, even when only the
            // birthday request ran.
            val model = UserManager.getUserModel()
            // 仅在选择过新日期时更新本地生日
            if (birthdate.isNotEmpty()) {
                // Stores the MMDD form, for example "0305", not the "M.d" text shown in the row.
                model?.birthday = birthdate
            }
            model?.isAgeInVisible = ageInvisible
            UserManager.updateUserModel(model)

            // The caller gets an empty map; the response bodies are not passed on.
            responseBlock(
                RspResult.Success(
                    mutableMapOf<String, Any>()
                )
            )
        }
        if (result is RspResult.Complete<*>) {
            responseBlock(
                RspResult.Complete()
            )
        }
        if (result is RspResult.Failure<*>) {
            //失败
            val p = result.p

            dismissDialog()

            // Forwards the error pair produced by mapError unchanged.
            responseBlock(
                RspResult.Failure(
                    p
                )
            )
        }
        if (result is RspResult.Cancel<*>) {
            //取消
            val auto = result.auto

            dismissDialog()

            // A Cancel from the flows reaches the caller with default arguments, unlike the
            // Cancel(false) sent when nothing changed.
            responseBlock(
                RspResult.Cancel()
            )
        }
    }

    private fun buildInputForm(context: Context): View {
        // The row first shows the original birthday as formatted by NumberFormatUtils. After a
        // pick, showBirthdayPicker replaces it with the "M.d" text.
        val birthdayText = NumberFormatUtils.formatBirthday(originalBirthday)

        // 标题
        val titleBuilder = TextViewBuilder()
        titleBuilder.text { ResourceUtils.getString(ResourceR.string.profile_birthday) }
        titleBuilder.width { ViewGroup.LayoutParams.WRAP_CONTENT }

        // 文字颜色
        titleBuilder.textColor { Color.parseColor("#32333B") }
        val titleView = titleBuilder.build(context)

        val spaceView = SpaceBuilder().build(context)

        // 日期
        val dateBuilder = TextViewBuilder()

        // 文字颜色
        dateBuilder.textColor { Color.parseColor("#32333B") }
        dateBuilder.text { birthdayText }

        //字号
        dateBuilder.textSize { 14f }
        val dateView: TextView = dateBuilder.build(context)

        // 图标
        val arrowBuilder = ImageViewBuilder()
        arrowBuilder.width { dpToPx(18) }
        arrowBuilder.height { dpToPx(18) }
        arrowBuilder.padding { dpToPx(4) }
        arrowBuilder.imageResource { R.drawable.ic_arrow_right }
        arrowBuilder.mirrorInRtl { true }
        val arrowView = arrowBuilder.build(context)

        val rowBuilder = LinearLayoutBuilder()
        rowBuilder.background { R.drawable.bg_profile_item }
        rowBuilder.height { dpToPx(54) }
        rowBuilder.gravity { Gravity.CENTER_VERTICAL }
        rowBuilder.paddingStart { dpToPx(12) }
        rowBuilder.paddingEnd { dpToPx(12) }
        rowBuilder.addChild { titleView }
        rowBuilder.addChild { spaceView }
        rowBuilder.addChild { dateView }
        rowBuilder.addChild { arrowView }
        val formView = rowBuilder.build(context)

        // 整行及每个子view点击都弹出日期选择
        formView.setOnDebouncedClick {
            showBirthdayPicker(context, dateView)
        }
        // The cast relies on the row builder returning a ViewGroup; any other view type would
        // throw ClassCastException here.
        val childCount = (formView as ViewGroup).childCount
        for (i in 0 until childCount) {
            formView.getChildAt(i).setOnDebouncedClick {
                showBirthdayPicker(context, dateView)
            }
        }
        return formView
    }

    /**
     * month and day start at 0 and are changed only by the picker's change listener. The cancel
     * view is hidden, so confirm is the only button that closes the dialog.
     */
    private fun showDatePicker(context: Context, called: (Int, Int) -> Unit) {
        var month = 0
        var day = 0

        ThemedDialog(context).apply {
            setContentView(R.layout.dialog_date_picker)
            show()
            val datePicker = findViewById<DatePicker>(R.id.date_picker)
            val confirmView = findViewById<TextView>(R.id.tv_confirm)
            val cancelView = findViewById<View>(R.id.tv_cancel)
            cancelView?.visibility = View.GONE
            confirmView?.setOnClickListener {
                dismiss()
                // If the picker never reported a change, both values stay 0, no callback runs and
                // no edit is recorded.
                if (month != 0 || day != 0) {
                    called(month, day)
                }
            }
            // The latest values win: scrolling several times only keeps the last month and day
            // seen before confirm.
            datePicker?.setOnDateChangedListener { _, monthResult, dayResult ->
                month = monthResult
                day = dayResult
            }
        }
    }

    /**
     * Adds one to month, left-pads both values to two digits and joins them with month first.
     * Month 2 and day 5 give "0305"; month 11 and day 25 give "1225".
     */
    private fun formatBirthdate(month: Int, day: Int): String {
        var day = day.toString()
        var month = (month + 1).toString()
        if (month.length == 1) month = "0$month"
        if (day.length == 1) day = "0$day"
        return "$month$day"
    }

    private fun getOriginalAgeInvisible(): Boolean {
        return this@BirthInputStrategy.originalAgeInvisible
    }

    private fun setAgeInvisible(ageInvisible: Boolean) {
        this@BirthInputStrategy.ageInvisible = ageInvisible
    }

    /**
     * On confirm it keeps two forms of the same pick. With month 2 and day 5, birthdate becomes
     * "0305" for the request, and birthday becomes "3.5" for the row text and for change
     * detection.
     */
    private fun showBirthdayPicker(context: Context, birthdateView: TextView) {
        showDatePicker(context) { month, day ->
            this@BirthInputStrategy.birthdate = formatBirthdate(month, day)
            // Because this "M.d" string is compared with originalBirthday in hasChanges and save,
            // the stored birthday format decides whether a pick counts as a change.
            this@BirthInputStrategy.birthday = "${month + 1}.$day"
            birthdateView.text = this@BirthInputStrategy.birthday
        }
    }

    private fun profileEditPath(): String =
        "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/edit"

    private fun profileEditMethod(): HttpMethod = HttpMethod.POST

    /**
     * Sends the empty string when no date was confirmed since construction.
     */
    private fun birthdateParam(): Pair<String, String> = "birthdate" to this@BirthInputStrategy.birthdate

    private fun ageInvisiblePath(): String =
        "/api/v17/android/{flavor}/{language}/phone/{density}/user/age_invisible"

    private fun ageInvisibleMethod(): HttpMethod = HttpMethod.POST

    /**
     * The user id is sent as text, built by string interpolation of whatever UserManager returns.
     */
    private fun userIdParam(): Pair<String, String> = "user_id" to "${UserManager.getUserId()}"

    /**
     * Unlike the other parameters, is_invisible is sent as a Boolean rather than a String.
     */
    private fun ageInvisibleParam(): Pair<String, Boolean> =
        "is_invisible" to this@BirthInputStrategy.ageInvisible
}
