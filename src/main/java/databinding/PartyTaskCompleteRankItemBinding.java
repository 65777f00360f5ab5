/*
 * Wraps an inflated rank row and exposes its four child views as final fields, so callers reach
 * them without repeated lookups. Callers either inflate the layout through inflate, which then
 * calls bind, or pass an existing row view to bind. Both paths end in the private constructor, so
 * an instance exists only once all four views have been found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.core.view.CircleImageView;

/**
 * Holds the views of R.layout.party_task_complete_rank_item, a row of a party task's completion rank.
 */
public final class PartyTaskCompleteRankItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rank;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView follow;

  private PartyTaskCompleteRankItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rank,
      @NonNull CircleImageView avatar, @NonNull TextView name, @NonNull TextView follow) {
    this.rootView = rootView;
    this.rank = rank;
    this.avatar = avatar;
    this.name = name;
    this.follow = follow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyTaskCompleteRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets the inflater use parent for layout params without attaching the row.
    // Attaching is then done explicitly below, and when attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.party_task_complete_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyTaskCompleteRankItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first view that was not found. For example, a row lacking task_rank_avatar stops
    // there and never searches for name or follow.
    missingId: {
      id = R.id.task_rank_no;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.task_rank_avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.task_rank_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.task_rank_follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new PartyTaskCompleteRankItemBinding((LinearLayout) rootView, rank, avatar, name, follow);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // id as it is named in resources rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
