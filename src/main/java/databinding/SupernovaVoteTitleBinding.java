/*
 * Binds a LinearLayout holding season and stage texts. There is no inflate method, so the binding
 * is built only by calling bind on a view that already exists, as the vote card does for its title
 * section.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.supernova_vote_title: the contest's season and stage. */
public final class SupernovaVoteTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSeason;

  @NonNull
  public final TextView tvStage;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private SupernovaVoteTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSeason, @NonNull TextView tvStage) {
    this.rootView = rootView;
    this.tvSeason = tvSeason;
    this.tvStage = tvStage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupernovaVoteTitleBinding bind(@NonNull View rootView) {
    int id;
    // Looks up the season first and then the stage, breaking out with id naming the first one
    // absent.
    missingId: {
      id = R.id.tv_season;
      TextView tvSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvSeason == null) {
        break missingId;
      }

      id = R.id.tv_stage;
      TextView tvStage = ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new SupernovaVoteTitleBinding((LinearLayout) rootView, tvSeason, tvStage);
    }
    // Reports the missing child by its full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
