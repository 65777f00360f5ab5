/*
 * Binds the team_fight_surface layout: a FrameLayout root holding an overlay view and a PAGView.
 * The only entry point inflates the layout with no parent. The constructor then looks up both
 * children from that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.team_fight_surface, the team fight's mode-change animation layer
 * (TeamFightSurfaceFragment names its binding GiftAnimCallback).
 */
public final class GiftAnimCallback implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final PAGView pagView;

  /**
   * Children are found with the root's own findViewById, without ViewBindings, so each field holds
   * whatever that call returns.
   */
  private GiftAnimCallback(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.viewOverlay = rootView.findViewById(R.id.view_overlay);
    this.pagView = rootView.findViewById(R.id.pag_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftAnimCallback inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent, so it is not attached and gets no parent layout
    // params. The result is cast to FrameLayout before the constructor runs.
    return new GiftAnimCallback((FrameLayout) inflater.inflate(R.layout.team_fight_surface, null, false));
  }
}
