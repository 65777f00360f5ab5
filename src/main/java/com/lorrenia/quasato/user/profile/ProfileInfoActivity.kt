/*
 * Shows a user's profile as one sectioned RecyclerView list and, when the shown user is the
 * signed-in one, lets them edit it. loadItems asks the presenter to build avatar, basic info,
 * education, career and signature models from the UserModel intent extra, then flattens them with
 * section headers into the adapter. Values picked in dialogs are saved on UserManager's current
 * user, mirrored into the matching row, and collected in editProfileModel. The save button sends
 * editProfileModel, and finish checks it before leaving. Avatar changes go through picker, crop,
 * bitmap and upload, while education and career edits run in EditDetailInfoActivity and come back
 * through onActivityResult, which reloads the list.
 */
package com.lorrenia.quasato.user.profile

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.component.SectionAdapter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.dialog.AlertDialogHelper
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.PhotoPickerUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.UserModel
import launcher.ActivityLauncher
import network.ResponseCallback
import response.ContestResponse
import session.UserManager
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Serves both as the MVP host and as the ProfileEditView the presenter is typed against.
 */
class ProfileInfoActivity : MVPActivity<ProfileEditPresenter, ProfileEditView>(), ProfileEditView {

    companion object {
        /**
         * Intent extra key under which callers pass the UserModel to display; without it loadItems
         * shows an error and finishes.
         */
        const val PROFILE_USER = "profile_user"
        const val REQUEST_PICK_IMAGE = 0x0001
        const val REQUEST_CAPTURE_IMAGE = 0x0002
        /**
         * Request code whose result is handled as a finished crop: the returned Intent becomes the
         * new avatar bitmap.
         */
        const val REQUEST_COVER_CROP = 203
        /**
         * Career and education results are both handled by re-reading the current user and
         * reloading the list; they differ only in which list is copied into editProfileModel.
         */
        const val REQUEST_PROFILE_CAREER = 10201
        const val REQUEST_PROFILE_EDU = 10202
    }

    /**
     * Read lazily from the launching Intent; null when the extra is missing.
     */
    private val userModel: UserModel? by lazy { intent.getParcelableExtra<UserModel>(PROFILE_USER) }
    /**
     * Gates all editing: it decides save button visibility and the add rows, and every adapter
     * listener callback returns early when it is false.
     */
    private val isSelfProfile: Boolean by lazy { UserManager.isMe(userModel?.userID) }

    private val loadingDialog: LoadingView2 by lazy { LoadingView2(this) }
    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val mRvUserInfo: RecyclerView by bindView(R.id.rv_user_info)
    private val mBtnSave: TextView by bindView(R.id.btn_save)

    private val adapter by lazy {
        ProfileEditSection()
    }

    /**
     * Accumulates unsaved changes; its isEmpty() decides both whether the save button sends
     * anything and whether finish shows the discard prompt.
     */
    private val editProfileModel by lazy { EditProfileModel() }

    /*Item Model*/
    private var headerItem = AvatarAdapter.AvatarItemModel()
    /**
     * Kept as fields so updateIntItem and updateStringItem can find and mutate the same row
     * objects the adapter holds, then refresh; loadItems replaces them on each rebuild.
     */
    private var basicInfoItems = ArrayList<UserInfoAdapter.UserInfoModel>()
    private var educationItems = ArrayList<ProfileOptionAdapter.OptionModel>()
    private var careerItems = ArrayList<InfoAdapter.Model>()
    private var signatureItem = SignatureAdapter.SignatureItemModel()

    /**
     * File path for a camera capture, set when the camera is chosen and read back when
     * REQUEST_CAPTURE_IMAGE returns.
     */
    private var avatarPath: String = ""
    /**
     * Cropped avatar held until the upload succeeds, when uploadAvatarCallback puts it into
     * headerItem.
     */
    private var avatarBitmap: Bitmap? = null
    /**
     * Set once the user confirms discarding, so the next call to finish skips the prompt and
     * really closes.
     */
    private var exitConfirmed = false

    override fun createPresenter(): ProfileEditPresenter {
        return ProfileEditPresenterImpl()
    }

    /**
     * Shared by the save button and deleteDetailInfo; onFinish hides the loading view after any
     * outcome.
     */
    private val saveProfileCallback = object : ResponseCallback<ContestResponse>() {
        override fun onApiError(code: Int, message: String?) {
            // Uses the server message if there is one, otherwise a generic error string.
            showShort(message ?: getString(CommonR.string.tip_unknown_error))
        }

        override fun onNetError(tr: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(model: ContestResponse?) {
            showShort(ResourceUtils.getString(R.string.user_save_success))
        }

        override fun onFinish() {
            loadingDialog.hideLoading()
        }
    }

    private val uploadAvatarCallback = object : ResponseCallback<ContestResponse>() {
        override fun onApiError(code: Int, message: String?) {
            showShort(message ?: getString(R.string.failed_to_upload))
        }

        override fun onNetError(tr: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(model: ContestResponse) {
            // Clears the local bitmap slot and puts the uploaded bitmap into avatarUrl, then
            // redraws so the header shows the new avatar.
            headerItem.bitmap = null
            headerItem.avatarUrl = avatarBitmap
            adapter.notifyDataSetChanged()
        }

        override fun onFinish() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_info)
        // setupViews fills the list before setupListeners attaches the adapter listener.
        init()
    }

    private fun init() {
        setupViews()
        setupListeners()
    }

    /**
     * Rebuilds the whole list from userModel, not from UserManager's current user, and is called
     * again after detail edits return.
     */
    private fun loadItems() {
        val user = userModel
        // With no user there is nothing to show; finish() here goes through the override below.
        if (user == null) {
            showShortRes(CommonR.string.tip_unknown_error)
            finish()
        } else {

            val items = ArrayList<Any>()

            // Each build result is stored in a field as well as added to items, so later edits
            // mutate the objects the adapter shows.
            headerItem = presenter.buildAvatarModel(user)

            basicInfoItems = presenter.buildInfoItems(user)

            educationItems = presenter.buildEducationItems(user)

            careerItems = presenter.buildCareerItems(user)

            signatureItem = presenter.buildSignatureModel(user)

            items.add(headerItem)
            // Every section header uses the same background colour and the same 8dp and 10dp
            // values, converted to pixels with dp2px.
            items.add(SectionAdapter.SectionModel(getString(R.string.user_text_info), CommonR.color.section_background, ResourceUtils.dp2px(8F), ResourceUtils.dp2px(10F)))
            items.addAll(basicInfoItems)
            items.add(SectionAdapter.SectionModel(getString(R.string.user_text_education), CommonR.color.section_background, ResourceUtils.dp2px(8F), ResourceUtils.dp2px(10F)))
            items.addAll(educationItems)
            // Add rows appear only on one's own profile; their type string comes back through
            // onPlusInfoSelected.
            if (isSelfProfile)
                items.add(PlusInfoAdapter.Model("education"))
            items.add(SectionAdapter.SectionModel(getString(R.string.user_text_career), CommonR.color.section_background, ResourceUtils.dp2px(8F), ResourceUtils.dp2px(10F)))
            items.addAll(careerItems)
            if (isSelfProfile) {
                items.add(PlusInfoAdapter.Model("career"))
            }
            items.add(SectionAdapter.SectionModel(getString(R.string.user_text_signature), CommonR.color.section_background, ResourceUtils.dp2px(8F), ResourceUtils.dp2px(10F)))
            items.add(signatureItem)
            // Resulting order: avatar, then info, education, career and signature, each after its
            // header.
            adapter.setItems(items)
        }
    }

    /**
     * Toolbar navigation and the missing-user path in loadItems both end up here.
     */
    override fun finish() {
        // With pending edits and no confirmation yet, a discard dialog is shown instead of
        // closing.
        if (!editProfileModel.isEmpty() && !exitConfirmed) {
            SMAlertDialog.Builder(this).apply {
                setTitle(R.string.user_discard_changes)
                setPositiveButton(R.string.user_confirm) { dialog, _ ->
                    dialog.dismiss()
                    // Setting the flag first makes the following finish() reach super.finish
                    // instead of prompting again.
                    exitConfirmed = true
                    this@ProfileInfoActivity.finish()
                }
                setNegativeButton(R.string.user_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                // If ActivityUtils reports the activity invalid, no dialog appears and the
                // activity stays open.
                if (ActivityUtils.isValidActivity(this@ProfileInfoActivity)) {
                    show()
                }
            }
        } else {
            super.finish()
        }
    }

    private fun setupViews() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener {
            finish()
        }

        mRvUserInfo.layoutManager = LinearLayoutManager(this)
        mRvUserInfo.adapter = adapter

        // Items are loaded only after the adapter is attached to the RecyclerView.
        loadItems()

        // Only the owner of the profile gets a save button.
        if (isSelfProfile) {
            mBtnSave.visibility = View.VISIBLE
        } else {
            mBtnSave.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        mBtnSave.setOnClickListener {
            // A tap with no recorded changes does nothing.
            if (!editProfileModel.isEmpty() ) {
                loadingDialog.showLoading()
                // The loading view shown above is hidden again in saveProfileCallback.onFinish.
                presenter.saveProfile(editProfileModel).d(saveProfileCallback)
                // The callback's disposable is passed to addDisposable once the request has been
                // started.
                addDisposable(saveProfileCallback.getDisposable())
            }
        }
        adapter.setListener(object : ProfileEditSection.Listener {
            override fun onHeaderClick() {
                if (!isSelfProfile) return
                showAvatarPickerDialog()
            }

            // Opens EditDetailInfoActivity for a new entry: the id is -1, and the full list for
            // that type goes along as detail_info.
            override fun onPlusInfoSelected(type: String) {
                if (!isSelfProfile) return
                val intent = Intent(this@ProfileInfoActivity, EditDetailInfoActivity::class.java)
                intent.putExtra("type_profile", type)
                intent.putExtra("detail_info_id",-1)
                if (type == "education"){
                    // as? yields null if the list is not an ArrayList, in which case the extra
                    // carries null.
                    intent.putParcelableArrayListExtra("detail_info", userModel?.education as? ArrayList<EducationInfoModel>)
                }else if (type == "career"){
                    intent.putParcelableArrayListExtra("detail_info", userModel?.career as? ArrayList<CareerInfoModel>)
                }
                startActivityForResult(intent, REQUEST_PROFILE_EDU)
            }

            // A tap on a career row asks to delete the entry with that id.
            override fun onItemClick(detailInfoId: Int) {
                if (!isSelfProfile) return
                showDeleteDetailDialog("career", detailInfoId)
            }

            // A long press on a career row opens the editor for that id.
            override fun onItemLongClick(detailInfoId: Int) {
                if (!isSelfProfile) return
                val intent = Intent(this@ProfileInfoActivity, EditDetailInfoActivity::class.java)
                intent.putExtra("type_profile", "career")
                intent.putExtra("detail_info_id",detailInfoId)
                intent.putParcelableArrayListExtra("detail_info", userModel?.career as? ArrayList<CareerInfoModel>)
                startActivityForResult(intent, REQUEST_PROFILE_CAREER)
            }

            // For education rows, this callback opens the editor at the given position, while
            // onPrimaryOptionChanged asks to delete it.
            override fun onSecondaryOptionChanged(position: Int) {
                if (!isSelfProfile) return
                val intent = Intent(this@ProfileInfoActivity, EditDetailInfoActivity::class.java)
                intent.putExtra("type_profile", "education")
                intent.putExtra("detail_info_id",position)
                intent.putParcelableArrayListExtra("detail_info", userModel?.education as ArrayList<EducationInfoModel>)
                startActivityForResult(intent, REQUEST_PROFILE_EDU)
            }

            override fun onPrimaryOptionChanged(position: Int) {
                if (!isSelfProfile) return
                showDeleteDetailDialog("education", position)
            }

            // Chooses the editor by row type: user_id and email rows do nothing, birthday and
            // gender use pickers, and any other type gets a free-text dialog.
            override fun onTextInfoChanged(type: String, title: String, content: String) {
                if (!isSelfProfile) return
                when (type) {
                    "user_id" -> {

                    }
                    "email" -> {

                    }
                    "birthday" -> {
                        showDatePickerDialog(type)
                    }
                    "gender" -> {
                        showGenderPicker(type)
                    }
                    else -> {
                        showTextEditDialog(type, title, content)
                    }
                }
            }

            // Signature editing happens in EditMainBodyActivity, which is started with the current
            // signature.
            override fun onActionClick() {
                if (!isSelfProfile) return
                val intent = Intent(this@ProfileInfoActivity, EditMainBodyActivity::class.java)
                intent.putExtra("profile_signature", userModel?.signature)
                startActivityForResult(intent, REQUEST_PROFILE_EDU)
            }
        })
    }

    /**
     * Sends its own EditProfileModel rather than editProfileModel, so the deletion is saved
     * immediately and does not count as a pending edit. The kept entries are those whose infoId
     * differs: education ids 3, 5, 7 with 5 deleted sends [3, 7]. If the user or the list is null,
     * the body carries no list for that type.
     */
    private fun deleteDetailInfo(type: String, detailInfoId: Int) {
        val body = EditProfileModel()
        if (type=="education") {
            userModel?.education?.filter {
                it.infoId != detailInfoId
            }?.let {
                body.setEducation(ArrayList(it))
            }

        }else if (type == "career"){
            userModel?.career?.filter {
                it.infoId != detailInfoId
            }?.let {
                body.setCareer(ArrayList(it))
            }

        }
        // No loading view is shown here, but the shared callback still reports the result.
        presenter.saveProfile(body).d(saveProfileCallback)
        addDisposable(saveProfileCallback.getDisposable())
    }

    /**
     * The picker opens on today's date.
     */
    private fun showDatePickerDialog(type: String) {
        val cal = Calendar.getInstance()
        // monthOfYear is zero-based, hence the +1: picking 7 March 1995 gives 1995, 03 and 07,
        // which form the number 19950307.
        val dateDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val formatter = DecimalFormat("00")
            // birthday is kept as a yyyyMMdd number
            val dateInt = String.format("%s%s%s", year.toString(), formatter.format(monthOfYear + 1), formatter.format(dayOfMonth)).toInt()
            saveIntField(type, dateInt)
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
        if (ActivityUtils.isValidActivity(this)) {
            dateDialog.show()
        }
    }

    /**
     * The picker returns gender as an int, which is saved the same way as the birthday, through
     * saveIntField.
     */
    private fun showGenderPicker(type: String) {
        val dialog = GenderPickerDialog(this)
        dialog.setListener(object : GenderPickerDialog.Listener {
            override fun onConfirm(gender: Int) {
                saveIntField(type, gender)
            }

            override fun onCancel() {}
        })
        if (ActivityUtils.isValidActivity(this)) {
            dialog.show()
        }
    }

    private fun showTextEditDialog(type: String, title: String, content: String) {
        val dialog = InputDialog(this)
        // The lower-cased row title is placed into the user_edit_info string to form the dialog
        // title.
        val titleLower = title.toLowerCase()
        dialog.setTitle(ResourceUtils.getFormattedString(R.string.user_edit_info, titleLower))
        dialog.setInputText(content)
        dialog.setListener(object :InputDialog.InputDialogListener{
            override fun onConfirm(content: String) {
                saveStringField(type, content)
            }

            override fun onCancel() {}
        })

        if (ActivityUtils.isValidActivity(this)) {
            dialog.showDialog()
        }
    }

    /**
     * Saves the value on UserManager's current user first, then updates the row and
     * editProfileModel; with no current user it returns before touching the list.
     */
    private fun saveIntField(type: String, value: Int) {
        val user = UserManager.getCurrentUser() ?: return

        when (type) {
            "birthday" -> {
                // The user object stores the birthday as the string form of the yyyyMMdd number.
                user.birthday = value.toString()
                UserManager.saveCurrentUser(user)
            }
            "gender" -> {
                user.gender = value
                UserManager.saveCurrentUser(user)
            }
            else -> {
            }
        }

        updateIntItem(type, value)
    }

    /**
     * Same flow for text rows: only fullname, hometown and stagename are saved on the user, but
     * every type still reaches updateStringItem.
     */
    private fun saveStringField(type: String, inputText: String) {
        val user = UserManager.getCurrentUser() ?: return

        when (type) {
            "fullname" -> {
                user.fullName = inputText
                UserManager.saveCurrentUser(user)
            }
            "hometown" -> {
                user.hometown = inputText
                UserManager.saveCurrentUser(user)
            }
            "stagename" -> {
                user.stageName = inputText
                UserManager.saveCurrentUser(user)
            }
        }

        updateStringItem(type, inputText)
    }

    /**
     * The cancel, dismiss and show callbacks do nothing; only choosing a source starts a picker.
     */
    private fun showAvatarPickerDialog() {
        val title = resources.getString(CommonR.string.change_my_profile_photo)
        AlertDialogHelper(this, title, object : AlertDialogHelper.Callback {
            override fun onCancel() {
            }

            override fun onDismiss() {
            }

            override fun onShow() {
            }

            override fun onCameraSelected(takePhoto: Boolean) {
                ActivityLauncher.beforeTakePhoto()
                // The returned camera path is kept so the capture result can be located later.
                avatarPath = PhotoPickerUtils.chooseCameraSafe(this@ProfileInfoActivity)
            }

            override fun onGallerySelected() {
                PhotoPickerUtils.chooseGallery(this@ProfileInfoActivity)
            }

        })
    }

    /**
     * Looks the row up by type; if none matches, neither the row nor editProfileModel changes.
     */
    private fun updateIntItem(type: String, value: Int) {
        val item = basicInfoItems.find { it.type == type }
        item?.let {
            when (it.type) {
                "birthday" -> {
                    // The birthday row shows the raw number, such as 19950307, while the gender
                    // row shows the presenter's text for the code.
                    item.content = value.toString()
                    editProfileModel.setBirthday(value)
                }
                "gender" -> {
                    item.content = presenter.getGenderText(value)
                    editProfileModel.setGender(value)
                }
                else -> {}
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Any matching row gets the new text, but only hometown, fullname and stagename are recorded
     * for saving.
     */
    private fun updateStringItem(type: String, inputText: String) {
        val item = basicInfoItems.find { it.type == type }
        item?.let {
            item.content = inputText
            adapter.notifyDataSetChanged()

            when(type){
                "hometown" ->{
                    editProfileModel.setHometown(inputText)
                }
                "fullname" ->{
                    editProfileModel.setFullName(inputText)
                }
                "stagename"->{
                    editProfileModel.stageName = inputText
                }
            }
        }
    }

    /**
     * position is passed on unchanged as the detailInfoId that deleteDetailInfo filters out.
     */
    private fun showDeleteDetailDialog(type: String, position: Int) {
        SMAlertDialog.Builder(this).apply {
            setTitle(R.string.user_delete_confirm)
            setPositiveButton(R.string.user_confirm) { dialog, _ ->
                dialog.dismiss()
                deleteDetailInfo(type,position)
            }
            setNegativeButton(R.string.user_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            if (ActivityUtils.isValidActivity(this@ProfileInfoActivity)) {
                show()
            }
        }
    }

    /**
     * Satisfies the view interface with the activity itself.
     */
    override fun getContext(): Context = this

    override fun getPageName(): String {
        return "profile_info"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result codes -1 (Activity.RESULT_OK) and 204 are handled; any other result is
        // ignored.
        when (resultCode) {
            -1 -> {
                when (requestCode) {
                    REQUEST_PICK_IMAGE -> {
                        // A gallery pick arrives as a URI in data, which is handed to CropImage.
                        if (data != null) {
                            val imageUri = data.data
                            if (imageUri != null) {
                                CropImage.a(imageUri).c(1, 1).k(1080, 1080).m(this)

                            }
                        }
                    }
                    REQUEST_CAPTURE_IMAGE -> {
                        // For camera results the image is located through avatarPath, saved when
                        // the camera was chosen, not through data.
                        val imageUri = FileUtils.getUriFromPath(avatarPath)
                        if (imageUri != null) {
                            CropImage.a(imageUri).c(1, 1).k(1080, 1080).m(this)
                        }
                    }
                    REQUEST_COVER_CROP -> {
                        if (data != null) {
                            // If the presenter returns no bitmap, nothing is uploaded.
                            avatarBitmap = presenter.cropResultToBitmap(data)
                            avatarBitmap?.let {
                                presenter.uploadAvatar(it).d(uploadAvatarCallback)
                            }
                        }
                    }
                    REQUEST_PROFILE_CAREER -> {
                        // When the detail editor returns, the current user's full career list
                        // becomes the pending career change, and the list is rebuilt.
                        UserManager.getCurrentUser()?.career?.let{ careers ->
                            editProfileModel.setCareer(careers as ArrayList<CareerInfoModel>)
                            loadItems()
                        }
                    }
                    REQUEST_PROFILE_EDU -> {
                        // Same handling for education, which also covers results from the
                        // signature and add-career screens, since they use this request code.
                        UserManager.getCurrentUser()?.education?.let{ educations ->
                            editProfileModel.setEducation(educations as ArrayList<EducationInfoModel>)
                            loadItems()
                        }
                    }
                }
            }
            // Result code 204 is reported as a crop failure.
            204 -> {
                showShortRes(CommonR.string.crop_image_error)
            }
        }
    }


}
