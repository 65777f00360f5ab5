/*
 * Looks up the views of EditProfileActivity's layout under a root view in its constructor and
 * stores each, cast to the field's type, in the activity's fields; unbind sets the same fields
 * back to null. Because lookups happen at construction, the layout must already be in the root; a
 * missing view or one of another type fails there with an error naming the field from its
 * description string. One binding serves one unbind call, and the activity's view fields are
 * usable only between the two.
 */
package com.lorrenia.quasato.profile.editprofile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melodi.android.melodi.R;

/**
 * Wires EditProfileActivity's fields to the views of its layout (activity_edit_profile_new). Every
 * view is required.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which marks the binding as cleared.
   */
  private EditProfileActivity target;

  /**
   * Uses the activity's decor view as the root for all view lookups.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The decor view holds the content view, so this needs the activity's layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Used directly when the root is not the decor view; the first constructor delegates here.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // The user tag section: its container, list, tag text and the add control at its bottom.
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.view_user_tags_layout, "field 'mTagLayout'", RelativeLayout.class);
    target.mTagRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_user_tags, "field 'mTagRecycleView'", RecyclerView.class);
    target.etTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tags, "field 'etTag'", TextView.class);
    target.flTagBottomAdd = Utils.findRequiredViewAsType(source, R.id.fl_profile_add_tag_bottom, "field 'flTagBottomAdd'", FrameLayout.class);
    // Fields typed as plain View go through findRequiredView, which needs no cast; the others
    // check the class given.
    target.mSidLayout = Utils.findRequiredView(source, R.id.view_sid_bg, "field 'mSidLayout'");
    target.mSidTextView = Utils.findRequiredViewAsType(source, R.id.tv_sid, "field 'mSidTextView'", AppCompatTextView.class);
    // Hometown, gender, marital status and birthday rows; the text views showing their values are
    // bound further down.
    target.mHometownLayout = Utils.findRequiredViewAsType(source, R.id.fl_user_hometown_layout, "field 'mHometownLayout'", FrameLayout.class);
    target.mGenderLayout = Utils.findRequiredView(source, R.id.view_edit_profile_gender_layout, "field 'mGenderLayout'");
    target.mMaritalStatusLayout = Utils.findRequiredView(source, R.id.view_edit_profile_marital_layout, "field 'mMaritalStatusLayout'");
    target.mBirthdayLayout = Utils.findRequiredView(source, R.id.view_edit_profile_birthday_layout, "field 'mBirthdayLayout'");
    // The toolbar is cast to the androidx Toolbar, so the layout must use that class and not the
    // platform one.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Avatar picture and the control to replace it.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_amend_user_info_head, "field 'mIvAvatar'", ImageView.class);
    target.mBtnReplaceAvatar = Utils.findRequiredViewAsType(source, R.id.tv_amend_user_info_change_head, "field 'mBtnReplaceAvatar'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    // The nickname input; the description and hometown inputs follow, and their character counters
    // are bound near the done control.
    target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.et_amend_user_info_nickname, "field 'mEtUsername'", EditText.class);
    target.mGenderTextView = Utils.findRequiredViewAsType(source, R.id.tv_profile_gender, "field 'mGenderTextView'", AppCompatTextView.class);
    target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayView'", TextView.class);
    target.mMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tv_profile_marital_status, "field 'mMaritalStatus'", AppCompatTextView.class);
    target.mHometown = Utils.findRequiredViewAsType(source, R.id.et_profile_hometown_fs, "field 'mHometown'", EditText.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_amend_user_info_content, "field 'mEtDesc'", EditText.class);
    // Album section: the choose control, the container of the photos and the edit row.
    target.mBtnCHooseAlbum = Utils.findRequiredViewAsType(source, R.id.tv_amend_user_info_change_photo, "field 'mBtnCHooseAlbum'", TextView.class);
    target.mVgAlbum = Utils.findRequiredViewAsType(source, R.id.ll_amend_user_info_photo, "field 'mVgAlbum'", LinearLayout.class);
    target.mItemAlbum = Utils.findRequiredView(source, R.id.rl_amend_user_info_edit_photo, "field 'mItemAlbum'");
    // Career and education each get a summary text, a list and a container, and later an add
    // control at the top and another at the bottom.
    target.mCareer = Utils.findRequiredViewAsType(source, R.id.tv_work_profile, "field 'mCareer'", AppCompatTextView.class);
    target.mCareerRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_work_profile, "field 'mCareerRecycleView'", RecyclerView.class);
    target.mCareerLayout = Utils.findRequiredViewAsType(source, R.id.rl_work_experience, "field 'mCareerLayout'", RelativeLayout.class);
    target.mEducation = Utils.findRequiredViewAsType(source, R.id.tv_edu_profile, "field 'mEducation'", AppCompatTextView.class);
    target.mEducationRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_edu_profile, "field 'mEducationRecycleView'", RecyclerView.class);
    target.mEducationLayout = Utils.findRequiredViewAsType(source, R.id.rl_educational_experience, "field 'mEducationLayout'", RelativeLayout.class);
    // The done control is found by this id; any TextView subclass in the layout passes the cast.
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.et_amend_user_info_save, "field 'mBtnDone'", TextView.class);
    target.mDescTextCount = Utils.findRequiredViewAsType(source, R.id.tv_editprofile_desc_count, "field 'mDescTextCount'", AppCompatTextView.class);
    target.mHometownTextCount = Utils.findRequiredViewAsType(source, R.id.tv_profile_hometown_count_tv, "field 'mHometownTextCount'", AppCompatTextView.class);
    target.mAddEducation = Utils.findRequiredViewAsType(source, R.id.tv_edu_add, "field 'mAddEducation'", AppCompatTextView.class);
    target.mBottomAddEducation = Utils.findRequiredViewAsType(source, R.id.fl_bottom_education_add, "field 'mBottomAddEducation'", FrameLayout.class);
    target.mAddCareer = Utils.findRequiredViewAsType(source, R.id.tv_work_add, "field 'mAddCareer'", AppCompatTextView.class);
    target.mBottomAddCareer = Utils.findRequiredViewAsType(source, R.id.fl_bottom_work_experience_add, "field 'mBottomAddCareer'", FrameLayout.class);
    // The invitation code container and its input.
    target.flInvitationCodeLayout = Utils.findRequiredViewAsType(source, R.id.fl_invitation_layout, "field 'flInvitationCodeLayout'", FrameLayout.class);
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    // The four task guide texts beside avatar, birthday, gender and name.
    target.tvAvatarTaskGuide = Utils.findRequiredViewAsType(source, R.id.tv_avatar_task_guide, "field 'tvAvatarTaskGuide'", TextView.class);
    target.tvBirthdayTaskGuide = Utils.findRequiredViewAsType(source, R.id.tv_birthday_task_guide, "field 'tvBirthdayTaskGuide'", TextView.class);
    target.tvGenderTaskGuide = Utils.findRequiredViewAsType(source, R.id.tv_gender_task_guide, "field 'tvGenderTaskGuide'", TextView.class);
    target.tvNameTaskGuide = Utils.findRequiredViewAsType(source, R.id.tv_name_task_guide, "field 'tvNameTaskGuide'", TextView.class);
  }

  /**
   * Nulls every field bound above so the activity no longer holds the views; afterwards those
   * fields must not be used until bound again.
   */
  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    // Same fields in the same order as the constructor; a field added there needs its line here
    // too.
    target.mTagLayout = null;
    target.mTagRecycleView = null;
    target.etTag = null;
    target.flTagBottomAdd = null;
    target.mSidLayout = null;
    target.mSidTextView = null;
    target.mHometownLayout = null;
    target.mGenderLayout = null;
    target.mMaritalStatusLayout = null;
    target.mBirthdayLayout = null;
    target.mToolbar = null;
    target.mIvAvatar = null;
    target.mBtnReplaceAvatar = null;
    target.mScrollView = null;
    target.mEtUsername = null;
    target.mGenderTextView = null;
    target.mBirthdayView = null;
    target.mMaritalStatus = null;
    target.mHometown = null;
    target.mEtDesc = null;
    target.mBtnCHooseAlbum = null;
    target.mVgAlbum = null;
    target.mItemAlbum = null;
    target.mCareer = null;
    target.mCareerRecycleView = null;
    target.mCareerLayout = null;
    target.mEducation = null;
    target.mEducationRecycleView = null;
    target.mEducationLayout = null;
    target.mBtnDone = null;
    target.mDescTextCount = null;
    target.mHometownTextCount = null;
    target.mAddEducation = null;
    target.mBottomAddEducation = null;
    target.mAddCareer = null;
    target.mBottomAddCareer = null;
    target.flInvitationCodeLayout = null;
    target.etInvitationCode = null;
    target.tvAvatarTaskGuide = null;
    target.tvBirthdayTaskGuide = null;
    target.tvGenderTaskGuide = null;
    target.tvNameTaskGuide = null;
  }
}
