/*
 * This screen edits a single career or education entry, chosen by the type extra. In onCreate it
 * reads that type, an entry id and an entry list from the launching intent. It picks the list item
 * whose infoId matches, fills two text inputs and the from and to labels, and lets date picker
 * dialogs write new dates back into that item. On save it copies the typed text into the item,
 * then either appends it or updates the matching list item. It hands an EditProfileModel to the
 * presenter; onSaveSuccess returns RESULT_OK. Every other way out goes through an exit
 * confirmation dialog that finish shows.
 */
package com.lorrenia.quasato.user.profile

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.view.InputEditText

class EditDetailInfoActivity : MVPActivity<SaveProfilePresenter, SaveProfileView>(), SaveProfileView {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val btnSave: TextView by bindView(R.id.btn_save)
    private val edtPrimary: InputEditText by bindView(R.id.edt_primary)
    private val edtSecondary: InputEditText by bindView(R.id.edt_secondary)
    private val tvFrom: TextView by bindView(R.id.tv_from)
    private val tvTo: TextView by bindView(R.id.tv_to)
    private val layoutFrom: LinearLayout by bindView(R.id.layout_from)
    private val layoutTo: LinearLayout by bindView(R.id.layout_to)

    /**
     * The entry being edited, picked from the intent list by id. It stays null when no item
     * matches, such as when detailInfoId is -1 for a new entry.
     */
    private var careerInfo: CareerInfoModel? = null
    private var educationInfo: EducationInfoModel? = null

    private val loadingView by lazy { LoadingView2(this) }

    private val profileType by lazy { intent.getStringExtra(KEY_TYPE_PROFILE) }
    /**
     * Falls back to -1 when the extra is absent, and saveProfile treats -1 as adding a new entry.
     */
    private val detailInfoId by lazy { intent.getIntExtra(KEY_DETAIL_INFO_ID, -1) }

    /**
     * Both lists read the same extra key; only the one that matches profileType is ever used.
     */
    private val educationList by lazy { intent.getParcelableArrayListExtra<EducationInfoModel>(KEY_DETAIL_INFO) }
    private val careerList by lazy { intent.getParcelableArrayListExtra<CareerInfoModel>(KEY_DETAIL_INFO) }

    /**
     * Set only by the positive button of the exit dialog, so that the next finish call really
     * closes the screen.
     */
    private var exitConfirmed: Boolean = false

    // "0" means unknown, "1" means up to now, otherwise a yyyyMM value shown as yyyy.MM
    private fun formatDate(format: String): String {
        // Any other value is split by position: characters 0 to 3 give the year and characters 4
        // and 5 the month, joined with a dot. A string shorter than six characters throws from
        // substring.
        return if (format == "0") {
            getString(R.string.user_text_unknown)
        } else if (format == "1") {
            getString(R.string.user_text_current)
        } else {
            val year = format.toString().substring(0, 4)
            val month = format.substring(4, 6)
            return String.format("%s.%s", year, month)
        }
    }

    /**
     * The entry must be looked up before bindFields runs, or the inputs would stay empty.
     */
    private fun setupContentByType() {
        when (profileType) {
            TYPE_CAREER -> loadCareerModel()
            TYPE_EDUCATION -> loadEducationModel()
        }
        bindFields()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // This goes through the overridden finish, so the exit confirmation is shown.
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun saveProfile() {
        val editProfileModel = EditProfileModel()
        when (profileType) {
            TYPE_CAREER -> {
                // Typed text goes into the entry first; a null entry is skipped.
                careerInfo?.let {
                    it.careerPosition = edtPrimary.text
                    it.careerCompany = edtSecondary.text
                }
                // With id -1, careerInfo is appended to the list as a new item.
                if (-1 == detailInfoId) {
                    careerList?.add(careerInfo)
                } else {
                    // Otherwise the values are copied onto the list item with the same infoId,
                    // which is the same object loadCareerModel picked. Missing dates become "0",
                    // which formatDate shows as unknown.
                    careerList?.firstOrNull { it.infoId == detailInfoId }?.let {
                        it.careerPosition = careerInfo?.careerPosition
                        it.careerCompany = careerInfo?.careerCompany
                        it.startTime = careerInfo?.startTime ?: "0"
                        it.endTime = careerInfo?.endTime ?: "0"
                    }
                }
            }
            TYPE_EDUCATION -> {
                educationInfo?.let {
                    it.concentrations = edtPrimary.text
                    it.school = edtSecondary.text
                }
                if (-1 == detailInfoId) {
                    educationList?.add(educationInfo)
                } else {
                    educationList?.firstOrNull { it.infoId == detailInfoId }?.let {
                        it.concentrations = educationInfo?.concentrations
                        it.school = educationInfo?.school
                        it.startTime = educationInfo?.startTime ?: "0"
                        it.endTime = educationInfo?.endTime ?: "0"
                    }
                }
                // The whole education list is attached to the request, not only the edited item.
                editProfileModel.education = educationList
            }
        }

        // The presenter is called only for a non-empty model. The loading view stays up until
        // onSaveSuccess dismisses it.
        if (!editProfileModel.isEmpty()) {
            setLoading(true)
            getPresenter().saveProfile(editProfileModel)
        }
    }

    /**
     * Each input is written only when its value is non-null. A new entry therefore keeps empty
     * inputs, showing the hints set by the load methods.
     */
    private fun bindFields() {
        when (profileType) {
            TYPE_CAREER -> {
                careerInfo?.let {
                    it.careerPosition?.let {
                        edtPrimary.setText(it)
                        edtPrimary.hint = getString(R.string.user_info_position)
                    }
                }
                careerInfo?.let {
                    it.careerCompany?.let {
                        edtSecondary.setText(it)
                        edtSecondary.hint = getString(R.string.user_info_company)
                    }
                }
                careerInfo?.let {
                    it.startTime?.let {
                        tvFrom.text = formatDate(it)
                    }
                }
                careerInfo?.let {
                    it.endTime?.let {
                        tvTo.text = formatDate(it)
                    }
                }
            }
            TYPE_EDUCATION -> {
                educationInfo?.let {
                    it.concentrations?.let {
                        edtPrimary.setText(it)
                        edtPrimary.hint = getString(R.string.user_info_concentrations)
                    }
                }
                educationInfo?.let {
                    it.school?.let {
                        edtSecondary.setText(it)
                        edtSecondary.hint = getString(R.string.user_info_school)
                    }
                }
                educationInfo?.let {
                    it.startTime?.let {
                        tvFrom.text = formatDate(it)
                    }
                }
                educationInfo?.let {
                    it.endTime?.let {
                        tvTo.text = formatDate(it)
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        layoutFrom.setOnClickListener {
            // A fresh dialog is made on each click and is preset with the stored start value, if
            // there is one.
            val dialog = BirthdayPickerDialog(this@EditDetailInfoActivity)
            when (profileType) {
                TYPE_CAREER -> {
                    careerInfo?.startTime?.let {
                        dialog.date = it
                    }

                    dialog.listener = object : BirthdayPickerDialog.DateSelectedListener {
                        // The picked Int is stored as a string and formatted for the label. When
                        // there is no entry, only the label changes and nothing is stored.
                        override fun onDateSelected(date: Int) {
                            careerInfo?.startTime = date.toString()
                            tvFrom.text = formatDate(date.toString())
                        }
                    }
                }
                TYPE_EDUCATION -> {
                    educationInfo?.startTime?.let {
                        dialog.date = it
                    }

                    dialog.listener = object : BirthdayPickerDialog.DateSelectedListener {
                        override fun onDateSelected(date: Int) {
                            educationInfo?.startTime = date.toString()
                            tvFrom.text = formatDate(date.toString())
                        }
                    }
                }
            }
            dialog.show()
        }
        layoutTo.setOnClickListener {
            val dialog = BirthdayPickerDialog(this@EditDetailInfoActivity)
            when (profileType) {
                TYPE_CAREER -> {
                    careerInfo?.endTime?.let {
                        dialog.date = it
                    }

                    dialog.listener = object : BirthdayPickerDialog.DateSelectedListener {
                        override fun onDateSelected(date: Int) {
                            careerInfo?.endTime = date.toString()
                            tvTo.text = formatDate(date.toString())
                        }
                    }
                }
                TYPE_EDUCATION -> {
                    educationInfo?.endTime?.let {
                        dialog.date = it
                    }

                    dialog.listener = object : BirthdayPickerDialog.DateSelectedListener {
                        override fun onDateSelected(date: Int) {
                            educationInfo?.endTime = date.toString()
                            tvTo.text = formatDate(date.toString())
                        }
                    }
                }
            }
            dialog.show()
        }
        btnSave.setOnClickListener {
            // Checks the primary input first, so only the first empty field gets a warning per
            // click, and saving runs only when both are filled.
            if (edtPrimary.text.isEmpty()) {
                edtPrimary.setWarning(getString(R.string.user_warning_empty))
            } else if (edtSecondary.text.isEmpty()) {
                edtSecondary.setWarning(getString(R.string.user_warning_empty))
            } else {
                saveProfile()
            }
        }
    }

    override fun createPresenter(): SaveProfilePresenter {
        return SaveProfilePresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the setup calls, because they all touch views.
        setContentView(R.layout.activity_edit_detail_info)

        setupToolbar()
        setupContentByType()
        setupClickListeners()
    }

    override fun onSaveSuccess() {
        setLoading(false)
        setResult(Activity.RESULT_OK)
        // Calls super.finish directly to skip the exit confirmation after a successful save.
        super.finish()
    }

    override fun setLoading(loading: Boolean) {
        if (loading)
            loadingView.show()
        else
            loadingView.dismiss()
    }

    /**
     * Any call to finish shows the confirmation dialog until the user has confirmed it.
     */
    override fun finish() {
        if (exitConfirmed)
            super.finish()
        else
            showExitDialog()
    }

    private fun showExitDialog() {
        val builder = SMAlertDialog.Builder(this)
        builder.setMessage(R.string.user_exit_edit_message)
        builder.setPositiveButton(R.string.user_exit_edit_confirm) { dialog, _ ->
            dialog.dismiss()

            // The flag is set before finish is called again, so the second call passes through to
            // super.finish.
            exitConfirmed = true
            finish()
        }
        builder.setNegativeButton(R.string.user_exit_edit_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        // The dialog is shown only while ActivityUtils reports the activity as valid.
        if (ActivityUtils.isActivityValid(this)) {
            builder.show()
        }
    }

    private fun loadCareerModel() {
        edtPrimary.hint = getString(R.string.user_info_position)
        edtSecondary.hint = getString(R.string.user_info_company)

        // Takes the first item with a matching infoId; if none matches, careerInfo is left null.
        careerList?.firstOrNull { it.infoId == detailInfoId }?.let { careerInfo = it }
    }

    private fun loadEducationModel() {
        edtPrimary.hint = getString(R.string.user_info_concentrations)
        edtSecondary.hint = getString(R.string.user_info_school)

        educationList?.firstOrNull { it.infoId == detailInfoId }?.let { educationInfo = it }
    }

    companion object {
        /**
         * Extra keys and type values that the launching intent must use; any other type string
         * leaves both branches unused.
         */
        private const val KEY_TYPE_PROFILE = "type_profile"
        private const val TYPE_CAREER = "career"
        private const val TYPE_EDUCATION = "education"
        private const val KEY_DETAIL_INFO_ID = "detail_info_id"
        private const val KEY_DETAIL_INFO = "detail_info"
    }
}
