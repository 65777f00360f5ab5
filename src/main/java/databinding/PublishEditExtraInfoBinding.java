/*
 * Binds the publish_edit_extra_info layout: a LinearLayout root with fourteen views looked up by
 * id. These include two CheckBoxes and custom views from the general.view and capturelib packages.
 * Both inflate overloads end in bind. bind checks the ids in order from ret_post_desc to btn_post
 * and returns a holder only when all fourteen are found. Otherwise it throws, naming the first
 * absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.general.view.RichEditText;
import com.quasato.lorrenia.capturelib.view.RecommendTopicSelectView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_edit_extra_info (the publish details panel: description, topics, location, the creator plan's row and Post).
 */
public final class PublishEditExtraInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RichEditText retPostDesc;

  @NonNull
  public final TextView btnAtUser;

  @NonNull
  public final RecommendTopicSelectView recommendTopicSelect;

  @NonNull
  public final ImageView btnLocation;

  @NonNull
  public final TextView tvPostLocation;

  @NonNull
  public final ImageView ivMoreLocation;

  @NonNull
  public final CheckBox cbUploadTemplate;

  @NonNull
  public final LinearLayout llJoinActivity;

  @NonNull
  public final CheckBox cbJoinActivity;

  @NonNull
  public final TextView tvJoinActivity;

  @NonNull
  public final TextView tvCreatorPlan;

  @NonNull
  public final ImageView ivJoinActivityArrow;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final TextView btnPost;

  /**
   * Private, and reached only from bind after every argument has been checked for null.
   */
  private PublishEditExtraInfoBinding(@NonNull LinearLayout rootView, @NonNull RichEditText retPostDesc, @NonNull TextView btnAtUser, @NonNull RecommendTopicSelectView recommendTopicSelect, @NonNull ImageView btnLocation, @NonNull TextView tvPostLocation, @NonNull ImageView ivMoreLocation, @NonNull CheckBox cbUploadTemplate, @NonNull LinearLayout llJoinActivity, @NonNull CheckBox cbJoinActivity, @NonNull TextView tvJoinActivity, @NonNull TextView tvCreatorPlan, @NonNull ImageView ivJoinActivityArrow, @NonNull ImageView ivSave, @NonNull TextView btnPost) {
    this.rootView = rootView;
    this.retPostDesc = retPostDesc;
    this.btnAtUser = btnAtUser;
    this.recommendTopicSelect = recommendTopicSelect;
    this.btnLocation = btnLocation;
    this.tvPostLocation = tvPostLocation;
    this.ivMoreLocation = ivMoreLocation;
    this.cbUploadTemplate = cbUploadTemplate;
    this.llJoinActivity = llJoinActivity;
    this.cbJoinActivity = cbJoinActivity;
    this.tvJoinActivity = tvJoinActivity;
    this.tvCreatorPlan = tvCreatorPlan;
    this.ivJoinActivityArrow = ivJoinActivityArrow;
    this.ivSave = ivSave;
    this.btnPost = btnPost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishEditExtraInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a null parent is allowed only with attachToParent false; otherwise addView is
   * called on null.
   */
  @NonNull
  public static PublishEditExtraInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root rather than parent, and parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.publish_edit_extra_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishEditExtraInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block, skips the return, and reaches the throw
    // with id set to the missing view's id.
    missingId: {
      id = R.id.ret_post_desc;
      // RichEditText is cast at this assignment, so a view of another class under ret_post_desc
      // throws ClassCastException instead of the missing-view error.
      RichEditText retPostDesc = ViewBindings.findChildViewById(rootView, id);
      if (retPostDesc == null) {
        break missingId;
      }

      id = R.id.btn_at_user;
      TextView btnAtUser = ViewBindings.findChildViewById(rootView, id);
      if (btnAtUser == null) {
        break missingId;
      }

      id = R.id.recommend_topic_select;
      // RecommendTopicSelectView comes from the capturelib package but is looked up the same way,
      // with the same cast at assignment.
      RecommendTopicSelectView recommendTopicSelect = ViewBindings.findChildViewById(rootView, id);
      if (recommendTopicSelect == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.tv_post_location;
      TextView tvPostLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPostLocation == null) {
        break missingId;
      }

      id = R.id.iv_more_location;
      ImageView ivMoreLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreLocation == null) {
        break missingId;
      }

      id = R.id.cb_upload_template;
      // Both CheckBox lookups, this one and cb_join_activity, must succeed; a layout variant
      // without either fails bind entirely.
      CheckBox cbUploadTemplate = ViewBindings.findChildViewById(rootView, id);
      if (cbUploadTemplate == null) {
        break missingId;
      }

      id = R.id.ll_join_activity;
      LinearLayout llJoinActivity = ViewBindings.findChildViewById(rootView, id);
      if (llJoinActivity == null) {
        break missingId;
      }

      id = R.id.cb_join_activity;
      CheckBox cbJoinActivity = ViewBindings.findChildViewById(rootView, id);
      if (cbJoinActivity == null) {
        break missingId;
      }

      id = R.id.tv_join_activity;
      TextView tvJoinActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinActivity == null) {
        break missingId;
      }

      id = R.id.tv_creator_plan;
      TextView tvCreatorPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorPlan == null) {
        break missingId;
      }

      id = R.id.iv_join_activity_arrow;
      ImageView ivJoinActivityArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinActivityArrow == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.btn_post;
      TextView btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws after all fourteen lookups
      // have succeeded.
      return new PublishEditExtraInfoBinding((LinearLayout) rootView, retPostDesc, btnAtUser, recommendTopicSelect, btnLocation, tvPostLocation, ivMoreLocation, cbUploadTemplate, llJoinActivity, cbJoinActivity, tvJoinActivity, tvCreatorPlan, ivJoinActivityArrow, ivSave, btnPost);
    }
    // Example: if only iv_save is absent, the thirteen lookups before it succeed, btn_post is
    // never searched, and the message names iv_save's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
