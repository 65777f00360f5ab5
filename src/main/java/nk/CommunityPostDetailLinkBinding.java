/*
 * Inflates or wraps the community_post_detail_link layout and exposes six child views, two images
 * and four text views, as final fields under a LinearLayout root. Both inflate overloads end in
 * bind, which looks each view up by id in a fixed order and reaches the private constructor only
 * after all six are found. Any absent id stops binding with a NullPointerException naming that id,
 * so a returned instance never holds a null view.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_post_detail_link.
 */
public final class CommunityPostDetailLinkBinding implements ViewBinding {

  /**
   * The layout's top view, handed out by getRoot; bind fills it by casting the view it receives to
   * LinearLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView songName;

  @NonNull
  public final TextView recordingNumFull;

  @NonNull
  public final TextView collaboratorCount;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final ImageView ivPlay;

  private CommunityPostDetailLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover, @NonNull TextView songName, @NonNull TextView recordingNumFull, @NonNull TextView collaboratorCount, @NonNull TextView tvBtn, @NonNull ImageView ivPlay) {
    this.rootView = rootView;
    this.cover = cover;
    this.songName = songName;
    this.recordingNumFull = recordingNumFull;
    this.collaboratorCount = collaboratorCount;
    this.tvBtn = tvBtn;
    this.ivPlay = ivPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostDetailLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent gives a detached view tree that the caller must add to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPostDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only so the root gets layout params that suit that parent;
    // attaching is done by hand below, and when attachToParent is true a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.community_post_detail_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostDetailLinkBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id holding the one id that failed;
    // e.g. if cover and song_name are found but recording_num_full is not, the message below names
    // recording_num_full and the later ids are never searched.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.recording_num_full;
      TextView recordingNumFull = ViewBindings.findChildViewById(rootView, id);
      if (recordingNumFull == null) {
        break missingId;
      }

      id = R.id.collaborator_count;
      TextView collaboratorCount = ViewBindings.findChildViewById(rootView, id);
      if (collaboratorCount == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      return new CommunityPostDetailLinkBinding((LinearLayout) rootView, cover, songName, recordingNumFull, collaboratorCount, tvBtn, ivPlay);
    }
    // getResourceName turns the int id into its readable resource name so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
