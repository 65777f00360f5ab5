/*
 * Gives typed access to the views of an inflated share_cut_video layout: back button and title, a
 * video area with a texture view and a PAG player layout, a lyric overlay, start, selected and end
 * time labels, a trimmer, and duration and share buttons. bind here only casts the root; the
 * private constructor then fills all eighteen fields with findViewById on it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView;
import com.lorrenia.quasato.pag.PagPlayerLayout;
import com.lorrenia.quasato.playerold.view.STRenderTextureView;
import com.lorrenia.quasato.share.video.view.VideoScaleTrimmerView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.share_cut_video.
 */
public final class ShareCutVideoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final STRenderTextureView videoView;

  @NonNull
  public final PagPlayerLayout pagPlayerLayout;

  @NonNull
  public final View lyricShadow;

  @NonNull
  public final SwitcherLyricView lyric;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvSelectedDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final VideoScaleTrimmerView trimmerView;

  @NonNull
  public final TextView tvDuration30s;

  @NonNull
  public final TextView tvDuration60s;

  @NonNull
  public final TextView tvDurationWhole;

  @NonNull
  public final TextView tvShare;

  /**
   * findViewById checks the root and then its whole subtree, one fresh walk per field; assigning
   * to each typed field casts the found view, so a view of another class under the same ID throws
   * ClassCastException here.
   */
  private ShareCutVideoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.contentContainer = rootView.findViewById(R.id.content_container);
    this.videoContainer = rootView.findViewById(R.id.video_container);
    this.videoView = rootView.findViewById(R.id.video_view);
    this.pagPlayerLayout = rootView.findViewById(R.id.pag_player_layout);
    this.lyricShadow = rootView.findViewById(R.id.lyric_shadow);
    this.lyric = rootView.findViewById(R.id.lyric);
    this.ivAvatar = rootView.findViewById(R.id.iv_avatar);
    this.ivPlay = rootView.findViewById(R.id.iv_play);
    this.tvStartTime = rootView.findViewById(R.id.tv_start_time);
    this.tvSelectedDuration = rootView.findViewById(R.id.tv_selected_duration);
    this.tvEndTime = rootView.findViewById(R.id.tv_end_time);
    this.trimmerView = rootView.findViewById(R.id.trimmer_view);
    this.tvDuration30s = rootView.findViewById(R.id.tv_duration_30s);
    this.tvDuration60s = rootView.findViewById(R.id.tv_duration_60s);
    this.tvDurationWhole = rootView.findViewById(R.id.tv_duration_whole);
    this.tvShare = rootView.findViewById(R.id.tv_share);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCutVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no LayoutParams until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCutVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build matching LayoutParams; addView
    // then attaches only on request, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.share_cut_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareCutVideoBinding bind(@NonNull View rootView) {
    // The cast is the only check on the root: a root that is not a LinearLayout throws
    // ClassCastException before any field is looked up.
    return new ShareCutVideoBinding((LinearLayout) rootView);
  }
}
