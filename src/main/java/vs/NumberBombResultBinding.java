/*
 * Gives typed access to the number_bomb_result layout: a round avatar image, two Space views and
 * three text views. The inflate overloads create the layout and pass its root to bind, and bind
 * can also wrap an inflated root directly. bind looks the six children up in field order, stops at
 * the first one absent, and names it in a NullPointerException, so a returned binding has no null
 * field.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.core.view.CircleImageView;

/**
 * Holds the views of R.layout.number_bomb_result.
 */
public final class NumberBombResultBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civHeader;

  /**
   * A Space only takes up layout room; exposing it lets code change its size or visibility to
   * shift the views around it.
   */
  @NonNull
  public final Space spaceOwerBottom;

  /**
   * The other Space of this layout, looked up by space_ower_top; bind finds it after
   * space_ower_bottom.
   */
  @NonNull
  public final Space spaceOwerTop;

  @NonNull
  public final TextView tvNextRound;

  @NonNull
  public final TextView txtNextDur;

  @NonNull
  public final TextView txtUserName;

  private NumberBombResultBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView civHeader, @NonNull Space spaceOwerBottom, @NonNull Space spaceOwerTop, @NonNull TextView tvNextRound, @NonNull TextView txtNextDur, @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.civHeader = civHeader;
    this.spaceOwerBottom = spaceOwerBottom;
    this.spaceOwerTop = spaceOwerTop;
    this.tvNextRound = tvNextRound;
    this.txtNextDur = txtNextDur;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, inflate returns the new root and not parent, which is the view bind must search.
    // The root is attached by hand when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.number_bomb_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombResultBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the first missing id in it. If both Space
    // views are absent, the report names space_ower_bottom, because it is looked up before
    // space_ower_top.
    missingId: {
      id = R.id.civ_header;
      CircleImageView civHeader = ViewBindings.findChildViewById(rootView, id);
      if (civHeader == null) {
        break missingId;
      }

      id = R.id.space_ower_bottom;
      Space spaceOwerBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceOwerBottom == null) {
        break missingId;
      }

      id = R.id.space_ower_top;
      Space spaceOwerTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceOwerTop == null) {
        break missingId;
      }

      id = R.id.tv_next_round;
      TextView tvNextRound = ViewBindings.findChildViewById(rootView, id);
      if (tvNextRound == null) {
        break missingId;
      }

      id = R.id.txt_next_dur;
      TextView txtNextDur = ViewBindings.findChildViewById(rootView, id);
      if (txtNextDur == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new NumberBombResultBinding((LinearLayout) rootView, civHeader, spaceOwerBottom, spaceOwerTop, tvNextRound, txtNextDur, txtUserName);
    }
    // Gets the resource name for the missing id so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
