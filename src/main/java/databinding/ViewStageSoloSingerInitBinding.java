/*
 * Wraps the solo singer layout under a FrameLayout root and exposes five typed final fields: the
 * badge avatar, the name, the tail light view, the music wave bar and the tip text. The
 * one-argument inflate delegates with no parent and no attaching, while the three-argument form
 * inflates and can attach. Both end in bind, which finds the five children by id in that order,
 * then returns the binding or throws for the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.hippy.views.tails.DynamicTailLightView;
import com.lorrenia.quasato.shared.view.MusicWaveBar;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.view_stage_solo_singer_init: the KTV stage page's solo singer about to sing (StageSoloSingerInitView): the avatar, name and tail lights, the singing wave and a tip. */
public final class ViewStageSoloSingerInitBinding implements ViewBinding {

  /**
   * Returned by getRoot; it is the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final BadgeAvatarView singerAvatar;
  @NonNull
  public final TextView singerName;
  @NonNull
  public final DynamicTailLightView tailLight;
  @NonNull
  public final MusicWaveBar singingAnim;
  @NonNull
  public final TextView tipText;

  private ViewStageSoloSingerInitBinding(@NonNull FrameLayout rootView, @NonNull BadgeAvatarView singerAvatar, @NonNull TextView singerName, @NonNull DynamicTailLightView tailLight, @NonNull MusicWaveBar singingAnim, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.singerAvatar = singerAvatar;
    this.singerName = singerName;
    this.tailLight = tailLight;
    this.singingAnim = singingAnim;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStageSoloSingerInitBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied until the caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStageSoloSingerInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching even when a parent is given, so addView below is the
    // only place the root joins parent.
    View root = inflater.inflate(R.layout.view_stage_solo_singer_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStageSoloSingerInitBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so a break leaves it holding the id that was not found.
    int id;
    missingId: {
      id = R.id.stage_solo_singer_avatar;
      BadgeAvatarView singerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (singerAvatar == null) {
        break missingId;
      }

      id = R.id.stage_solo_singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.stage_solo_tail_light;
      // The generic lookup is cast to the field's type. If the view with this id is of another
      // class, a ClassCastException is raised here rather than the missing-id error.
      DynamicTailLightView tailLight = ViewBindings.findChildViewById(rootView, id);
      if (tailLight == null) {
        break missingId;
      }

      id = R.id.stage_solo_singing_anim;
      MusicWaveBar singingAnim = ViewBindings.findChildViewById(rootView, id);
      if (singingAnim == null) {
        break missingId;
      }

      id = R.id.stage_solo_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new ViewStageSoloSingerInitBinding((FrameLayout) rootView, singerAvatar, singerName, tailLight, singingAnim, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
