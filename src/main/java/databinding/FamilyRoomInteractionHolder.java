/*
 * Binds the ranking layout's root, two text views and a pager to fields, so callers reach them
 * without repeated id lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up each child by id in a fixed order and fails on the first one that is absent.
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
import androidx.viewpager2.widget.ViewPager2;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.dialog_leo_rank: the leo game's ranking sheet with its two tabs (MultiVoiceLeoRankDialogFragment). */
public final class FamilyRoomInteractionHolder implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView leoRankWinRank;
  @NonNull
  public final TextView leoRankWinStreakRank;
  @NonNull
  public final ViewPager2 viewPager;
  /**
   * Private, so every instance comes out of bind only after all three children have been found.
   */
  private FamilyRoomInteractionHolder(@NonNull LinearLayout rootView, @NonNull TextView leoRankWinRank, @NonNull TextView leoRankWinStreakRank, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.leoRankWinRank = leoRankWinRank;
    this.leoRankWinStreakRank = leoRankWinStreakRank;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRoomInteractionHolder inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRoomInteractionHolder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become LayoutParams of the
    // parent's type. Attaching waits for the next step so that the root view, not the parent,
    // comes back.
    View root = inflater.inflate(R.layout.dialog_leo_rank, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRoomInteractionHolder bind(@NonNull View rootView) {
    int id;
    // id always holds the id being checked, so a break leaves the first missing one in it for the
    // message below.
    missingId: {
      id = R.id.leo_rank_tab_win;
      TextView leoRankWinRank = ViewBindings.findChildViewById(rootView, id);
      if (leoRankWinRank == null) {
        break missingId;
      }

      id = R.id.leo_rank_tab_win_streak;
      TextView leoRankWinStreakRank = ViewBindings.findChildViewById(rootView, id);
      if (leoRankWinStreakRank == null) {
        break missingId;
      }

      id = R.id.leo_rank_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FamilyRoomInteractionHolder((LinearLayout) rootView, leoRankWinRank, leoRankWinStreakRank, viewPager);
    }
    // getResourceName gives the full "package:type/entry" form, for example a name ending in
    // "id/leo_rank_pager" when only the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
