/*
 * Binds the pro_download_choose layout, rooted in a LinearLayout, to seven children: a close
 * ImageView, a count TextView, a RelativeLayout, and an ImageView plus TextView pair for each of
 * audio and video. inflate builds the tree and hands it to bind, which resolves the ids in
 * declaration order. bind either returns a binding holding all seven or throws a
 * NullPointerException naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.pro_download_choose. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ProDownloadChooseBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivProDownloadClose;

  @NonNull
  public final TextView tvProDownloadCount;

  /**
   * Declared as RelativeLayout, so the layout must hold a RelativeLayout or subclass under
   * rl_pro_download_buy_pro. Another class there makes the generic lookup throw ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final RelativeLayout rlProDownloadBuyPro;

  @NonNull
  public final ImageView ivProAudio;

  @NonNull
  public final TextView tvProAudio;

  @NonNull
  public final ImageView ivProVideo;

  @NonNull
  public final TextView tvProVideo;

  /**
   * Parameters must stay in the same order as the fields and bind's lookups. The adjacent
   * ImageView and TextView pairs for audio and video would still compile if swapped.
   */
  private ProDownloadChooseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivProDownloadClose, @NonNull TextView tvProDownloadCount, @NonNull RelativeLayout rlProDownloadBuyPro, @NonNull ImageView ivProAudio, @NonNull TextView tvProAudio, @NonNull ImageView ivProVideo, @NonNull TextView tvProVideo) {
    this.rootView = rootView;
    this.ivProDownloadClose = ivProDownloadClose;
    this.tvProDownloadCount = tvProDownloadCount;
    this.rlProDownloadBuyPro = rlProDownloadBuyPro;
    this.ivProAudio = ivProAudio;
    this.tvProAudio = tvProAudio;
    this.ivProVideo = ivProVideo;
    this.tvProVideo = tvProVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProDownloadChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProDownloadChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so it returns the new root rather than parent; parent,
    // when given, still supplies layout params.
    View root = inflater.inflate(R.layout.pro_download_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProDownloadChooseBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if iv_pro_audio is absent, the block breaks
    // with id = R.id.iv_pro_audio, the three earlier views are discarded, and tv_pro_audio onward
    // are never searched.
    missingId: {
      id = R.id.iv_pro_download_close;
      ImageView ivProDownloadClose = ViewBindings.findChildViewById(rootView, id);
      if (ivProDownloadClose == null) {
        break missingId;
      }

      id = R.id.tv_pro_download_count;
      TextView tvProDownloadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProDownloadCount == null) {
        break missingId;
      }

      id = R.id.rl_pro_download_buy_pro;
      RelativeLayout rlProDownloadBuyPro = ViewBindings.findChildViewById(rootView, id);
      if (rlProDownloadBuyPro == null) {
        break missingId;
      }

      id = R.id.iv_pro_audio;
      ImageView ivProAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivProAudio == null) {
        break missingId;
      }

      id = R.id.tv_pro_audio;
      TextView tvProAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvProAudio == null) {
        break missingId;
      }

      id = R.id.iv_pro_video;
      ImageView ivProVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivProVideo == null) {
        break missingId;
      }

      id = R.id.tv_pro_video;
      TextView tvProVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvProVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ProDownloadChooseBinding((LinearLayout) rootView, ivProDownloadClose, tvProDownloadCount, rlProDownloadBuyPro, ivProAudio, tvProAudio, ivProVideo, tvProVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
