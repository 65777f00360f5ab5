/*
 * Binds a FrameLayout-rooted game surface that has two nested FrameLayout containers and two text
 * buttons. Only the three-argument inflate exists: it inflates the tree unattached, optionally
 * adds it to parent, and then bind resolves the four children in a fixed order, throwing on the
 * first one missing. All five views are held as final fields for the binding's lifetime.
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

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.sud_game_surface. */
public final class SudGameSurfaceBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final FrameLayout gameLayout;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final TextView secondButton;

  private SudGameSurfaceBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout gameContainer,
      @NonNull FrameLayout gameLayout, @NonNull TextView firstButton, @NonNull TextView secondButton) {
    this.rootView = rootView;
    this.gameContainer = gameContainer;
    this.gameLayout = gameLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SudGameSurfaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that parent only supplies layout params, and addView runs only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sud_game_surface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SudGameSurfaceBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early at the first missing child, with id naming it; the order is container,
    // layout, first button, second button.
    missingId: {
      id = R.id.game_container;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself.
      FrameLayout gameContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameContainer == null) {
        break missingId;
      }
      id = R.id.game_layout;
      FrameLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }
      id = R.id.first_button;
      TextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.second_button;
      TextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the inflated or passed root is not a FrameLayout.
      return new SudGameSurfaceBinding((FrameLayout) rootView, gameContainer, gameLayout, firstButton, secondButton);
    }
    // The thrown message carries the full resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
