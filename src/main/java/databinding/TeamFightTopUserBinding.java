/*
 * Collects the six top-user slots of a team fight header, three for the red side and three for the
 * blue, from R.layout.team_fight_top_user. inflate always inflates without attaching, optionally
 * adds the root to the parent, then delegates to bind. bind looks up red 1 to 3 and then blue 1 to
 * 3, and builds the binding only when all six exist. The constructor is private, so every instance
 * passes through these lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.feature.teamfight.view.TeamFightTopUserView;

/**
 * Holds the views of R.layout.team_fight_top_user.
 */
public final class TeamFightTopUserBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TeamFightTopUserView redUser1;

  @NonNull
  public final TeamFightTopUserView redUser2;

  @NonNull
  public final TeamFightTopUserView redUser3;

  @NonNull
  public final TeamFightTopUserView blueUser1;

  @NonNull
  public final TeamFightTopUserView blueUser2;

  @NonNull
  public final TeamFightTopUserView blueUser3;

  private TeamFightTopUserBinding(@NonNull ConstraintLayout rootView, @NonNull TeamFightTopUserView redUser1, @NonNull TeamFightTopUserView redUser2, @NonNull TeamFightTopUserView redUser3, @NonNull TeamFightTopUserView blueUser1, @NonNull TeamFightTopUserView blueUser2, @NonNull TeamFightTopUserView blueUser3) {
    this.rootView = rootView;
    this.redUser1 = redUser1;
    this.redUser2 = redUser2;
    this.redUser3 = redUser3;
    this.blueUser1 = blueUser1;
    this.blueUser2 = blueUser2;
    this.blueUser3 = blueUser3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightTopUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below. A true attachToParent with a null parent ends in a
    // NullPointerException at addView, so pass a parent whenever attaching.
    View root = inflater.inflate(R.layout.team_fight_top_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightTopUserBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the same order as the constructor arguments, and that order decides which
    // ID is reported when several are absent. For example, with red_user2 and blue_user1 both
    // gone, the break fires at red_user2, so red_user2 is the one named.
    missingId: {
      id = R.id.red_user1;
      TeamFightTopUserView redUser1 = ViewBindings.findChildViewById(rootView, id);
      if (redUser1 == null) {
        break missingId;
      }

      id = R.id.red_user2;
      TeamFightTopUserView redUser2 = ViewBindings.findChildViewById(rootView, id);
      if (redUser2 == null) {
        break missingId;
      }

      id = R.id.red_user3;
      TeamFightTopUserView redUser3 = ViewBindings.findChildViewById(rootView, id);
      if (redUser3 == null) {
        break missingId;
      }

      id = R.id.blue_user1;
      TeamFightTopUserView blueUser1 = ViewBindings.findChildViewById(rootView, id);
      if (blueUser1 == null) {
        break missingId;
      }

      id = R.id.blue_user2;
      TeamFightTopUserView blueUser2 = ViewBindings.findChildViewById(rootView, id);
      if (blueUser2 == null) {
        break missingId;
      }

      id = R.id.blue_user3;
      TeamFightTopUserView blueUser3 = ViewBindings.findChildViewById(rootView, id);
      if (blueUser3 == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; a root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new TeamFightTopUserBinding((ConstraintLayout) rootView, redUser1, redUser2, redUser3, blueUser1, blueUser2, blueUser3);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
