/*
 * Binds the post detail layout: fourteen typed child views under a LinearLayout root. They include
 * an AppBarLayout, a media FrameLayout, an image element, a video cover, a modified-time label and
 * comment sort and hint views. inflate builds the tree and calls bind, which looks up each child
 * in a fixed order, stops at the first missing one and throws with its resource name. Once built,
 * the binding only holds final references to these views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunityImagesElement;
import com.seldarel.community.ui.view.CommunityPostDetailCommentInputHintView;
import com.seldarel.community.ui.view.CommunityPostDetailCommentSortView;
import com.seldarel.community.ui.view.CommunityPostDetailContentContainer;
import com.seldarel.community.ui.view.CommunityPostDetailLinkView;
import com.seldarel.community.ui.view.CommunityPostDetailOptElementListView;
import com.seldarel.community.ui.view.CommunityPostDetailPostInfoView;
import com.seldarel.community.ui.view.CommunityPostDetailSocialInfoView;
import com.seldarel.community.ui.view.CommunityPostDetailTitleView;
import com.seldarel.community.ui.view.CommunityPostDetailUserInfoView;
import com.seldarel.community.ui.view.CommunityPostVideoCoverView;

/**
 * Holds the views of R.layout.community_post_detail.
 */
public final class CommunityPostDetailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommunityPostDetailTitleView titleView;

  @NonNull
  public final CommunityPostDetailContentContainer postDetailContentContainer;

  /**
   * AppBarLayout from the Material library; bind's assignment casts to it, so the view with id
   * app_bar must be that class or a subclass.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CommunityPostDetailUserInfoView userInfoView;

  @NonNull
  public final CommunityPostDetailPostInfoView postInfoView;

  /**
   * The media container, post_detail_media_images and post_detail_video are each fetched by their
   * own id from the root, so these fields do not depend on how the views are nested.
   */
  @NonNull
  public final FrameLayout postDetailMediaContainer;

  @NonNull
  public final CommunityImagesElement postDetailMediaImages;

  @NonNull
  public final CommunityPostVideoCoverView postDetailVideo;

  @NonNull
  public final CommunityPostDetailLinkView postDetailExtraInfoView;

  @NonNull
  public final TextView tvModifiedTime;

  @NonNull
  public final CommunityPostDetailSocialInfoView postDetailSocialInfoView;

  @NonNull
  public final CommunityPostDetailCommentSortView commentSortView;

  @NonNull
  public final CommunityPostDetailCommentInputHintView commentHint;

  /**
   * Same id name action_bar as in CommunityPostBinding but a different type. The lookup resolves
   * against the layout this root came from, so only this layout's declared type matters.
   */
  @NonNull
  public final CommunityPostDetailOptElementListView actionBar;

  /**
   * Takes the root followed by the fourteen children, in the same order that bind looks them up.
   */
  private CommunityPostDetailBinding(@NonNull LinearLayout rootView, @NonNull CommunityPostDetailTitleView titleView, @NonNull CommunityPostDetailContentContainer postDetailContentContainer, @NonNull AppBarLayout appBar, @NonNull CommunityPostDetailUserInfoView userInfoView, @NonNull CommunityPostDetailPostInfoView postInfoView, @NonNull FrameLayout postDetailMediaContainer, @NonNull CommunityImagesElement postDetailMediaImages, @NonNull CommunityPostVideoCoverView postDetailVideo, @NonNull CommunityPostDetailLinkView postDetailExtraInfoView, @NonNull TextView tvModifiedTime, @NonNull CommunityPostDetailSocialInfoView postDetailSocialInfoView, @NonNull CommunityPostDetailCommentSortView commentSortView, @NonNull CommunityPostDetailCommentInputHintView commentHint, @NonNull CommunityPostDetailOptElementListView actionBar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.postDetailContentContainer = postDetailContentContainer;
    this.appBar = appBar;
    this.userInfoView = userInfoView;
    this.postInfoView = postInfoView;
    this.postDetailMediaContainer = postDetailMediaContainer;
    this.postDetailMediaImages = postDetailMediaImages;
    this.postDetailVideo = postDetailVideo;
    this.postDetailExtraInfoView = postDetailExtraInfoView;
    this.tvModifiedTime = tvModifiedTime;
    this.postDetailSocialInfoView = postDetailSocialInfoView;
    this.commentSortView = commentSortView;
    this.commentHint = commentHint;
    this.actionBar = actionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form: the root is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while
    // attachToRoot false keeps the returned view the layout root. addView below attaches it only
    // when asked, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.community_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it stays in scope for the error path after a break.
    int id;
    missingId: {
      // The order of these fourteen lookups decides which id is reported. For example, with
      // title_view present but post_detail_content_container and app_bar both absent, the block
      // breaks at post_detail_content_container and app_bar is never searched.
      id = R.id.title_view;
      CommunityPostDetailTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.post_detail_content_container;
      CommunityPostDetailContentContainer postDetailContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (postDetailContentContainer == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      CommunityPostDetailUserInfoView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.post_info_view;
      CommunityPostDetailPostInfoView postInfoView = ViewBindings.findChildViewById(rootView, id);
      if (postInfoView == null) {
        break missingId;
      }

      id = R.id.post_detail_media_container;
      FrameLayout postDetailMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (postDetailMediaContainer == null) {
        break missingId;
      }

      id = R.id.post_detail_media_images;
      CommunityImagesElement postDetailMediaImages = ViewBindings.findChildViewById(rootView, id);
      if (postDetailMediaImages == null) {
        break missingId;
      }

      id = R.id.post_detail_video;
      CommunityPostVideoCoverView postDetailVideo = ViewBindings.findChildViewById(rootView, id);
      if (postDetailVideo == null) {
        break missingId;
      }

      id = R.id.post_detail_extra_info_view;
      CommunityPostDetailLinkView postDetailExtraInfoView = ViewBindings.findChildViewById(rootView, id);
      if (postDetailExtraInfoView == null) {
        break missingId;
      }

      id = R.id.tv_modified_time;
      TextView tvModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvModifiedTime == null) {
        break missingId;
      }

      id = R.id.post_detail_social_info_view;
      CommunityPostDetailSocialInfoView postDetailSocialInfoView = ViewBindings.findChildViewById(rootView, id);
      if (postDetailSocialInfoView == null) {
        break missingId;
      }

      id = R.id.comment_sort_view;
      CommunityPostDetailCommentSortView commentSortView = ViewBindings.findChildViewById(rootView, id);
      if (commentSortView == null) {
        break missingId;
      }

      id = R.id.comment_hint;
      CommunityPostDetailCommentInputHintView commentHint = ViewBindings.findChildViewById(rootView, id);
      if (commentHint == null) {
        break missingId;
      }

      id = R.id.action_bar;
      CommunityPostDetailOptElementListView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast to LinearLayout is the last
      // check and throws ClassCastException if the layout root changes type.
      return new CommunityPostDetailBinding((LinearLayout) rootView, titleView, postDetailContentContainer, appBar, userInfoView, postInfoView, postDetailMediaContainer, postDetailMediaImages, postDetailVideo, postDetailExtraInfoView, tvModifiedTime, postDetailSocialInfoView, commentSortView, commentHint, actionBar);
    }
    // getResourceName gives a name of the form package:id/entry, so the message points at the
    // exact layout id. It throws Resources.NotFoundException itself if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
