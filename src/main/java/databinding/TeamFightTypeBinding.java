/*
 * Holds the background view, type icon and score label of a team fight type row whose root is a
 * LinearLayout. inflate always creates the root unattached, adds it to the parent when asked, and
 * passes it to bind. bind fetches the three children in order and throws if any one is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.team_fight_type.
 */
public final class TeamFightTypeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view class in the layout with ID view_bg satisfies the
   * lookup.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvScore;

  private TeamFightTypeBinding(@NonNull LinearLayout rootView, @NonNull View viewBg, @NonNull ImageView ivType, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.viewBg = viewBg;
    this.ivType = ivType;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the root is added with addView below.
    View root = inflater.inflate(R.layout.team_fight_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go view_bg, iv_type, tv_score; the first null one is the ID named in the exception.
    missingId: {
      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast.
      return new TeamFightTypeBinding((LinearLayout) rootView, viewBg, ivType, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
