/*
 * Runs a profile screen that edits the signed-in user's own profile or shows another user's
 * profile read-only, with all loading, saving and deleting handed to an EditProfilePresenter.
 * onCreate binds the views, lets the presenter read the launch intent, builds the screen for the
 * viewed user, then asks the presenter to load the profile, which comes back through showUser.
 * Edits to name, gender, birthday, marital status, hometown and description stay in the views
 * until saving. Saving or leaving compares those views with the stored user through the presenter.
 * Education, career and tag lists are rebuilt whenever a ProfileUpdatedEvent or TagListEvent
 * arrives on the EventBus.
 */
package com.lorrenia.quasato.profile.editprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melodi.android.melodi.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.common.view.DatePicker;
import com.lorrenia.common.view.LoadingView2;
import com.lorrenia.common.view.dialog.AlertDialogHelper;
import com.lorrenia.quasato.bean.AddProfileInfoBean;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.mvp.MVPActivity;
import com.lorrenia.quasato.core.toolkit.ActivityUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.core.toolkit.PhotoPicker;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.general.album.AlbumExtra;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView;
import com.lorrenia.quasato.profile.PersonTagListAdapter;
import com.lorrenia.quasato.profile.presenter.EditProfilePresenterImpl;
import com.lorrenia.quasato.user.model.AdvanceUserModel;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.CareerInfoModel;
import com.lorrenia.quasato.user.model.EducationInfoModel;
import com.lorrenia.quasato.usertags.edit.EditUserTagsActivity;

import bus.EventBus;

import choice.MvpView;

import dialogs.DialogUtils;

import editprofile.EditProfilePresenter;
import editprofile.EditProfileView;

import education.item.EducationInfoAdapter;
import education.item.EducationItem;

import config.ClickThrottle;

import imageloader.ImageLoader;

import invitation.InvitationCodeState;

import java.util.ArrayList;
import java.util.List;

import keyboard.KeyboardUtils;

import launcher.ActivityLauncher;

import social.ProfileUpdatedEvent;
import tag.TagListEvent;

import profileitem.ProfileInfoItem;

import com.lorrenia.quasato.user.UserManager;

import account.UserChangedEvent;

import userinfo.ConstellationHelper;
import userinfo.GenderHelper;
import userinfo.MaritalStatusHelper;

/**
 * Acts as the presenter's view (the show/on callbacks below) and as the birthday picker's date
 * listener; the screen's state lives in the fields and widgets rather than in the presenter.
 */
public class EditProfileActivity extends MVPActivity<EditProfilePresenter, EditProfileView> implements EditProfileView, DatePicker.OnDateChangedListener {
    /**
     * Capture path recorded when the user picks the take-photo action, read back by
     * onActivityResult request code 2. Being static, it is shared by every instance of this
     * activity in the process, not held per screen.
     */
    public static String photoPath = "";
    @BindView(R.id.view_user_tags_layout)
    RelativeLayout mTagLayout;
    @BindView(R.id.rv_user_tags)
    RecyclerView mTagRecycleView;
    @BindView(R.id.tv_user_tags)
    TextView etTag;
    @BindView(R.id.fl_profile_add_tag_bottom)
    FrameLayout flTagBottomAdd;
    @BindView(R.id.view_sid_bg)
    View mSidLayout;
    @BindView(R.id.tv_sid)
    AppCompatTextView mSidTextView;
    @BindView(R.id.fl_user_hometown_layout)
    FrameLayout mHometownLayout;
    @BindView(R.id.view_edit_profile_gender_layout)
    View mGenderLayout;
    @BindView(R.id.view_edit_profile_marital_layout)
    View mMaritalStatusLayout;
    @BindView(R.id.view_edit_profile_birthday_layout)
    View mBirthdayLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_amend_user_info_head)
    ImageView mIvAvatar;
    @BindView(R.id.tv_amend_user_info_change_head)
    TextView mBtnReplaceAvatar;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.et_amend_user_info_nickname)
    EditText mEtUsername;
    @BindView(R.id.tv_profile_gender)
    AppCompatTextView mGenderTextView;
    @BindView(R.id.tv_birthday)
    TextView mBirthdayView;
    @BindView(R.id.tv_profile_marital_status)
    AppCompatTextView mMaritalStatus;
    @BindView(R.id.et_profile_hometown_fs)
    EditText mHometown;
    @BindView(R.id.et_amend_user_info_content)
    EditText mEtDesc;
    @BindView(R.id.tv_amend_user_info_change_photo)
    TextView mBtnCHooseAlbum;
    @BindView(R.id.ll_amend_user_info_photo)
    LinearLayout mVgAlbum;
    @BindView(R.id.rl_amend_user_info_edit_photo)
    View mItemAlbum;
    @BindView(R.id.tv_work_profile)
    AppCompatTextView mCareer;
    @BindView(R.id.rv_work_profile)
    RecyclerView mCareerRecycleView;
    @BindView(R.id.rl_work_experience)
    RelativeLayout mCareerLayout;
    @BindView(R.id.tv_edu_profile)
    AppCompatTextView mEducation;
    @BindView(R.id.rv_edu_profile)
    RecyclerView mEducationRecycleView;
    @BindView(R.id.rl_educational_experience)
    RelativeLayout mEducationLayout;


    @BindView(R.id.et_amend_user_info_save)
    TextView mBtnDone;
    @BindView(R.id.tv_editprofile_desc_count)
    AppCompatTextView mDescTextCount;
    @BindView(R.id.tv_profile_hometown_count_tv)
    AppCompatTextView mHometownTextCount;
    @BindView(R.id.tv_edu_add)
    AppCompatTextView mAddEducation;
    @BindView(R.id.fl_bottom_education_add)
    FrameLayout mBottomAddEducation;
    @BindView(R.id.tv_work_add)
    AppCompatTextView mAddCareer;
    @BindView(R.id.fl_bottom_work_experience_add)
    FrameLayout mBottomAddCareer;

    @BindView(R.id.fl_invitation_layout)
    FrameLayout flInvitationCodeLayout;
    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.tv_avatar_task_guide)
    TextView tvAvatarTaskGuide;
    @BindView(R.id.tv_birthday_task_guide)
    TextView tvBirthdayTaskGuide;
    @BindView(R.id.tv_gender_task_guide)
    TextView tvGenderTaskGuide;
    @BindView(R.id.tv_name_task_guide)
    TextView tvNameTaskGuide;

    /**
     * Single-choice dialog for gender or marital status; set to null on selection and on dismiss
     * so the next request builds a dialog with the right items.
     */
    public SMAlertDialog choiceDialog;
    /**
     * Edit/delete dialog for one education or career row; set to null when it is dismissed.
     */
    public SMAlertDialog actionDialog;
    /**
     * Birthday as sent to the presenter, written only by parseBirthday as two-digit month plus
     * two-digit day, so "3.7" becomes "0307".
     */
    private String formattedBirthday;
    /**
     * Birthday under selection in the picker, kept as month "." day, for example "3.7"; copied
     * into mBirthdayView only when the picker is confirmed.
     */
    private String birthdayDisplay;
    /**
     * Found in the birthday bottom sheet each time it opens, so it is null until
     * showBirthdayPicker has run; onAgeVisibilityFailed relies on it already being set.
     */
    CheckBox           birthdayVisibleCheckBox;
    TextView           birthdayPickerView;
    private EducationItem      educationAdapter;
    private EducationItem      careerAdapter;
    private PersonTagListAdapter tagAdapter;
    private LoadingView2 loadingHelper;
    /**
     * True when the viewed user's ID matches the signed-in user's ID; set in setupForUser and
     * false until then, which blocks the edit/delete dialogs and the bottom add buttons.
     */
    private boolean      isOwnProfile;
    /**
     * Last education entry chosen for edit or delete, taken from UserManager's user rather than
     * the presenter's user.
     */
    private EducationInfoModel selectedEducation;
    private CareerInfoModel    selectedCareer;
    /**
     * Attached in onCreate and detached in onDestroy.
     */
    private KeyboardUtils.ImmersiveHelper keyboardHelper           = null;
    /**
     * Listener registered by setupTextWatchers, so it stays null until showUser has run once;
     * onDestroy passes it to removeKeyboardListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = null;

    /**
     * 打开个人资料页
     *
     * @param context 上下文
     * @param user    {@link UserModel}
     */
    public static void launch(Context context, UserModel user) {
        // The UserModel goes in under "key_user"; onCreate hands this intent to the presenter's
        // loadFromIntent, which must supply getUser() before setupForUser reads it.
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("key_user", user);
        context.startActivity(intent);
    }


    private void showEducationActionDialog(EducationInfoAdapter.EducationInfoViewHolder holder) {
        // Other users' entries never get edit or delete.
        if (!isOwnProfile) return;
        String[] items = {ResourceUtils.getString(R.string.album_edit), ResourceUtils.getString(R.string.album_delete)};
        // Type 3 marks education; onItemActionSelected and onDeleteConfirmed treat every type
        // other than 4 as education.
        showItemActionDialog(items, 3, getString(R.string.user_text_education), holder);
    }

    /**
     * Keeps the shown text but stops focus and the cursor, so the field behaves as a label on
     * another user's profile.
     */
    private static void disableEditing(EditText field) {
        field.setFocusable(false);
        field.setFocusableInTouchMode(false);
        field.setCursorVisible(false);
    }

    /**
     * Subscribed in init; the tags carried by the event replace what the tag list shows.
     */
    private void onUserTagsEvent(TagListEvent event) throws Exception {
        showUserTags(event.getTags());
    }

    private void updateAlbumDeferred() {
        // Posting defers the work until after the layout pass, so updateAlbumPreview sees
        // mVgAlbum's real width; before layout getWidth() is 0, the photo count would come out as
        // 0 and no thumbnails would show.
        mVgAlbum.post(() -> updateAlbumPreview());
    }

    /**
     * InputFilter rule for the hometown: returning "" rejects the insertion, returning null keeps
     * it as typed, and any other value replaces it. Pressing Enter right after an existing newline
     * is dropped, and pasted text such as "a\n\n\nb" becomes "a\nb", so blank lines cannot build
     * up.
     */
    private static CharSequence filterHometownInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dstart > 0 && "\n".equals(source) && "\n".equals(dest.subSequence(dstart - 1, dstart).toString())) {
            return "";
        }

        if (source.toString().contains("\n\n")) {
            String value = source.toString().replaceAll("\\n+", "\n");
            return value;
        }

        return null;
    }

    private void onBirthdayClick(View v) {
        showBirthdayPicker();
    }

    /**
     * Gaining focus shows the "n/50" counter and bottom padding for it; losing focus removes both.
     */
    private void onHometownFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            updateHometownCount();
        } else {
            mHometownTextCount.setVisibility(View.GONE);
            mHometown.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shows as many album thumbnails as fit in one row, or the choose-album button when the album
     * has no photos.
     */
    private void updateAlbumPreview() {
        UserAlbum album = getPresenter().getUserAlbum();
        // The INVISIBLE state, rather than GONE, keeps the row's space in the layout.
        if (album == null || album.photos == null || album.photos.size() <= 0) {
            mVgAlbum.setVisibility(View.INVISIBLE);
            mBtnCHooseAlbum.setVisibility(View.VISIBLE);
            return;
        }
        mVgAlbum.setVisibility(View.VISIBLE);
        mBtnCHooseAlbum.setVisibility(View.GONE);
        int imageSize = DensityUtils.dpToPx(35.0F);
        int photoSize = DensityUtils.dpToPx(30.0F);
        int photoMargin = DensityUtils.dpToPx(5.0F);
        // Each thumbnail is 30dp plus a 5dp right margin, which is the 35dp slot used here; a row
        // 140dp wide fits 140 / 35 = 4 photos, and integer division drops any partial slot.
        int maxCount = mVgAlbum.getWidth() / imageSize;
        // Clearing first keeps repeated calls from onStart from stacking duplicate thumbnails.
        mVgAlbum.removeAllViews();
        int showCount = Math.min(album.photos.size(), maxCount);
        for (int i = 0; i < showCount; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
            params.rightMargin = photoMargin;
            imageView.setLayoutParams(params);
            // Image loading is skipped for a finishing or destroyed activity, but the empty view
            // is still added, so the row keeps its count.
            if (!ActivityUtils.isActivityInvalid(this)) {
                ImageLoader.with(this).load(album.photos.get(i).cloudUrl).centerCrop().into(imageView);
            }
            mVgAlbum.addView(imageView);
        }
    }

    /**
     * Same newline rule as filterHometownInput, applied to the description: Enter right after a
     * newline is rejected, and runs of newlines in pasted text collapse to one.
     */
    private static CharSequence filterDescriptionInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dstart > 0 && "\n".equals(source) && "\n".equals(dest.subSequence(dstart - 1, dstart).toString())) {
            return "";
        }

        if (source.toString().contains("\n\n")) {
            String value = source.toString().replaceAll("\\n+", "\n");
            return value;
        }

        return null;
    }

    private void onMaritalStatusClick(View v) {
        // Only the label text is written to mMaritalStatus; saveProfile turns that text back into
        // a number through MaritalStatusHelper, so these labels must match what the helper
        // recognises.
        String[] items = {
                ResourceUtils.getString(R.string.profile_marital_status_single), //单身未恋爱
                ResourceUtils.getString(R.string.profile_marital_status_seeking_contacts),//正在寻找脱单
                ResourceUtils.getString(R.string.profile_marital_status_in_relationship), // 恋爱中
                ResourceUtils.getString(R.string.profile_marital_status_dngaged),// 订婚
                ResourceUtils.getString(R.string.profile_marital_status_married),// 已婚
                ResourceUtils.getString(R.string.profile_marital_status_divorced), // 离异
                ResourceUtils.getString(R.string.profile_marital_status_widowed),// 丧偶
                ResourceUtils.getString(R.string.profile_marital_status_secret)};
        showSingleChoiceDialog(items, mMaritalStatus);
    }

    /**
     * Mirrors onHometownFocusChanged for the description's "n/120" counter.
     */
    private void onDescFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            updateDescCount();
        } else {
            mDescTextCount.setVisibility(View.GONE);
            mEtDesc.setPadding(0, 0, 0, 0);
        }
    }

    private void showBirthdayPicker() {
        // The dialog is shown before its views are looked up; the child views are then found
        // inside its content.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_birthday_time_choose);
        dialog.show();
        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        birthdayPickerView = (TextView) dialog.findViewById(R.id.tv_birthday);
        birthdayVisibleCheckBox = (CheckBox) dialog.findViewById(R.id.cb_edit_profile_birthday_visiable);
        // Tapping the birthday text in the sheet is the confirm action.
        birthdayPickerView.setOnClickListener(v -> onBirthdayConfirmed(dialog, v));
        datePicker.setOnDateChangedListener(this);
        // The checkbox starts from the viewed user's stored age-hidden flag, not from any unsaved
        // choice.
        birthdayVisibleCheckBox.setChecked(getPresenter().getUser().isAgeInVisible);
        birthdayVisibleCheckBox.setOnClickListener(v -> onBirthdayVisibleToggled(v));
        try {
            KeyboardUtils.hideKeyboard(this);
            // Seeds birthdayDisplay from the picker's current date, so confirming without
            // scrolling still yields a value; like onDateChanged it adds 1 to the picker's month.
            birthdayDisplay = (datePicker.getMonth() + 1) + "." + datePicker.getDayOfMonth();
        } catch (Exception e) {
            new StringBuilder().append("Exception:").append(e.getMessage());
        }
    }

    /**
     * Shows a list of labels and writes the chosen one into target. A new dialog view is built on
     * every call, but it is used only when choiceDialog is null; a dialog still held is shown
     * again as it is, if it is hidden.
     */
    private void showSingleChoiceDialog(String[] items, TextView target) {
        KeyboardUtils.hideKeyboard(this);
        STBaseDialogView dialogView = new STBaseDialogView.Builder(this).setShowTitle(false).setAdapter(new MvpView(items, this)).setOnItemClickListener((parent, view, position, id) -> onChoiceSelected(target, items, parent, view, position, id)).build();
        if (choiceDialog == null) {
            choiceDialog = DialogUtils.showDialog(this, dialogView, true, null);
        }
        if (choiceDialog != null && !choiceDialog.isShowing()) {
            choiceDialog.setOnDismissListener(dialog -> onChoiceDismissed(dialog));
            choiceDialog.show();
        }
    }

    /**
     * Copies the picked date into mBirthdayView as "M.D constellation"; parseBirthday later splits
     * on that space and dot. The save to the server happens only on Done.
     */
    private void onBirthdayConfirmed(BottomSheetDialog dialog, View sourceView) {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (!StringUtils.isEmpty(birthdayDisplay)) {
            mBirthdayView.setText(String.format("%s %s", birthdayDisplay, ConstellationHelper.getConstellation(birthdayDisplay)));
        }
    }

    /**
     * The age-visibility switch is sent to the presenter at once, apart from the Done save; on
     * failure onAgeVisibilityFailed turns the checkbox back.
     */
    private void onBirthdayVisibleToggled(View v) {
        loadingHelper.show();
        getPresenter().updateAgeVisibility(birthdayVisibleCheckBox.isChecked());
    }

    /**
     * Asks before deleting; the OK path goes through onDeleteConfirmed with the same type and
     * bean. The dialog is shown only while the activity is still valid.
     */
    private void confirmDeleteInfo(int type, AddProfileInfoBean bean) {
        SMAlertDialog dialog = DialogUtils.showAlertDialog(this, null, getResources().getString(R.string.user_tip_delete_dialog_content), getResources().getString(R.string.OK), (dialogInterface, which) -> onDeleteConfirmed(type, bean, dialogInterface, which), getResources().getString(R.string.user_text_cancel), (dialogInterface, which) -> onDeleteCancelled(dialogInterface, which), null);
        if (dialog != null && ActivityUtils.isActivityValid(this)) {
            dialog.show();
        }
    }

    /**
     * Dropping the reference makes the next showSingleChoiceDialog build a fresh dialog with its
     * own items and target.
     */
    private void onChoiceSelected(TextView targetView, String[] items, AdapterView<?> parent, View view, int position, long id) {
        targetView.setText(items[position]);
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
    }

    /**
     * Shown by finish when the own profile has unsaved changes; the discard button leads to
     * onExitConfirmed.
     */
    private void confirmExitEdit() {
        SMAlertDialog dialog = DialogUtils.showAlertDialog(this, null, getResources().getString(R.string.user_tip_edit_profile_exit_dialog_content), getResources().getString(R.string.user_text_discard), (dialogInterface, which) -> onExitConfirmed(dialogInterface, which), getResources().getString(R.string.user_text_cancel), (dialogInterface, which) -> onExitCancelled(dialogInterface, which), null);
        if (dialog != null && ActivityUtils.isActivityValid(this)) {
            dialog.show();
        }
    }

    private void onChoiceDismissed(DialogInterface dialog) {
        choiceDialog = null;
    }

    /**
     * Offers the avatar choices. onTakePhoto stores a capture path in photoPath for
     * onActivityResult case 2, and onChooseGallery calls PhotoPicker.startCapture; the picked
     * image returns to onActivityResult with request code 1 or 2 and is then cropped.
     */
    private void showAvatarPicker() {
        String title = getResources().getString(R.string.change_my_profile_photo);
        new AlertDialogHelper(this, title, new AlertDialogHelper.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onTakePhoto(boolean isFromBottom) {
                ActivityLauncher.markExternalLaunch();
                photoPath = PhotoPicker.getCapturePath(EditProfileActivity.this);
            }

            @Override
            public void onChooseGallery() {
                PhotoPicker.startCapture(EditProfileActivity.this);
            }
        });
    }

    private void handleCareerResult(Intent data, boolean isEdit) {
        // Both data and isEdit go unused here; the screen only shows the spinner and asks for a
        // fresh user through notifyProfileChanged.
        notifyProfileChanged();
    }

    private void onReplaceAvatarClick(View v) {
        showAvatarPicker();
    }

    /**
     * 删除经历
     *
     * @param type 4 工作经历，其他为教育经历
     * @param bean 请求
     */
    private void onDeleteConfirmed(int type, AddProfileInfoBean bean, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        loadingHelper.show();
        // Type 4 is career, so type 3 from showEducationActionDialog reaches deleteEducation.
        if (type == 4) {
            getPresenter().deleteCareer(bean);
        } else {
            getPresenter().deleteEducation(bean);
        }
    }

    private static void onDeleteCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onAvatarClick(View v) {
        showAvatarPicker();
    }

    private void onDoneClick(View v) {
        saveAndFinish();
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // super.finish() skips this class's finish override, so discarding does not bring the same
        // dialog back.
        super.finish();
    }

    private static void onExitCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public void finish() {
        // Ends at once when nothing changed (including when the presenter has no user, where
        // submitProfileChanges returns false) or when viewing someone else; only the own profile
        // with changes asks first. Back, the toolbar arrow and onError all pass through here.
        if (!submitProfileChanges() || !isOwnProfile) {
            super.finish();
            return;
        }
        confirmExitEdit();
    }

    @Override
    protected void registerNotifier() {

    }

    /**
     * MVPActivity builds the presenter through this.
     */
    @Override
    public EditProfilePresenter createPresenter() {
        return new EditProfilePresenterImpl();
    }

    /**
     * Fills every field from the loaded user and only then attaches filters and watchers, so the
     * first setText is not cut by the length filters and does not pop up the counters. A null user
     * leaves the screen as it is.
     */
    @Override
    public void showUser(AdvanceUserModel user) {
        if (user == null) {
            return;
        }

        // Avatar is shown circle-cropped; a new avatar from the crop flow later arrives through
        // showAvatar.
        ImageLoader.with(this).load(user.avatar).circleCrop().into(mIvAvatar);
        mEtUsername.setText(ResourceUtils.safeString(user.stageName));
        mGenderTextView.setText(GenderHelper.instance.toGenderLabel(user.gender));
        if (!StringUtils.isEmpty(user.birthday)) {
            // Birthday is displayed only when present, in the same "date constellation" form that
            // onBirthdayConfirmed writes and parseBirthday reads.
            String birthdayDisplay = StringUtils.formatBirthday(user.birthday);
            mBirthdayView.setText(String.format("%s %s", birthdayDisplay, ConstellationHelper.getConstellation(birthdayDisplay)));
        }

        mMaritalStatus.setText(MaritalStatusHelper.instance.toMaritalLabel(user.maritalStatus));
        mHometown.setText(user.hometown);
        mEtDesc.setText(user.signature);
        // sid is a number and is shown with String.valueOf.
        mSidTextView.setText(String.valueOf(user.sid));
        setupTextWatchers();
    }

    @Override
    public void onDateChanged(DatePicker view, int monthOfYear, int dayOfMonth) {
        // The picker's month is treated as zero-based: monthOfYear 2 and dayOfMonth 7 give "3.7".
        birthdayDisplay = monthOfYear + 1 + "." + dayOfMonth;
        new StringBuilder().append("mBirthdayString:").append(birthdayDisplay);
    }

    private void onAlbumClick(View v) {
        AlbumExtra extra = AlbumExtra.create();
        // Opens the album for the viewed user's ID; onStart redraws the preview when this screen
        // comes back.
        com.lorrenia.quasato.util.ActivityUtils.launchAlbum(this, getPresenter().getUser().userID, extra);
    }

    @Override
    public void onUpdateFinished(boolean isSuccess) {
        // Success and failure are handled alike: the spinner hides and a UserChangedEvent is
        // posted for the current user.
        loadingHelper.hide();
        EventBus.getInstance().post(new UserChangedEvent(UserManager.instance.getUser()));
    }

    @Override
    public void onAgeVisibilityFailed(String msg) {
        loadingHelper.hide();
        // Flips the checkbox back to the state it had before the failed toggle, then shows the
        // server's message.
        birthdayVisibleCheckBox.setChecked(!birthdayVisibleCheckBox.isChecked());
        AppContext.showToast(this, msg);
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        // Ends the spinner started by onActivityResult once the cropped avatar is ready.
        loadingHelper.hide();
        mIvAvatar.setImageBitmap(bitmap);
    }

    @Override
    public void onProfileInfoChanged() {
        notifyProfileChanged();
    }

    @Override
    public void showInvitationCodeError(String error) {
        // An empty server message falls back to the generic invitation-code error text.
        if (TextUtils.isEmpty(error)) {
            showMessage(ResourceUtils.getString(R.string.invitation_code_error_info));
        } else {
            showMessage(error);
        }
    }

    @Override
    public void onProfileInfoDeleted() {
        notifyProfileChanged();
    }

    /**
     * Username filter: a lone newline keystroke is returned as null and so kept as typed, while
     * longer inserted text such as a paste has every newline removed, so "ab\ncd" becomes "ab"
     * "cd" joined as "abcd".
     */
    private static CharSequence filterUsernameInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if ("\n".equals(source)) {
            return null;
        }
        if (source.toString().contains("\n")) {
            String value = source.toString().replaceAll("\\n", "");
            return value;
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN is the default; setupForUser switches to ADJUST_RESIZE for the own profile.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_edit_profile_new);
        keyboardHelper = KeyboardUtils.attach(this);
        // Views must be bound before bindNewerTaskGuides and initTagList use them.
        ButterKnife.bind(this);
        bindNewerTaskGuides();
        // The tag adapter has to exist before init reaches setupForUser and bindUserTags.
        initTagList();
        // The presenter must hold the user before init, since setupForUser reads
        // getPresenter().getUser() to set isOwnProfile.
        getPresenter().loadFromIntent(getIntent());
        init();
        // Loading runs last; its result reaches showUser, which also attaches the text watchers.
        getPresenter().loadProfile();
    }

    @Override
    protected void onDestroy() {
        // Undoes the keyboard helper and the listener registered in setupTextWatchers.
        keyboardHelper.detach();
        KeyboardUtils.removeKeyboardListener(this, keyboardLayoutListener);
        super.onDestroy();
    }

    private void showUserTags(List<String> tags) {
        // Empty or null tags show the placeholder text and leave the adapter's previous tags in
        // place.
        if (tags != null && tags.size() > 0) {
            etTag.setVisibility(View.GONE);
            tagAdapter.setTags(tags);
        } else {
            etTag.setVisibility(View.VISIBLE);
        }
    }

    private void onAddEducationClick(AddProfileInfoBean bean, View view) {
        // Adding uses type 1 for education and 2 for career with request codes 1003 and 1004,
        // while editing uses 3 and 4 with 1001 and 1002; onActivityResult keys on the request
        // code.
        AddProfileInfoActivity.Launcher.start(this, getString(R.string.user_text_education), 1, bean, 1003);
    }


    /**
     * Same launch as the header button, from the button under the list.
     */
    private void onAddEducationBottomClick(AddProfileInfoBean bean, View view) {
        AddProfileInfoActivity.Launcher.start(this, getString(R.string.user_text_education), 1, bean, 1003);
    }

    private void onAddCareerClick(AddProfileInfoBean bean, View view) {
        AddProfileInfoActivity.Launcher.start(this, getString(R.string.user_text_career), 2, bean, 1004);
    }

    /**
     * Same launch as onAddCareerClick, from the button under the career list.
     */
    private void onAddCareerBottomClick(AddProfileInfoBean bean, View view) {
        AddProfileInfoActivity.Launcher.start(this, getString(R.string.user_text_career), 2, bean, 1004);
    }

    private void init() {
        // The spinner is created here, so every show or hide call depends on init having run in
        // onCreate.
        loadingHelper = new LoadingView2(this);
        setupForUser();
        // Each ProfileUpdatedEvent rebuilds the education, career and tag lists; the subscription
        // is handed to addDisposable.
        addDisposable(EventBus.getInstance().observe(ProfileUpdatedEvent.class).observeOn(yl0.a_2.a()).subscribe(event -> onProfileUpdated(event)));

        // TagListEvent refreshes only the tag list.
        addDisposable(EventBus.getInstance().observe(TagListEvent.class).observeOn(yl0.a_2.a()).subscribe(event -> onUserTagsEvent(event)));
    }

    private void onTagAddClick(View view) {
        // Tag editing happens on its own screen, and the new tags come back as a TagListEvent.
        EditUserTagsActivity.Companion.start(this);
    }

    /**
     * 保存用户数据
     */
    private void saveProfile() {
        KeyboardUtils.hideKeyboard(this);
        loadingHelper.show();
        String username = mEtUsername.getText().toString().trim();
        String desc = mEtDesc.getText().toString().trim();
        int gender = GenderHelper.instance.toGenderValue(mGenderTextView.getText().toString().trim());
        parseBirthday();
        int marital = MaritalStatusHelper.instance.toMaritalValue(mMaritalStatus.getText().toString());
        String hometown = mHometown.getText().toString().trim();
        getPresenter().saveProfile(username, desc, gender, formattedBirthday, marital, hometown);
    }

    /**
     * The invitation code is sent first whatever else happens. With no profile changes the screen
     * closes straight away without saving; otherwise saveProfile runs and the screen stays open
     * until onSaveSuccess.
     */
    private void saveAndFinish() {
        submitInvitationCode();
        if (!submitProfileChanges()) {
            super.finish();
            return;
        }
        saveProfile();
    }

    /**
     * Rebuilds the career list with a new adapter on every call. Null entries are skipped; each
     * row shows the job position, the company and "start--end", with an empty end date shown as
     * the till-now text.
     */
    private void bindCareerList(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        careerAdapter = new EducationItem();
        ArrayList<Object> dataList = new ArrayList<>();
        List<CareerInfoModel> careers = userModel.career;
        if (careers != null && !MapUtils.isEmpty(careers)) {
            for (int i = 0; i < userModel.career.size(); i++) {
                if (userModel.career.get(i) != null) {
                    // The local named position holds the company and title holds the job position;
                    // both fall back to "" when null.
                    String position = userModel.career.get(i).careerCompany != null ? userModel.career.get(i).careerCompany : "";
                    String title = userModel.career.get(i).careerPosition != null ? userModel.career.get(i).careerPosition : "";
                    String dateStart = StringUtils.formatDate(userModel.career.get(i).startTime);
                    String dateEnd = StringUtils.formatDate(userModel.career.get(i).endTime);
                    if ("".equals(dateEnd)) {
                        dateEnd = getString(R.string.user_text_till_now);
                    }
                    // For example a start of "2019.03" and no end date gives "2019.03--" plus the
                    // till-now text.
                    String date = dateStart + "--" + dateEnd;
                    ProfileInfoItem item = new ProfileInfoItem(title, position, date);
                    dataList.add(item);
                }
            }
        }
        // Either way the header add button stays hidden; adding goes through the bottom button
        // only.
        if (MapUtils.isEmpty(dataList)) {
            mCareer.setVisibility(View.VISIBLE);
            mAddCareer.setVisibility(View.GONE);
        } else {
            mCareer.setVisibility(View.GONE);
            mAddCareer.setVisibility(View.GONE);
        }
        // Up to 10 entries can be added, and only on the own profile.
        if (dataList.size() < 10 && isOwnProfile) {
            mBottomAddCareer.setVisibility(View.VISIBLE);
        } else {
            mBottomAddCareer.setVisibility(View.GONE);
        }
        careerAdapter.submitItems(dataList);
        mCareerRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mCareerRecycleView.setNestedScrollingEnabled(false);
        mCareerRecycleView.setAdapter(careerAdapter);
        // Row taps open the edit/delete dialog, which showCareerActionDialog limits to the own
        // profile.
        careerAdapter.setClickListener(holder -> {
            showCareerActionDialog(holder);
        });
    }

    private void onGenderClick(View v) {
        // Gender labels are mapped back to numbers by GenderHelper when saving, so the text
        // written here decides the saved value.
        String[] items = {ResourceUtils.getString(R.string.profile_gender_male), ResourceUtils.getString(R.string.profile_gender_female), ResourceUtils.getString(R.string.profile_gender_secret)};
        showSingleChoiceDialog(items, mGenderTextView);
    }

    /**
     * Turns the display text "M.D constellation" into four-digit MMDD in formattedBirthday. Empty
     * text leaves it empty; a missing view leaves the previous value.
     */
    private void parseBirthday() {
        if (mBirthdayView == null || mBirthdayView.getText() == null) {
            Log.e(simpleName, "mBirthdayView value is null.");
            return;
        }

        formattedBirthday = mBirthdayView.getText().toString().trim();
        if (StringUtils.isEmpty(formattedBirthday)) {
            return;
        }

        try {
            // Example: "3.7 Pisces" gives "3.7", then ["3","7"], then "03" and "07", and finally
            // "0307".
            formattedBirthday = formattedBirthday.split(" ")[0];
            String[] birthday = formattedBirthday.split("\\.");
            String month = birthday[0];
            String day = birthday[1];
            if (month.length() == 1) {
                month = "0" + month;
            }

            if (day.length() == 1) {
                day = "0" + day;
            }

            // Text without a dot throws at birthday[1] before this line, so formattedBirthday
            // keeps the raw first word.
            formattedBirthday = month + day;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void initTagList() {
        // Tags wrap across lines through a Flexbox layout manager; the adapter is created once
        // here, and later calls only swap its tags.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setAlignItems(0);
        flexboxLayoutManager.setJustifyContent(0);
        mTagRecycleView.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new PersonTagListAdapter(this);
        mTagRecycleView.setAdapter(tagAdapter);
    }

    /**
     * 更新个人说明字数
     */
    private void updateDescCount() {
        // The counter uses trimmed length, while the LengthFilter(120) counts raw characters, so
        // leading or trailing spaces use up room without showing in the count.
        mDescTextCount.setText(mEtDesc.getText().toString().trim().length() + "/" + 120);
        mDescTextCount.setVisibility(View.VISIBLE);
        // The bottom padding leaves space for the counter drawn under the text, and the scroll
        // keeps the field above the keyboard.
        mEtDesc.setPadding(0, 0, 0, ResourceUtils.dpToPx(20));
        KeyboardUtils.scrollToVisible(mEtDesc);
        // Reaching the 120 limit switches the counter to the highlight colour.
        if (mEtDesc.getText().toString().trim().length() == 120) {
            mDescTextCount.setTextColor(getResources().getColor(R.color.primary_classify_selected_color));
        } else {
            mDescTextCount.setTextColor(getResources().getColor(R.color.text_title_color_secondary));
        }
    }

    private void onScrollViewClick(View view) {
        // Tapping outside the fields closes the keyboard.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Shared edit/delete dialog for education (type 3) and career (type 4); title later becomes
     * the heading of the edit screen. The dialog is kept in actionDialog so that
     * onItemActionSelected can dismiss it.
     */
    private void showItemActionDialog(String[] items, int type, String title, EducationInfoAdapter.EducationInfoViewHolder holder) {
        KeyboardUtils.hideKeyboard(this);
        SMAlertDialog dialog = DialogUtils.showDialog(this, new STBaseDialogView.Builder(this).setShowTitle(false).setAdapter(new MvpView(items, this)).setOnItemClickListener((parent, view, position, id) -> onCareerItemSelected(items, type, title, holder, parent, view, position, id)).build(), true, null);
        actionDialog = dialog;
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> onItemDialogDismissed(dialogInterface));
            actionDialog.show();
        }
    }

    private void onCareerItemSelected(String[] items, int type, String string_edit, EducationInfoAdapter.EducationInfoViewHolder holder, AdapterView<?> parent, View view, int position, long id) {
        // getAdapterPosition() is negative when the row is no longer bound, which
        // onItemActionSelected then ignores.
        onItemActionSelected(items[position], type, string_edit, holder.getAdapterPosition());
    }

    /**
     * Matches the chosen label against the localized edit and delete strings, and picks the entry
     * by position from UserManager's user lists, which is the right source because only the own
     * profile reaches here. Edits open the add-info screen with the entry preloaded; deletes ask
     * for confirmation. The action dialog is dismissed in every case.
     */
    private void onItemActionSelected(String action, int type, String string_edit, int position) {
        AddProfileInfoBean bean = new AddProfileInfoBean();
        if (position >= 0) {
            if (action.equals(getString(R.string.album_edit))) {
                if (type == 4) {
                    selectedCareer = UserManager.instance.getUser().career.get(position);
                    bean.setIndex("" + selectedCareer.infoId);
                    bean.setName(selectedCareer.careerCompany);
                    bean.setPosition(selectedCareer.careerPosition);
                    bean.setDateStart(selectedCareer.startTime);
                    // An empty end date is sent as the till-now text, the same way the list shows
                    // it.
                    bean.setDateEnd(StringUtils.isEmpty(selectedCareer.endTime) ? getString(R.string.user_text_till_now) : selectedCareer.endTime);
                    // Request code 1002 is a career edit and 1001 an education edit in
                    // onActivityResult.
                    AddProfileInfoActivity.Launcher.start(this, string_edit, type, bean, 1002);
                } else {
                    selectedEducation = UserManager.instance.getUser().education.get(position);
                    bean.setIndex("" + selectedEducation.infoId);
                    bean.setName(selectedEducation.school);
                    bean.setDateStart(selectedEducation.startTime);
                    bean.setDateEnd(StringUtils.isEmpty(selectedEducation.endTime) ? getString(R.string.user_text_till_now) : selectedEducation.endTime);
                    AddProfileInfoActivity.Launcher.start(this, string_edit, type, bean, 1001);
                }
            } else if (action.equals(getString(R.string.album_delete))) {
                if (type == 4) {
                    selectedCareer = UserManager.instance.getUser().career.get(position);
                    bean.setIndex("" + selectedCareer.infoId);
                    confirmDeleteInfo(type, bean);
                } else {
                    selectedEducation = UserManager.instance.getUser().education.get(position);
                    bean.setIndex("" + selectedEducation.infoId);
                    confirmDeleteInfo(type, bean);
                }
            }
        }
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
    }

    /**
     * Shows the task guide text beside avatar, birthday, gender and nickname when the signed-in
     * user's newer task supplies it. Without user info or a newer task, every guide keeps its
     * layout default visibility.
     */
    private void bindNewerTaskGuides() {
        UserManager userManager = UserManager.instance;
        if (userManager.getUserInfo() == null || userManager.getUserInfo().getNewerTask() == null) {
            return;
        }
        if (TextUtils.isEmpty(userManager.getUserInfo().getNewerTask().getAdvarGuide())) {
            tvAvatarTaskGuide.setVisibility(View.GONE);
        } else {
            tvAvatarTaskGuide.setVisibility(View.VISIBLE);
            tvAvatarTaskGuide.setText(userManager.getUserInfo().getNewerTask().getAdvarGuide());
        }
        if (TextUtils.isEmpty(userManager.getUserInfo().getNewerTask().getBirthGuide())) {
            tvBirthdayTaskGuide.setVisibility(View.GONE); //生日设置引导
        } else {
            tvBirthdayTaskGuide.setVisibility(View.VISIBLE);
            tvBirthdayTaskGuide.setText(userManager.getUserInfo().getNewerTask().getBirthGuide());
        }
        if (TextUtils.isEmpty(userManager.getUserInfo().getNewerTask().getGenderGuide())) {
            tvGenderTaskGuide.setVisibility(View.GONE); //性别设置引导
        } else {
            tvGenderTaskGuide.setVisibility(View.VISIBLE);
            tvGenderTaskGuide.setText(userManager.getUserInfo().getNewerTask().getGenderGuide());
        }
        if (TextUtils.isEmpty(userManager.getUserInfo().getNewerTask().getNicknameGuide())) {
            tvNameTaskGuide.setVisibility(View.GONE); //昵称设置引导
        } else {
            tvNameTaskGuide.setVisibility(View.VISIBLE);
            tvNameTaskGuide.setText(userManager.getUserInfo().getNewerTask().getNicknameGuide());
        }
    }

    private void onItemDialogDismissed(DialogInterface dialog) {
        actionDialog = null;
    }

    /**
     * Type 4 marks career for onItemActionSelected and onDeleteConfirmed.
     */
    private void showCareerActionDialog(EducationInfoAdapter.EducationInfoViewHolder holder) {
        if (!isOwnProfile) return;
        String[] items = {ResourceUtils.getString(R.string.album_edit), ResourceUtils.getString(R.string.album_delete)};
        showItemActionDialog(items, 4, getString(R.string.user_text_career), holder);
    }

    /**
     * Same pattern as bindCareerList, with the school as the row title, an empty subtitle and the
     * same cap of 10 for the bottom add button.
     */
    private void bindEducationList(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        educationAdapter = new EducationItem();
        List<Object> dataList = new ArrayList<>();
        List<EducationInfoModel> educations = userModel.education;
        if (educations != null && !MapUtils.isEmpty(educations)) {
            for (int i = 0; i < userModel.education.size(); i++) {
                if (userModel.education.get(i) != null) {
                    String position = userModel.education.get(i).school != null ? userModel.education.get(i).school : "";
                    String dateStart = StringUtils.formatDate(userModel.education.get(i).startTime);
                    String dateEnd = StringUtils.formatDate(userModel.education.get(i).endTime);
                    if ("".equals(dateEnd)) {
                        dateEnd = getString(R.string.user_text_till_now);
                    }
                    String date = dateStart + "--" + dateEnd;
                    ProfileInfoItem item = new ProfileInfoItem(position, "", date);
                    dataList.add(item);
                }
            }
        }
        if (MapUtils.isEmpty(dataList)) {
            mEducation.setVisibility(View.VISIBLE);
            mAddEducation.setVisibility(View.GONE);
        } else {
            mEducation.setVisibility(View.GONE);
            mAddEducation.setVisibility(View.GONE);
        }
        if (dataList.size() < 10 && isOwnProfile) {
            mBottomAddEducation.setVisibility(View.VISIBLE);
        } else {
            mBottomAddEducation.setVisibility(View.GONE);
        }
        educationAdapter.submitItems(dataList);
        mEducationRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mEducationRecycleView.setNestedScrollingEnabled(false);
        mEducationRecycleView.setAdapter(educationAdapter);
        educationAdapter.setClickListener(holder -> {
            showEducationActionDialog(holder);
        });
    }

    /**
     * Sets isOwnProfile and, based on it, either makes the screen editable or read-only; does
     * nothing when the presenter has no user. Lists for the own profile come from UserManager, and
     * for other users from the presenter.
     */
    private void setupForUser() {
        if (getPresenter().getUser() == null) {
            return;
        }
        String userId = getPresenter().getUser().userID;
        UserManager userManager = UserManager.instance;
        isOwnProfile = userId.equals(userManager.getUserId());
        mScrollView.setOnClickListener(v -> onScrollViewClick(v));

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackClick(v));

        if (isOwnProfile) { // 当前用户
            bindEducationList(userManager.getUser());
            bindCareerList(userManager.getUser());
            bindUserTags(userManager.getUser());
            // Resize mode lets the editable fields move above the keyboard instead of panning the
            // whole window.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mGenderLayout.setClickable(true);
            mBirthdayLayout.setClickable(true);
            mMaritalStatusLayout.setClickable(true);
            mBtnReplaceAvatar.setVisibility(View.VISIBLE);
            mBtnDone.setVisibility(View.VISIBLE);
            // The invitation code row appears only when the newer task says to show it;
            // onInvitationCodeAccepted hides it again.
            if (userManager.getUserInfo() != null && userManager.getUserInfo().getNewerTask() != null && userManager.getUserInfo().getNewerTask().getShowInvite()) {
                flInvitationCodeLayout.setVisibility(View.VISIBLE);
            } else {
                flInvitationCodeLayout.setVisibility(View.GONE);
            }
            enableEditing(mEtUsername);
            enableEditing(mEtDesc);
            enableEditing(mHometown);
            mToolbar.setTitle(R.string.user_title_activity_edit_profile);
            // One empty bean is shared by all four add buttons, so every add screen starts from
            // the same object.
            AddProfileInfoBean bean = new AddProfileInfoBean();
            mAddEducation.setOnClickListener(v -> onAddEducationClick(bean, v));
            mBottomAddEducation.setOnClickListener(v -> onAddEducationBottomClick(bean, v));
            mAddCareer.setOnClickListener(v -> onAddCareerClick(bean, v));
            mBottomAddCareer.setOnClickListener(v -> onAddCareerBottomClick(bean, v));
            flTagBottomAdd.setOnClickListener(v -> onTagAddClick(v));
            mGenderLayout.setOnClickListener(v -> onGenderClick(v));
            mBirthdayLayout.setOnClickListener(v -> onBirthdayClick(v));
            mMaritalStatusLayout.setOnClickListener(v -> onMaritalStatusClick(v));
            mBtnReplaceAvatar.setOnClickListener(v -> onReplaceAvatarClick(v));
            mIvAvatar.setOnClickListener(v -> onAvatarClick(v));
            mBtnDone.setOnClickListener(v -> onDoneClick(v));
            mItemAlbum.setOnClickListener(v -> onAlbumClick(v));
            // Only the username gets its filter here; hometown and description get theirs in
            // setupTextWatchers.
            mEtUsername.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterUsernameInput(source, start, end, dest, dstart, dend)});
        } else { // 其他用户
            bindEducationList(getPresenter().getUser());
            bindCareerList(getPresenter().getUser());
            bindUserTags(getPresenter().getUser());
            mGenderLayout.setClickable(false);
            mBirthdayLayout.setClickable(false);
            // Another user's birthday row is hidden when it is empty or the user has chosen to
            // hide their age.
            if (StringUtils.isEmpty(getPresenter().getUser().birthday)
                    || getPresenter().getUser().isAgeInVisible) {
                mBirthdayLayout.setVisibility(View.GONE);
            } else {
                mBirthdayLayout.setVisibility(View.VISIBLE);
            }
            mMaritalStatusLayout.setClickable(false);
            mBtnReplaceAvatar.setVisibility(View.GONE);
            mBtnDone.setVisibility(View.GONE);
            disableEditing(mEtUsername);
            disableEditing(mEtDesc);
            disableEditing(mHometown);
            // Read-only rows show only when they hold content; gender and marital status also hide
            // for the specific codes tested.
            if (getPresenter().getUser().gender != 0 && getPresenter().getUser().gender != 3) {
                mGenderLayout.setVisibility(View.VISIBLE);
            } else {
                mGenderLayout.setVisibility(View.GONE);
            }

            if (getPresenter().getUser().maritalStatus != 0 && getPresenter().getUser().maritalStatus != 8) {
                mMaritalStatusLayout.setVisibility(View.VISIBLE);
            } else {
                mMaritalStatusLayout.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(getPresenter().getUser().hometown)) {
                mHometownLayout.setVisibility(View.GONE);
            } else {
                mHometownLayout.setVisibility(View.VISIBLE);
            }
            if (MapUtils.isEmpty(getPresenter().getUser().education)) {
                mEducationLayout.setVisibility(View.GONE);
            } else {
                mEducationLayout.setVisibility(View.VISIBLE);
            }
            if (MapUtils.isEmpty(getPresenter().getUser().career)) {
                mCareerLayout.setVisibility(View.GONE);
            } else {
                mCareerLayout.setVisibility(View.VISIBLE);
            }
            if (MapUtils.isEmpty(getPresenter().getUser().userTags)) {
                mTagLayout.setVisibility(View.GONE);
            } else {
                mTagLayout.setVisibility(View.VISIBLE);
            }
            mToolbar.setTitle(R.string.user_title_activity_profile_info);
        }
        // Runs after either branch and overrides it, hiding marital status, hometown and tags
        // whenever ClickThrottle is enabled.
        if (ClickThrottle.INSTANCE.isEnabled()) {
            mMaritalStatusLayout.setVisibility(View.GONE);
            mHometownLayout.setVisibility(View.GONE);
            mTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes disableEditing for the own profile.
     */
    private static void enableEditing(EditText field) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.setCursorVisible(true);
    }

    /**
     * 更新家乡字数
     */
    private void updateHometownCount() {
        // Same as updateDescCount with a 50-character limit matching the hometown LengthFilter.
        mHometownTextCount.setText(mHometown.getText().toString().trim().length() + "/" + 50);
        mHometownTextCount.setVisibility(View.VISIBLE);
        mHometown.setPadding(0, 0, 0, ResourceUtils.dpToPx(20));
        KeyboardUtils.scrollToVisible(mHometown);
        if (mHometown.getText().toString().trim().length() == 50) {
            mHometownTextCount.setTextColor(getResources().getColor(R.color.primary_classify_selected_color));
        } else {
            mHometownTextCount.setTextColor(getResources().getColor(R.color.text_title_color_secondary));
        }
    }

    private void bindUserTags(UserModel userModel) {
        // Null or empty tags show the placeholder; otherwise the adapter gets the tags.
        if (userModel == null || userModel.userTags == null || userModel.userTags.size() == 0) {
            etTag.setVisibility(View.VISIBLE);
        } else {
            etTag.setVisibility(View.GONE);
            tagAdapter.setTags(userModel.userTags);
        }

    }

    /**
     * Sends nothing; it reads the same fields saveProfile reads and asks the presenter whether
     * they differ from the stored user, returning false when there is no user. Calling it also
     * refreshes formattedBirthday through parseBirthday.
     */
    private boolean submitProfileChanges() {
        if (getPresenter().getUser() == null) {
            return false;
        }

        String username = mEtUsername.getText().toString().trim();
        String description = mEtDesc.getText().toString().trim();
        int gender = GenderHelper.instance.toGenderValue(mGenderTextView.getText().toString().trim());
        parseBirthday();
        int marital = MaritalStatusHelper.instance.toMaritalValue(mMaritalStatus.getText().toString().trim());
        String hometown = mHometown.getText().toString().trim();

        return getPresenter().hasProfileChanged(username, getPresenter().getUser().userID, description, gender, formattedBirthday, marital, hometown);
    }


    private void onBackClick(View v) {
        // Goes through the finish override, so unsaved edits prompt the exit dialog.
        this.finish();
    }

    private void setupTextWatchers() {
        // When the keyboard goes away, both counters and their extra padding are removed, even if
        // a field keeps focus.
        keyboardLayoutListener = KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                mHometownTextCount.setVisibility(View.GONE);
                mDescTextCount.setVisibility(View.GONE);
                mHometown.setPadding(0, 0, 0, 0);
                mEtDesc.setPadding(0, 0, 0, 0);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });
        // The newline filter runs before LengthFilter(50), so collapsed newlines do not count
        // against the limit.
        mHometown.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterHometownInput(source, start, end, dest, dstart, dend), new InputFilter.LengthFilter(50)});
        mHometown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the hometown field in view while it is being typed into.
                KeyboardUtils.scrollToVisible(mHometown);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text hides the counter; any other text redraws it through
                // updateHometownCount.
                if (StringUtils.isEmpty(mHometown.getText().toString().trim())) {
                    mHometownTextCount.setVisibility(View.GONE);
                    mHometown.setPadding(0, 0, 0, 0);
                } else {
                    updateHometownCount();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mHometown.setOnFocusChangeListener((v, hasFocus) -> onHometownFocusChanged(v, hasFocus));
        // Same setup for the description with a 120-character limit.
        mEtDesc.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterDescriptionInput(source, start, end, dest, dstart, dend), new InputFilter.LengthFilter(120)});
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(mEtDesc.getText().toString().trim())) {
                    mDescTextCount.setVisibility(View.GONE);
                    // Padding is cleared just as on focus loss, with any exception printed instead
                    // of thrown.
                    try {
                        mEtDesc.setPadding(0, 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    updateDescCount();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        mEtDesc.setOnFocusChangeListener((v, hasFocus) -> onDescFocusChanged(v, hasFocus));
    }

    /**
     * Hides the spinner from notifyProfileChanged or a delete, then rebuilds all three lists from
     * the same source that setupForUser used.
     */
    private void onProfileUpdated(ProfileUpdatedEvent event) throws Exception {
        loadingHelper.hide();
        if (isOwnProfile) {
            UserManager userManager = UserManager.instance;
            bindEducationList(userManager.getUser());
            bindCareerList(userManager.getUser());
            bindUserTags(userManager.getUser());
        } else {
            bindEducationList(getPresenter().getUser());
            bindCareerList(getPresenter().getUser());
            bindUserTags(getPresenter().getUser());
        }
    }

    @Override
    public void onInvitationCodeAccepted(InvitationCodeState data) {
        // The code was accepted, so its input row is no longer needed.
        flInvitationCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFailure(@StringRes int msgResource) {
        String msg = getResources().getString(msgResource);
        new StringBuilder().append("fail msg=").append(msg);
        loadingHelper.hide();
        // The toast uses the resource ID directly; the spinner is hidden first.
        AppContext.showToastRes(this, msgResource);
    }

    @Override
    public void showMessage(String msg) {
        loadingHelper.hide();
        AppContext.showToast(this, msg);
    }

    /**
     * Passes RESULT_OK to the caller and closes through super.finish(), skipping the
     * unsaved-changes check.
     */
    @Override
    public void onSaveSuccess() {
        loadingHelper.hide();
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only successful results are handled; a result code of 204 shows the damaged-picture
            // toast instead.
            switch (requestCode) {
                // Codes 1 and 2 are the two image sources from the avatar picker; both go to a
                // square crop sized to 1080 by 1080.
                case 1:
                    if (data != null) {
                        Uri imageUri = data.getData();
                        if (imageUri != null) {
                            CropImage.activity(imageUri).setAspectRatio(1, 1).setRequestedSize(1080, 1080).start(this);
                        }
                    }
                    break;
                case 2:
                    // The camera case reads the path saved in the static photoPath rather than the
                    // result intent.
                    Uri cameraUri = FileUtils.getUriFromPath(photoPath);
                    if (cameraUri != null) {
                        CropImage.activity(cameraUri).setAspectRatio(1, 1).setRequestedSize(1080, 1080).start(this);
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    if (data != null) {
                        // The spinner stays up until the presenter answers through showAvatar or a
                        // failure callback.
                        loadingHelper.showLoading(false, false);
                        getPresenter().updateAvatar(data);
                    }
                    break;
                // 1001 and 1003 are education edit and add, 1002 and 1004 career edit and add;
                // each only triggers a refresh.
                case 1001:
                    if (data != null) {
                        handleEducationResult(data, true);
                    }
                    break;
                case 1002:
                    if (data != null) {
                        handleCareerResult(data, true);
                    }
                    break;
                case 1003:
                    if (data != null) {
                        handleEducationResult(data, false);
                    }
                    break;
                case 1004:
                    if (data != null) {
                        handleCareerResult(data, false);
                    }
                    break;
            }
        } else if (resultCode == 204) {
            ToastUtils.showShortRes(R.string.choose_damaged_picture_tip);
        }
    }

    private void handleEducationResult(Intent data, boolean isEdit) {
        // As with handleCareerResult, neither data nor isEdit is read.
        notifyProfileChanged();
    }

    @Override
    protected void onPause() {
        // Closing the keyboard before pausing keeps it from staying open over the next screen.
        KeyboardUtils.hideKeyboard(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the album screen shows its latest photos.
        updateAlbumDeferred();
    }

    private void notifyProfileChanged() {
        // The spinner shown here is hidden by onProfileUpdated or onUpdateFinished.
        loadingHelper.show();
        EventBus.getInstance().post(new UserChangedEvent(UserManager.instance.getUser()));
    }

    private void submitInvitationCode() {
        // The code is sent untrimmed, so any non-empty text, even spaces, is submitted; the answer
        // comes back through onInvitationCodeAccepted or showInvitationCodeError.
        String invitationCode = etInvitationCode.getText().toString();
        if (invitationCode.length() > 0) {
            getPresenter().submitInvitationCode(invitationCode);
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name string "profile_info", returned through getPageName.
        return "profile_info";
    }

    @Override
    public void onError(String message) {
        // Goes through the finish override, so an error on the own profile with unsaved edits
        // still asks before closing.
        finish();
    }
}
