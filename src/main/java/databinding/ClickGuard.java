/*
 * Binds the live_ordered_songs layout under the class name ClickGuard, exposing its LinearLayout
 * root and five descendant views, among them a RecyclerView and a ContentContainer. The inflate
 * overloads create the tree and end in bind. bind resolves all five ids one after another and
 * hands the results straight to the constructor. It has no labeled block and builds no missing-id
 * message.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_ordered_songs.
 */
public final class ClickGuard implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View audioMixerButton;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ImageView playbackModeIcon;

  @NonNull
  public final TextView playbackModeLabel;

  @NonNull
  public final RecyclerView recyclerView;

  private ClickGuard(@NonNull LinearLayout rootView,
      @NonNull View audioMixerButton,
      @NonNull ContentContainer contentContainer,
      @NonNull ImageView playbackModeIcon,
      @NonNull TextView playbackModeLabel,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.audioMixerButton = audioMixerButton;
    this.contentContainer = contentContainer;
    this.playbackModeIcon = playbackModeIcon;
    this.playbackModeLabel = playbackModeLabel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickGuard inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_* attributes unresolved until the view
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickGuard inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the addView below is the only attach step, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.live_ordered_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClickGuard bind(@NonNull View rootView) {
    // The five lookups do not depend on one another, so their order does not matter. Each searches
    // only below the root.
    View audioMixerButton = ViewBindings.findChildViewById(rootView, R.id.audio_mixer_button);
    ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);
    ImageView playbackModeIcon = ViewBindings.findChildViewById(rootView, R.id.playback_mode_icon);
    TextView playbackModeLabel = ViewBindings.findChildViewById(rootView, R.id.playback_mode_label);
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new ClickGuard((LinearLayout) rootView, audioMixerButton, contentContainer, playbackModeIcon, playbackModeLabel, recyclerView);
  }
}
