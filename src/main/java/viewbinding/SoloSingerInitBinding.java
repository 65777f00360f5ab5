/*
 * Binds a FrameLayout-rooted layout to its three children: an ImageView, a TextView and a
 * MusicWaveBar. The inflate overloads inflate the layout and end in bind. bind finds each child
 * and throws a NullPointerException naming the first absent id.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.MusicWaveBar;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.solo_singer_init: a KTV room viewer's solo singer about to sing (NormalSoloSingerInitView): the avatar, the line that names the singer, and the singing animation. */
public final class SoloSingerInitBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  /**
   * Field names differ from the ids bind uses: ivSingerAvatar comes from solo_singer_avatar,
   * tvSingerDesc from solo_singer_desc and singingAnimView from solo_singing_anim.
   */
  @NonNull
  public final ImageView ivSingerAvatar;
  @NonNull
  public final TextView tvSingerDesc;
  @NonNull
  public final MusicWaveBar singingAnimView;

  private SoloSingerInitBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSingerAvatar, @NonNull TextView tvSingerDesc, @NonNull MusicWaveBar singingAnimView) {
    this.rootView = rootView;
    this.ivSingerAvatar = ivSingerAvatar;
    this.tvSingerDesc = tvSingerDesc;
    this.singingAnimView = singingAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoloSingerInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoloSingerInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps control of attachment in this method. parent still
    // supplies layout params, and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.solo_singer_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoloSingerInitBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is solo_singer_avatar, solo_singer_desc, then solo_singing_anim. break skips
    // the constructor and leaves id on the failed lookup, so a missing solo_singing_anim yields a
    // message ending in id/solo_singing_anim.
    missingId: {
      id = R.id.solo_singer_avatar;
      ImageView ivSingerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSingerAvatar == null) {
        break missingId;
      }

      id = R.id.solo_singer_desc;
      TextView tvSingerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerDesc == null) {
        break missingId;
      }

      id = R.id.solo_singing_anim;
      MusicWaveBar singingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (singingAnimView == null) {
        break missingId;
      }

      // A root other than FrameLayout throws ClassCastException here.
      return new SoloSingerInitBinding((FrameLayout) rootView, ivSingerAvatar, tvSingerDesc, singingAnimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
