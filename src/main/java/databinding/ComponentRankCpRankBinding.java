/*
 * Binds a layout rooted in a LinearLayout with a title, a see-more text, a plain View and a
 * RecyclerView. Both inflate overloads end in bind, which finds the four child ids in order. If
 * one is not found, bind throws a NullPointerException with its name; otherwise it stores all four
 * in final fields.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.component_rank_cp_rank.
 */
public final class ComponentRankCpRankBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView seeMore;

  /**
   * Declared only as View, so bind accepts any class for hidden_view, and its visibility is not
   * set here.
   */
  @NonNull
  public final View hiddenView;

  @NonNull
  public final RecyclerView rvRankList;

  private ComponentRankCpRankBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView seeMore, @NonNull View hiddenView, @NonNull RecyclerView rvRankList) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.seeMore = seeMore;
    this.hiddenView = hiddenView;
    this.rvRankList = rvRankList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRankCpRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRankCpRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the layout's own top view, which bind later casts to LinearLayout.
    View root = inflater.inflate(R.layout.component_rank_cp_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRankCpRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.see_more;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      // On the failure path, with tv_title and see_more present but hidden_view absent, id is
      // R.id.hidden_view at the break and rv_rank_list is never searched.
      id = R.id.hidden_view;
      View hiddenView = ViewBindings.findChildViewById(rootView, id);
      if (hiddenView == null) {
        break missingId;
      }

      id = R.id.rv_rank_list;
      RecyclerView rvRankList = ViewBindings.findChildViewById(rootView, id);
      if (rvRankList == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all four lookups, so an absent child is reported before
      // a wrong root class.
      return new ComponentRankCpRankBinding((LinearLayout) rootView, tvTitle, seeMore, hiddenView, rvRankList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
