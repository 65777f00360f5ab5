/*
 * Lets the user add or edit one career or education entry and hands the saved entry back to the
 * screen that started it. Launcher.start passes a title, a numeric type and a bean; in init, the
 * type picks the hints and whether the position field shows, and AddProfileInfoPresenter loads the
 * intent and supplies the bean through setInfoBean. Start and end months come from a bottom-sheet
 * DatePicker whose year.month string goes through range checks before filling the time views. Save
 * copies the fields into the bean and calls the matching presenter method; onSuccess returns a
 * CareerInfoModel or EducationInfoModel as the activity result. The overridden finish asks before
 * discarding edits.
 */
package com.lorrenia.quasato.profile.editprofile.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.bean.AddProfileInfoBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.profile.editprofile.presenter.AddProfileInfoPresenter
import com.lorrenia.quasato.user.profile.CareerInfoModel
import com.lorrenia.quasato.user.profile.EducationInfoModel
import contract.MvpView
import contract.ProfileInfoPresenter
import dialogs.DialogUtils
import keyboard.KeyboardUtils
import java.util.Calendar

/**
 * Types 1 and 3 are education (add, update), types 2 and 4 are career (add, update); other values
 * get the career hints and a visible position but no save call.
 */
class AddProfileInfoActivity : MVPActivity<ProfileInfoPresenter, MvpView>(), MvpView, DatePicker.OnDateChangedListener {
    private var addInfoTitle: String? = null
    /**
     * Assigned only through setInfoBean, so every use is null-safe and the form stays blank until
     * the presenter provides it.
     */
    private var infoBean: AddProfileInfoBean? = null
    /**
     * Each of these getters calls findViewById on every access rather than caching the view.
     */
    private val toolBarView: Toolbar
        get() = findViewById(R.id.tool_bar)
    private val saveView: TextView
        get() = findViewById(R.id.save)
    private val nameView: AppCompatEditText
        get() = findViewById(R.id.name)
    private val positionView: AppCompatEditText
        get() = findViewById(R.id.position)
    private val startTimeView: AppCompatTextView
        get() = findViewById(R.id.time_start)
    private val endTimeView: AppCompatTextView
        get() = findViewById(R.id.time_end)
    private val positionCountView: AppCompatTextView
        get() = findViewById(R.id.position_text_count)
    private val nameCountView: AppCompatTextView
        get() = findViewById(R.id.name_text_count)

    private var loadingDialog: LoadingView2? = null
    private var datePicker: DatePicker? = null
    private var ensureView: AppCompatTextView? = null
    private var tillNowView: AppCompatTextView? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Defaults to 0 until init reads the intent extra, which also falls back to 0.
     */
    private var infoType: Int? = 0
    /**
     * Holds the picker value as "year.month" with a one-based month, or "" to mean "till now".
     */
    private var pickerTimeString: String = ""
    /**
     * Captured once at creation, so currentYear, currentMonth and the picker's max date all refer
     * to that moment.
     */
    private var mCalendar: Calendar = Calendar.getInstance()
    private var currentYear: Int = mCalendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so 1 is added: January is stored as 1.
     */
    private var currentMonth: Int = mCalendar.get(Calendar.MONTH) + 1
    /**
     * 5 means the start time is being picked, 6 the end time; the picker and applyPickedTime
     * branch on this value.
     */
    private var dateSelectMode: Int? = 0
    private var careerInfo: CareerInfoModel = CareerInfoModel()
    private var educationInfo: EducationInfoModel = EducationInfoModel()
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Cleared when save is pressed, so finish after a save attempt, success or error, skips the
     * discard prompt.
     */
    private var shouldConfirmExit: Boolean = true
    private var presenter3: AddProfileInfoPresenter? = null

    /**
     * Hides the DatePicker's day column so only year and month can be chosen; any failure is
     * printed and the picker keeps all three columns.
     */
    private fun hideDaySpinner(picker: DatePicker) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and up the day spinner is found through the platform's public "day"
                // id; an id of 0 means it isn't there.
                val daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android")
                if (daySpinnerId != 0) {
                    val daySpinner = picker.findViewById<View>(daySpinnerId)
                    if (daySpinner != null) {
                        daySpinner.visibility = View.GONE
                    }
                }
            } else {
                // Older platforms keep the day spinner in a private field
                val systemFields = picker.javaClass.declaredFields
                for (field in systemFields) {
                    if ("mDaySpinner" == field.name || "mDayPicker" == field.name) {
                        field.isAccessible = true
                        var spinner = Any()
                        try {
                            spinner = field.get(picker)
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                        (spinner as View).visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the trimmed current field texts with the loaded entry through the presenter;
     * position only counts for career entries.
     */
    private fun hasChanges(hasPosition: Boolean) = presenter.isChanged(hasPosition, nameView.text.toString().trim(), positionView.text.toString().trim(), startTimeView.text.toString().trim(), endTimeView.text.toString().trim())

    /**
     * Returns true when the picked value would put the start after the end, comparing the integer
     * forms getTimeParam gives for each text. For a start pick it fails when end < pick; for an
     * end pick it fails when start > pick.
     */
    private fun isTimeRangeInvalid(isStartTime: Boolean): Boolean {
        try {
            if (isStartTime) {
                val endTime = Integer.valueOf(StringUtils.getTimeParam(endTimeView.text.toString()))
                val pickTime = Integer.valueOf(StringUtils.getTimeParam(pickerTimeString))
                return endTime < pickTime
            } else {
                val startTime = Integer.valueOf(StringUtils.getTimeParam(startTimeView.text.toString()))
                val pickTime = Integer.valueOf(StringUtils.getTimeParam(pickerTimeString))
                return startTime > pickTime
            }
        } catch (e: Exception) {
            // Any parse failure, such as an empty or "till now" text, is treated as an invalid
            // range.
            return true
        }

    }

    private fun showExitConfirmDialog() {
        val dialog = DialogUtils.showAlertDialog(this, null, resources.getString(R.string.user_tip_edit_profile_exit_dialog_content), resources.getString(R.string.user_text_discard), { dialog, _ ->
            dialog.dismiss()
            // Calls the base finish directly, since this class's finish would run the change check
            // again and reopen this dialog.
            super@AddProfileInfoActivity.finish()
        }, resources.getString(R.string.user_text_cancel), { dialog, _ -> dialog.dismiss() }, null)
        // The dialog is shown only when ActivityUtils.isConnected reports true; otherwise closing
        // with changes does nothing.
        if (dialog != null && ActivityUtils.isConnected(this)) {
            dialog.show()
        }
    }

    private fun init() {
        addInfoTitle = intent.getStringExtra("add_info_title")
        infoType = intent.getIntExtra("add_info_type", 0)
        toolBarView.title = addInfoTitle
        // Focusing the name field shows the keyboard and closes any open date sheet, so the
        // keyboard and the picker are never both up.
        nameView.requestFocus()
        nameView.setOnFocusChangeListener { _, b ->
            if (b) {
                KeyboardUtils.viewUtils.showKeyboard(nameView)
                bottomSheetDialog?.dismiss()
            }
        }
        keyboardListener = KeyboardUtils.viewUtils.addKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardShown(i: Int) {
            }

            // Hiding the keyboard also closes the date sheet.
            override fun onKeyboardHidden(i: Int) {
                bottomSheetDialog?.dismiss()
            }
        })
        when (infoType) {
            1 -> {
                nameView.hint = getString(R.string.user_info_hint_school_name)
                startTimeView.hint = getString(R.string.user_info_hint_education_start_time)
                endTimeView.hint = getString(R.string.user_info_hint_school_time)
            }
            else -> {
                nameView.hint = getString(R.string.user_info_hint_company_name)
                startTimeView.hint = getString(R.string.user_info_hint_career_start_time)
                endTimeView.hint = getString(R.string.user_info_hint_career_end_time)
            }
        }
        toolBarView.setNavigationOnClickListener {
            finish()
        }
        // The bean-filling code below runs right after these calls, so it sees data only if
        // setInfoBean has been called by then.
        presenter3?.handleIntent(intent)
        presenter3?.loadData()
        // Only types 2 and 4 carry a position
        when (infoType) {
            1, 3 -> {
                positionView.visibility = View.GONE
                positionCountView.visibility = View.GONE
            }
            else -> {
                positionView.visibility = View.VISIBLE
                positionCountView.visibility = View.VISIBLE
            }
        }

        if (!StringUtils.isEmpty(infoBean?.name)) {
            nameView.setText(infoBean?.name)
            // The counter shows the trimmed length against the 50-character cap set by the filters
            // below.
            nameCountView.text = "${nameView.text.toString().trim().length}/50"
        }
        if (!StringUtils.isEmpty(infoBean?.position)) {
            positionView.setText(infoBean?.position)
            positionCountView.text = "${positionView.text.toString().trim().length}/50"
        }
        if (!StringUtils.isEmpty(infoBean?.dateStart)) {
            startTimeView.text = StringUtils.formatDate(infoBean?.dateStart)
        }
        if (!StringUtils.isEmpty(infoBean?.dateEnd)) {
            endTimeView.text = StringUtils.formatDate(infoBean?.dateEnd)
        }

        saveView.setOnClickListener {
            // Set before validation, so a rejected save also turns off the exit prompt.
            shouldConfirmExit = false
            // Name and both times are required for every type; position is checked only for type
            // 2, not type 4.
            if (StringUtils.isEmpty(nameView.text.toString().trim())
                    || StringUtils.isEmpty(startTimeView.text.toString())
                    || StringUtils.isEmpty(endTimeView.text.toString())) {
                AppContext.showToast(this, getString(R.string.user_text_incompleted_information))
            } else if (infoType == 2 && StringUtils.isEmpty(positionView.text.toString().trim())) {
                AppContext.showToast(this, getString(R.string.user_text_incompleted_information))
            } else {
                loadingDialog?.show()
                // Copies the fields into infoBean before the add or update call, so the presenter
                // receives the edited values.
                updateInfoBean()
                when (infoType) {
                    2 -> {
                        infoBean?.let { presenter3?.addCareer(it) }
                    }
                    4 -> {
                        infoBean?.let { presenter3?.updateCareer(it) }
                    }
                    1 -> {
                        infoBean?.let { presenter3?.addEducation(it) }
                    }
                    3 -> {
                        infoBean?.let { presenter3?.updateEducation(it) }
                    }
                }
            }
        }

        startTimeView.setOnClickListener {
            dateSelectMode = 5
            showTimePicker()
        }
        endTimeView.setOnClickListener {
            dateSelectMode = 6
            showTimePicker()
        }
        // Created after the save listener is registered, but that listener reads the field only
        // when clicked, so it is ready by then.
        loadingDialog = LoadingView2(this)

        nameView.filters = arrayOf(InputFilter.LengthFilter(50))
        nameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                nameCountView.text = "${nameView.text.toString().trim().length}/50"
                // At the 50-character limit the counter switches to the highlight color; below it,
                // it uses the secondary title color.
                if (nameView.text.toString().trim().length == 50) {
                    nameCountView.setTextColor(resources.getColor(R.color.primary_classify_selected_color))
                } else {
                    nameCountView.setTextColor(resources.getColor(R.color.text_title_color_secondary))
                }
            }

        })

        positionView.filters = arrayOf(InputFilter.LengthFilter(50))
        positionView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                positionCountView.text = "${positionView.text.toString().trim().length}/50"
                if (positionView.text.toString().trim().length == 50) {
                    positionCountView.setTextColor(resources.getColor(R.color.primary_classify_selected_color))
                } else {
                    positionCountView.setTextColor(resources.getColor(R.color.text_title_color_secondary))
                }
            }

        })
    }

    /**
     * Builds a new bottom sheet on each open, rewires its buttons and presets the picker to the
     * year before currentYear; any exception leaves the sheet as far as it got.
     */
    private fun showTimePicker() {
        KeyboardUtils.viewUtils.hideKeyboard(this)
        try {
            bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog?.setContentView(R.layout.dialog_add_time_choose)
            bottomSheetDialog?.show()
            datePicker = bottomSheetDialog?.findViewById(R.id.date_picker)
            ensureView = bottomSheetDialog?.findViewById(R.id.tv_time_picker_ensure)
            tillNowView = bottomSheetDialog?.findViewById(R.id.till_now)
            ensureView?.setOnClickListener {
                applyPickedTime()
            }
            tillNowView?.setOnClickListener {
                // "Till now" clears the picked string, which applyPickedTime takes as an open end.
                pickerTimeString = ""
                applyPickedTime()
            }
            // Preset so pressing confirm without moving the picker still yields a value, e.g.
            // currentYear 10 and currentMonth 6 give "9.6".
            pickerTimeString = "${currentYear - 1}.$currentMonth"
            // Only end-time picking offers "till now"; onDateChanged may hide it again.
            if (dateSelectMode != 6) {
                tillNowView?.visibility = View.GONE
            } else {
                tillNowView?.visibility = View.VISIBLE
            }
            datePicker?.descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
            datePicker?.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS)
            // Stops the picker at the creation time, so no future month can be chosen.
            datePicker?.maxDate = mCalendar.timeInMillis
            datePicker?.init(currentYear - 1, currentMonth, 0, this)
            datePicker?.let { hideDaySpinner(it) }
        } catch (e: Exception) {
            "currentYear:$currentYear   currentMonth:$currentMonth\r\n Exception:${e.message}"
        }
    }

    /**
     * Builds the result from the visible fields; the bean's index, when present, becomes infoId,
     * and a non-numeric index throws NumberFormatException from toInt.
     */
    private fun saveCareerResult() {
        val infoId = infoBean?.index
        if (infoId != null && !TextUtils.isEmpty(infoId)) {
            careerInfo.infoId = infoId.toInt()
        }
        careerInfo.careerCompany = nameView.text.toString().trim()
        careerInfo.careerPosition = positionView.text.toString().trim()
        careerInfo.startTime = StringUtils.formatDate(startTimeView.text.toString().trim())
        careerInfo.endTime = StringUtils.formatDate(endTimeView.text.toString().trim())
        val intent = Intent()
        intent.putExtra("result_data_career", careerInfo)
        setResult(Activity.RESULT_OK, intent)
    }

    private fun saveEducationResult() {
        val infoId = infoBean?.index
        if (infoId != null && !TextUtils.isEmpty(infoId)) {
            educationInfo.infoId = infoId.toInt()
        }
        educationInfo.school = nameView.text.toString().trim()
        educationInfo.startTime = StringUtils.formatDate(startTimeView.text.toString().trim())
        educationInfo.endTime = StringUtils.formatDate(endTimeView.text.toString().trim())
        val intent = Intent()
        intent.putExtra("result_data_education", educationInfo)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Closes the sheet and applies pickerTimeString to the field chosen by dateSelectMode,
     * rejecting with a toast a value that breaks the start-before-end order.
     */
    private fun applyPickedTime() {
        bottomSheetDialog?.dismiss()
        if (!StringUtils.isEmpty(pickerTimeString)) {
            if (dateSelectMode == 5) {
                // With an open end, any start is accepted and stored as picked, without
                // formatDate.
                if (endTimeView.text == getString(R.string.user_text_till_now)) {
                    startTimeView.text = pickerTimeString
                } else {
                    // The range check runs only when the other field already has a value, so the
                    // first date chosen is always accepted.
                    if (!endTimeView.text.isEmpty() && pickerTimeString.isNotEmpty() && isTimeRangeInvalid(true)) {
                        showShortRes(R.string.user_text_incompleted_information)
                    } else {
                        startTimeView.text = StringUtils.formatDate(pickerTimeString)
                    }
                }
            } else if (dateSelectMode == 6) {
                if (!startTimeView.text.isEmpty() && pickerTimeString.isNotEmpty() && isTimeRangeInvalid(false)) {
                    showShortRes(R.string.user_text_incompleted_information)
                } else {
                    endTimeView.text = StringUtils.formatDate(pickerTimeString)
                }
            }
        } else {
            // An empty picked time means "till now"
            if (dateSelectMode == 6) {
                endTimeView.text = getString(R.string.user_text_till_now)
            }
        }
    }

    private fun trimmedText(editText: AppCompatEditText): String {
        return editText.text.toString().trim()
    }

    /**
     * Fills infoBean from the form and hands it to the presenter's saveInfo; the "till now" label
     * is stored as an empty dateEnd.
     */
    private fun updateInfoBean() {
        infoBean?.name = trimmedText(nameView)
        infoBean?.position = trimmedText(positionView)
        infoBean?.dateStart = startTimeView.text.toString().trim()
        if (endTimeView.text.toString().trim() == getString(R.string.user_text_till_now)) {
            infoBean?.dateEnd = ""
        } else {
            infoBean?.dateEnd = endTimeView.text.toString().trim()
        }
        presenter3?.saveInfo(infoBean)
    }

    companion object Launcher {
        /**
         * Starts the editor for a result; the bean goes in under "key_add_profile_info" and is
         * picked up through presenter3.handleIntent, not read here.
         */
        fun start(context: Activity, title: String, type: Int, addProfileInfoBean: AddProfileInfoBean, requestCode: Int) {
            val starter = Intent(context, AddProfileInfoActivity::class.java)
            starter.putExtra("add_info_title", title)
            starter.putExtra("add_info_type", type)
            starter.putExtra("key_add_profile_info", addProfileInfoBean)
            context.startActivityForResult(starter, requestCode)
        }
    }

    override fun showErrorRes(resId: Int) {
        StringBuilder().append("fail msg=").append(resources.getString(resId))
        loadingDialog?.hide()
        AppContext.showToastRes(this, resId)
    }

    override fun showError(msg: String) {
        loadingDialog?.hide()
        AppContext.showToast(this, msg)
    }

    /**
     * Closes at once when nothing changed or after a save attempt; otherwise asks first, and only
     * the dialog's discard button closes.
     */
    override fun finish() {
        // Types 2 and 4 are the career types, whose position field counts as a change.
        val hasPosition = infoType == 2 || infoType == 4
        if (hasChanges(hasPosition)) {
            if (shouldConfirmExit) {
                showExitConfirmDialog()
            } else {
                super.finish()
            }
        } else {
            super.finish()
        }
    }

    override fun setInfoBean(addProfileInfoBean: AddProfileInfoBean) {
        infoBean = addProfileInfoBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_profile_info)
        init()
    }

    /**
     * DatePicker reports a zero-based month, so monthOfYear 0 becomes "year.1".
     */
    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        pickerTimeString = "$year.${monthOfYear + 1}"
        // "Till now" appears only in end-time mode while the picker sits on the current year and
        // month; moving away hides it.
        if (year == currentYear && monthOfYear + 1 == currentMonth) {
            if (dateSelectMode == 6) {
                tillNowView?.visibility = View.VISIBLE
            } else {
                tillNowView?.visibility = View.GONE
            }
        } else {
            tillNowView?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Removes the listener registered in init so the activity isn't called back after
        // destruction.
        KeyboardUtils.viewUtils.removeKeyboardListener(this, keyboardListener)
        KeyboardUtils.viewUtils.hideKeyboard(this)
        super.onDestroy()
    }

    /**
     * Closes without a result; since save cleared shouldConfirmExit, no discard prompt appears.
     */
    override fun onError(error: String) {
        loadingDialog?.hide()
        finish()
    }

    /**
     * Sets the result for the entry kind before finish, which skips the prompt because save
     * already cleared shouldConfirmExit.
     */
    override fun onSuccess(msg: String) {
        loadingDialog?.hide()
        when (infoType) {
            2 -> {
                saveCareerResult()
            }
            4 -> {
                saveCareerResult()
            }
            1 -> {
                saveEducationResult()
            }
            3 -> {
                saveEducationResult()
            }
        }
        finish()
    }

    /**
     * Creates the presenter once and keeps it in presenter3, so later calls return the same object
     * the activity uses for its typed calls.
     */
    override fun createPresenter(): ProfileInfoPresenter {
        if (presenter3 == null) {
            presenter3 = AddProfileInfoPresenter()
        }
        return presenter3 as AddProfileInfoPresenter
    }

    /**
     * The message is ignored; only the loading view is hidden.
     */
    override fun hideLoading(msg: String) {
        loadingDialog?.hide()
    }
}
