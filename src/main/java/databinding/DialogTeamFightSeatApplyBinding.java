/*
 * Binds the seat application dialog's content container and its list. Only the three-argument
 * inflate exists, so callers always state the parent and whether to attach. bind then looks up
 * both views and throws a NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.dialog_team_fight_seat_apply, the team fight captain's seat applications.
 */
public final class DialogTeamFightSeatApplyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView rvApplyList;

  private DialogTeamFightSeatApplyBinding(@NonNull LinearLayout rootView, @NonNull ContentContainer contentContainer,
      @NonNull RecyclerView rvApplyList) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rvApplyList = rvApplyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeamFightSeatApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView does when asked, and a null parent with attachToParent
    // true throws there.
    View root = inflater.inflate(R.layout.dialog_team_fight_seat_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeamFightSeatApplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are team_fight_apply_container and team_fight_apply_list rather than names
      // matching the fields. The container is looked up first, so a layout lacking both views
      // reports the container.
      id = R.id.team_fight_apply_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_list;
      RecyclerView rvApplyList = ViewBindings.findChildViewById(rootView, id);
      if (rvApplyList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new DialogTeamFightSeatApplyBinding((LinearLayout) rootView, contentContainer, rvApplyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
