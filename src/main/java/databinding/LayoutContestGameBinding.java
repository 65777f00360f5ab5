/*
 * Binds layout_contest_game: a LinearLayout root holding a game icon, a RecyclerView of games and
 * a title. Unlike most bindings here, only the three-argument inflate exists. A caller wanting a
 * detached view passes a null parent and false. bind resolves the three ids in order and throws on
 * the first that is absent, so a returned binding has no null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.layout_contest_game. */
public final class LayoutContestGameBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGameIcon;

  /**
   * Only looked up here; no adapter or layout manager is set, so the caller must add both before
   * any game rows appear.
   */
  @NonNull
  public final RecyclerView rvGames;

  @NonNull
  public final TextView tvTitle;

  private LayoutContestGameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGameIcon, @NonNull RecyclerView rvGames, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGameIcon = ivGameIcon;
    this.rvGames = rvGames;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContestGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only shapes LayoutParams; attaching is done by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_contest_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContestGameBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the exception after the block names the first missing
    // view. If rv_games is missing, tv_title is never searched.
    missingId: {
      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.rv_games;
      RecyclerView rvGames = ViewBindings.findChildViewById(rootView, id);
      if (rvGames == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutContestGameBinding((LinearLayout) rootView, ivGameIcon, rvGames, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
