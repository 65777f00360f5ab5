/*
 * Binds a layout with a FrameLayout root to fifteen child views. Eight come from
 * viewer_video_enable, viewer_video_container, viewer_video_loading, viewer_video_lyric and the
 * viewer_video_on ids. Seven come from viewer_video_disable, the viewer_video_off ids and
 * viewer_video_open. Inflation ends in bind, which requires all fifteen in a fixed order and
 * throws a NullPointerException naming the first absent id; the returned holder keeps the
 * references in final fields.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.baserecord.general.ui.lyric.SingleLinePlayLyricView;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/** Holds the views of R.layout.viewer_video: a KTV room viewer's video of the singer (KtvViewerVideoElement). */
public final class ViewerVideoBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  /**
   * videoEnableContainer and videoDisableContainer are the two FrameLayouts found under
   * viewer_video_enable and viewer_video_disable; bind only checks that both exist, not how they
   * are shown.
   */
  @NonNull
  public final FrameLayout videoEnableContainer;
  @NonNull
  public final FrameLayout viewerVideoContainer;
  @NonNull
  public final ProgressBar videoWaitingLoading;
  /**
   * clLiveOnSingerInfo is declared as LinearLayout, so the view at viewer_video_on_singer must be
   * one, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout clLiveOnSingerInfo;
  /**
   * ciLiveOnSingerAvatar and ciLiveOffSingerAvatar are plain ImageViews bound to
   * viewer_video_on_avatar and viewer_video_off_avatar.
   */
  @NonNull
  public final ImageView ciLiveOnSingerAvatar;
  @NonNull
  public final TextView tvLiveOnSingerName;
  @NonNull
  public final ImageView ivFollowBtnOn;
  /**
   * videoViewerLyricView and pagLiveOffAvatar are typed as SingleLinePlayLyricView and PAGView.
   * The lookup in bind casts to these types, so the views at viewer_video_lyric and
   * viewer_video_off_pag must be instances of them.
   */
  @NonNull
  public final SingleLinePlayLyricView videoViewerLyricView;
  @NonNull
  public final FrameLayout videoDisableContainer;
  @NonNull
  public final ImageView ivLiveOffCover;
  @NonNull
  public final PAGView pagLiveOffAvatar;
  @NonNull
  public final ImageView ciLiveOffSingerAvatar;
  @NonNull
  public final TextView tvLiveOffSingerName;
  @NonNull
  public final ImageView ivFollowBtnOff;
  @NonNull
  public final TextView tvOpenVideoBtn;
  /**
   * Parameters are in the same order as the fields and as the lookups in bind. Every argument is
   * non-null, because bind only reaches the call after all fifteen checks pass.
   */
  private ViewerVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout videoEnableContainer, @NonNull FrameLayout viewerVideoContainer, @NonNull ProgressBar videoWaitingLoading, @NonNull LinearLayout clLiveOnSingerInfo, @NonNull ImageView ciLiveOnSingerAvatar, @NonNull TextView tvLiveOnSingerName, @NonNull ImageView ivFollowBtnOn, @NonNull SingleLinePlayLyricView videoViewerLyricView, @NonNull FrameLayout videoDisableContainer, @NonNull ImageView ivLiveOffCover, @NonNull PAGView pagLiveOffAvatar, @NonNull ImageView ciLiveOffSingerAvatar, @NonNull TextView tvLiveOffSingerName, @NonNull ImageView ivFollowBtnOff, @NonNull TextView tvOpenVideoBtn) {
    this.rootView = rootView;
    this.videoEnableContainer = videoEnableContainer;
    this.viewerVideoContainer = viewerVideoContainer;
    this.videoWaitingLoading = videoWaitingLoading;
    this.clLiveOnSingerInfo = clLiveOnSingerInfo;
    this.ciLiveOnSingerAvatar = ciLiveOnSingerAvatar;
    this.tvLiveOnSingerName = tvLiveOnSingerName;
    this.ivFollowBtnOn = ivFollowBtnOn;
    this.videoViewerLyricView = videoViewerLyricView;
    this.videoDisableContainer = videoDisableContainer;
    this.ivLiveOffCover = ivLiveOffCover;
    this.pagLiveOffAvatar = pagLiveOffAvatar;
    this.ciLiveOffSingerAvatar = ciLiveOffSingerAvatar;
    this.tvLiveOffSingerName = tvLiveOffSingerName;
    this.ivFollowBtnOff = ivFollowBtnOff;
    this.tvOpenVideoBtn = tvOpenVideoBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params during inflation while attachToRoot is false. The add below then
    // depends on parent being non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.viewer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, starting at viewer_video_enable and ending at viewer_video_open.
    // break on the first null leaves id on that lookup. For example, a layout missing only
    // viewer_video_off_pag fails after ten successful lookups and reports viewer_video_off_pag.
    missingId: {
      id = R.id.viewer_video_enable;
      FrameLayout videoEnableContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoEnableContainer == null) {
        break missingId;
      }

      id = R.id.viewer_video_container;
      FrameLayout viewerVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewerVideoContainer == null) {
        break missingId;
      }

      id = R.id.viewer_video_loading;
      ProgressBar videoWaitingLoading = ViewBindings.findChildViewById(rootView, id);
      if (videoWaitingLoading == null) {
        break missingId;
      }

      id = R.id.viewer_video_on_singer;
      LinearLayout clLiveOnSingerInfo = ViewBindings.findChildViewById(rootView, id);
      if (clLiveOnSingerInfo == null) {
        break missingId;
      }

      id = R.id.viewer_video_on_avatar;
      ImageView ciLiveOnSingerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ciLiveOnSingerAvatar == null) {
        break missingId;
      }

      id = R.id.viewer_video_on_name;
      TextView tvLiveOnSingerName = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveOnSingerName == null) {
        break missingId;
      }

      id = R.id.viewer_video_on_follow;
      ImageView ivFollowBtnOn = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBtnOn == null) {
        break missingId;
      }

      id = R.id.viewer_video_lyric;
      SingleLinePlayLyricView videoViewerLyricView = ViewBindings.findChildViewById(rootView, id);
      if (videoViewerLyricView == null) {
        break missingId;
      }

      // The lookups from here on cover the viewer_video_disable group; a failure here means the
      // first eight views were all found.
      id = R.id.viewer_video_disable;
      FrameLayout videoDisableContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoDisableContainer == null) {
        break missingId;
      }

      id = R.id.viewer_video_off_cover;
      ImageView ivLiveOffCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveOffCover == null) {
        break missingId;
      }

      id = R.id.viewer_video_off_pag;
      PAGView pagLiveOffAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pagLiveOffAvatar == null) {
        break missingId;
      }

      id = R.id.viewer_video_off_avatar;
      ImageView ciLiveOffSingerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ciLiveOffSingerAvatar == null) {
        break missingId;
      }

      id = R.id.viewer_video_off_name;
      TextView tvLiveOffSingerName = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveOffSingerName == null) {
        break missingId;
      }

      id = R.id.viewer_video_off_follow;
      ImageView ivFollowBtnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBtnOff == null) {
        break missingId;
      }

      id = R.id.viewer_video_open;
      TextView tvOpenVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVideoBtn == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root cast requires a FrameLayout.
      return new ViewerVideoBinding((FrameLayout) rootView, videoEnableContainer, viewerVideoContainer, videoWaitingLoading, clLiveOnSingerInfo, ciLiveOnSingerAvatar, tvLiveOnSingerName, ivFollowBtnOn, videoViewerLyricView, videoDisableContainer, ivLiveOffCover, pagLiveOffAvatar, ciLiveOffSingerAvatar, tvLiveOffSingerName, ivFollowBtnOff, tvOpenVideoBtn);
    }
    // getResourceName gives the package-qualified name for id. An id that cannot be resolved makes
    // it throw Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
