/*
 * Binds the rank layout, which inflate adds into a caller-supplied parent before binding against
 * that parent. bind checks seven child views in order: background, header, subtitle, the three
 * rank items and the empty view. It throws NullPointerException naming the first absent id, and
 * otherwise stores the parent, cast to ViewGroup, as the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.LeoRankItemView;

/**
 * Holds the views of R.layout.leo_rank (a merge layout: its views go into the given parent).
 */
public final class LeoRankBinding implements ViewBinding {

  /**
   * The parent passed in, not an inflated root, so getRoot returns a view that may also hold
   * children unrelated to this layout.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final View rankBackground;

  @NonNull
  public final TextView rankHeader;

  @NonNull
  public final TextView subTitle;

  /**
   * Three separate LeoRankItemView fields for first to third place; each must exist under its own
   * id.
   */
  @NonNull
  public final LeoRankItemView firstItem;

  @NonNull
  public final LeoRankItemView secondItem;

  @NonNull
  public final LeoRankItemView thirdItem;

  @NonNull
  public final TextView emptyView;

  private LeoRankBinding(@NonNull ViewGroup rootView, @NonNull View rankBackground,
      @NonNull TextView rankHeader, @NonNull TextView subTitle, @NonNull LeoRankItemView firstItem,
      @NonNull LeoRankItemView secondItem, @NonNull LeoRankItemView thirdItem,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.rankBackground = rankBackground;
    this.rankHeader = rankHeader;
    this.subTitle = subTitle;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LeoRankBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so this check makes a null parent fail here with
    // the message "parent" before any inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent.
    inflater.inflate(R.layout.leo_rank, parent);
    return bind(parent);
  }

  @NonNull
  public static LeoRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rank_background;
      View rankBackground = ViewBindings.findChildViewById(rootView, id);
      if (rankBackground == null) {
        break missingId;
      }
      id = R.id.rank_header;
      TextView rankHeader = ViewBindings.findChildViewById(rootView, id);
      if (rankHeader == null) {
        break missingId;
      }
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }
      id = R.id.first_item;
      LeoRankItemView firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      id = R.id.second_item;
      LeoRankItemView secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      id = R.id.third_item;
      LeoRankItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // For a plain View, findChildViewById would already have returned null for rank_background
      // and the error path would have run, so this cast is reached only with a ViewGroup.
      return new LeoRankBinding((ViewGroup) rootView, rankBackground, rankHeader, subTitle,
          firstItem, secondItem, thirdItem, emptyView);
    }
    // Names the first missing id; for example, empty_view when the six views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
