/*
 * Binds a FrameLayout layout holding four notify float layouts, a rank entrance view, a library
 * block with avatar, name and content, and description and rules views. The three-argument inflate
 * is the only way to get an instance. It inflates unattached, optionally adds the root to the
 * parent, and the private constructor fills every field by lookup on the root.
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
import com.lorrenia.ktvlib.grabmic.view.GrabMicNotifyFloatLayout;
import com.lorrenia.ktvlib.grabmic.view.GrabMicRankEntranceView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.grab_mic_game_content.
 */
public final class GrabMicGameContentBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GrabMicNotifyFloatLayout firstBornFloat;

  @NonNull
  public final GrabMicNotifyFloatLayout firstChangeFloat;

  @NonNull
  public final GrabMicRankEntranceView grabMicConfigGame;

  @NonNull
  public final ImageView grabMicDesc;

  @NonNull
  public final LinearLayout grabMicLibLayout;

  @NonNull
  public final TextView grabMicRules;

  @NonNull
  public final AvatarView libAvatar;

  @NonNull
  public final TextView libContent;

  @NonNull
  public final GrabMicNotifyFloatLayout libraryChangeFloat;

  @NonNull
  public final TextView libraryName;

  @NonNull
  public final GrabMicNotifyFloatLayout topJoinFloat;

  /**
   * Each field is whatever findViewById returns for its id, searching the root itself and every
   * descendant depth-first. Nothing checks the results, so an id absent from the layout leaves its
   * field null.
   */
  private GrabMicGameContentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.firstBornFloat = rootView.findViewById(R.id.first_born_float);
    this.firstChangeFloat = rootView.findViewById(R.id.first_change_float);
    this.grabMicConfigGame = rootView.findViewById(R.id.grab_mic_config_game);
    this.grabMicDesc = rootView.findViewById(R.id.grab_mic_desc);
    this.grabMicLibLayout = rootView.findViewById(R.id.grab_mic_lib_layout);
    this.grabMicRules = rootView.findViewById(R.id.grab_mic_rules);
    this.libAvatar = rootView.findViewById(R.id.lib_avatar);
    this.libContent = rootView.findViewById(R.id.lib_content);
    this.libraryChangeFloat = rootView.findViewById(R.id.library_change_float);
    this.libraryName = rootView.findViewById(R.id.library_name);
    this.topJoinFloat = rootView.findViewById(R.id.top_join_float);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabMicGameContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent; the cast below requires the layout root to be a
    // FrameLayout.
    View root = inflater.inflate(R.layout.grab_mic_game_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The constructor runs after any addView, so the lookups see the same tree either way.
    return new GrabMicGameContentBinding((FrameLayout) root);
  }
}
