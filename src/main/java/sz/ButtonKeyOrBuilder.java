/*
 * Wraps an inflated live_game_control_dialog tree and exposes its game-name text and three
 * LiveCommonDrawerItemView rows (clean screen, push stream, close game) as typed fields. Both
 * inflate methods delegate to bind, and bind is the only path to the private constructor. bind
 * checks the four views in order inside a labeled block. The first missing view breaks out of the
 * block to a shared throw, so a binding is either complete or never made. The root must be a
 * LinearLayout.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.room.view.LiveCommonDrawerItemView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_game_control_dialog.
 */
public final class ButtonKeyOrBuilder implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final LiveCommonDrawerItemView itemCleanScreen;

  @NonNull
  public final LiveCommonDrawerItemView itemPushStream;

  @NonNull
  public final LiveCommonDrawerItemView itemCloseGame;

  /**
   * Reached only from bind after all four lookups succeeded, so every field holds a view.
   */
  private ButtonKeyOrBuilder(@NonNull LinearLayout rootView, @NonNull TextView tvGameName, @NonNull LiveCommonDrawerItemView itemCleanScreen, @NonNull LiveCommonDrawerItemView itemPushStream, @NonNull LiveCommonDrawerItemView itemCloseGame) {
    this.rootView = rootView;
    this.tvGameName = tvGameName;
    this.itemCleanScreen = itemCleanScreen;
    this.itemPushStream = itemPushStream;
    this.itemCloseGame = itemCloseGame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonKeyOrBuilder inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonKeyOrBuilder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root's layout params come from the
    // parent while the returned view stays the inflated root that bind needs; attaching happens on
    // the next lines.
    View root = inflater.inflate(R.layout.live_game_control_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonKeyOrBuilder bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id still set to the view that was not found, skipping the
    // return and reaching the throw below; only a full set of views reaches the return.
    missingId: {
      id = R.id.live_game_control_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.live_game_control_clean_screen;
      LiveCommonDrawerItemView itemCleanScreen = ViewBindings.findChildViewById(rootView, id);
      if (itemCleanScreen == null) {
        break missingId;
      }

      id = R.id.live_game_control_push_stream;
      LiveCommonDrawerItemView itemPushStream = ViewBindings.findChildViewById(rootView, id);
      if (itemPushStream == null) {
        break missingId;
      }

      id = R.id.live_game_control_close;
      LiveCommonDrawerItemView itemCloseGame = ViewBindings.findChildViewById(rootView, id);
      if (itemCloseGame == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ButtonKeyOrBuilder((LinearLayout) rootView, tvGameName, itemCleanScreen, itemPushStream, itemCloseGame);
    }
    // Turns the missing id into its resource name so the error names the view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
