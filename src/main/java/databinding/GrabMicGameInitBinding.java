/*
 * Binds a FrameLayout layout holding a bubble guide container, gather and start views, join and
 * remind text views, and a menu container. Instances come only from the three-argument inflate.
 * Its root is cast to FrameLayout and scanned by the private constructor.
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
import com.lorrenia.ktvlib.grabmic.view.GrabMicGatherView;
import com.lorrenia.ktvlib.grabmic.view.GrabMicStartView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.grab_mic_game_init.
 */
public final class GrabMicGameInitBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout grabMicBubbleGuideContainer;

  @NonNull
  public final GrabMicGatherView grabMicGatherContainer;

  @NonNull
  public final TextView grabMicJoinContainer;

  @NonNull
  public final TextView grabMicRemindContainer;

  @NonNull
  public final GrabMicStartView grabMicStartContainer;

  @NonNull
  public final LinearLayout initMenuContainer;

  /**
   * findViewById walks the whole subtree, root included, and returns the first match; duplicate
   * ids in nested content would bind the first one found.
   */
  private GrabMicGameInitBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.grabMicBubbleGuideContainer = rootView.findViewById(R.id.grab_mic_bubble_guide_container);
    this.grabMicGatherContainer = rootView.findViewById(R.id.grab_mic_gather_container);
    this.grabMicJoinContainer = rootView.findViewById(R.id.grab_mic_join_container);
    this.grabMicRemindContainer = rootView.findViewById(R.id.grab_mic_remind_container);
    this.grabMicStartContainer = rootView.findViewById(R.id.grab_mic_start_container);
    this.initMenuContainer = rootView.findViewById(R.id.init_menu_container);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabMicGameInitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the parent, if any, only supplies layout params. addView
    // below does the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.grab_mic_game_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GrabMicGameInitBinding((FrameLayout) root);
  }
}
