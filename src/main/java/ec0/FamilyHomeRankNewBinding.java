/*
 * Inflates or binds the ranking layout, whose root is a NestedScrollView, and keeps references to
 * the root and its nine required children. Both inflate overloads end in bind. bind looks the
 * children up one by one and builds the binding only when every one is found; otherwise it throws
 * with the name of the first missing ID.
 */
package ec0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.familylib.element.FamilyRankUserElement;
import com.lorrenia.quasato.familylib.home.view.FamilyHomeIntimacyCardView;

/**
 * Holds the views of R.layout.family_home_rank_new. The family home's ranking tab (FamilyHomeRankNewFragment): the top gifter, star and contributor, the intimacy card, or the empty view.
 */
public final class FamilyHomeRankNewBinding implements ViewBinding {

  @NonNull
  private final NestedScrollView rootView;

  /**
   * The same object as rootView: bind takes it from the root by cast, not by ID lookup.
   */
  @NonNull
  public final NestedScrollView rankNsContainer;

  @NonNull
  public final LinearLayout rankList;

  @NonNull
  public final TextView ranksEmpty;

  @NonNull
  public final LinearLayout rankContentContainer;

  @NonNull
  public final FrameLayout rankHeader;

  @NonNull
  public final LinearLayout rankView;

  @NonNull
  public final FamilyRankUserElement familyEleGifter;

  @NonNull
  public final FamilyRankUserElement familyEleStarer;

  @NonNull
  public final FamilyRankUserElement familyEleCoster;

  @NonNull
  public final FamilyHomeIntimacyCardView intimacyView;

  private FamilyHomeRankNewBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView rankNsContainer, @NonNull LinearLayout rankList, @NonNull TextView ranksEmpty, @NonNull LinearLayout rankContentContainer, @NonNull FrameLayout rankHeader, @NonNull LinearLayout rankView, @NonNull FamilyRankUserElement familyEleGifter, @NonNull FamilyRankUserElement familyEleStarer, @NonNull FamilyRankUserElement familyEleCoster, @NonNull FamilyHomeIntimacyCardView intimacyView) {
    this.rootView = rootView;
    this.rankNsContainer = rankNsContainer;
    this.rankList = rankList;
    this.ranksEmpty = ranksEmpty;
    this.rankContentContainer = rankContentContainer;
    this.rankHeader = rankHeader;
    this.rankView = rankView;
    this.familyEleGifter = familyEleGifter;
    this.familyEleStarer = familyEleStarer;
    this.familyEleCoster = familyEleCoster;
    this.intimacyView = intimacyView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeRankNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to build layout params
    // from, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeRankNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so the layout root comes back rather than
    // the parent, and the parent's layout params are applied; attaching is done by hand below.
    View root = inflater.inflate(R.layout.family_home_rank_new, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeRankNewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was missing.
    int id;
    // The labelled block lets every failed lookup jump to the single throw after it; only a full
    // set of views reaches the return.
    missingId: {
      // Throws ClassCastException if the root is not a NestedScrollView.
      NestedScrollView rankNsContainer = (NestedScrollView) rootView;

      id = R.id.rank_list;
      // Lookups run in this order, so when several views are missing the error names the first one
      // here, e.g. rank_list before ranks_empty.
      LinearLayout rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      id = R.id.ranks_empty;
      TextView ranksEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ranksEmpty == null) {
        break missingId;
      }

      id = R.id.rank_content_container;
      LinearLayout rankContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rankContentContainer == null) {
        break missingId;
      }

      id = R.id.rank_header;
      FrameLayout rankHeader = ViewBindings.findChildViewById(rootView, id);
      if (rankHeader == null) {
        break missingId;
      }

      id = R.id.rank_view;
      LinearLayout rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.family_ele_gifter;
      FamilyRankUserElement familyEleGifter = ViewBindings.findChildViewById(rootView, id);
      if (familyEleGifter == null) {
        break missingId;
      }

      id = R.id.family_ele_starer;
      FamilyRankUserElement familyEleStarer = ViewBindings.findChildViewById(rootView, id);
      if (familyEleStarer == null) {
        break missingId;
      }

      id = R.id.family_ele_coster;
      FamilyRankUserElement familyEleCoster = ViewBindings.findChildViewById(rootView, id);
      if (familyEleCoster == null) {
        break missingId;
      }

      id = R.id.intimacy_view;
      FamilyHomeIntimacyCardView intimacyView = ViewBindings.findChildViewById(rootView, id);
      if (intimacyView == null) {
        break missingId;
      }

      return new FamilyHomeRankNewBinding((NestedScrollView) rootView, rankNsContainer, rankList, ranksEmpty, rankContentContainer, rankHeader, rankView, familyEleGifter, familyEleStarer, familyEleCoster, intimacyView);
    }
    // getResourceName gives the package:type/entry form, and that form goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
