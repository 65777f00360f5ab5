/*
 * Binds a LinearLayout root to a title text, a bubble text and a RecyclerView. inflate creates the
 * tree and passes its root to bind. bind finds the children in that order and stops with a
 * NullPointerException at the first ID it cannot resolve. The RecyclerView is handed over as
 * found, and this binding sets no adapter or layout manager on it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_bomb_start_count_down.
 */
public final class NumberBombStartCountDownBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvBubble;

  @NonNull
  public final RecyclerView rvPlayers;

  private NumberBombStartCountDownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvBubble, @NonNull RecyclerView rvPlayers) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvBubble = tvBubble;
    this.rvPlayers = rvPlayers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombStartCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent and no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombStartCountDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only. The view joins the parent through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.number_bomb_start_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombStartCountDownBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, which is the missing one whenever a break leaves the block.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_bubble;
      TextView tvBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvBubble == null) {
        break missingId;
      }

      id = R.id.rv_players;
      RecyclerView rvPlayers = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayers == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout, even though every child
      // was found.
      return new NumberBombStartCountDownBinding((LinearLayout) rootView, tvTitle, tvBubble, rvPlayers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
