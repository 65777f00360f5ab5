/*
 * Binds a FrameLayout-rooted card with a background image, a title section, a PAG animation
 * between two vote item views, and an entry text. bind resolves the children in order, and for the
 * title it wraps the found view in a nested SupernovaVoteTitleBinding, so the title's own children
 * are checked before the remaining lookups continue. Any missing view ends the lookup with a
 * NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.trend.mixfeed.view.SupernovaVoteItemView;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/** Holds the views of R.layout.supernova_vote: a supernova contest card with its two recordings. */
public final class SupernovaVoteBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Held as a nested binding rather than a view, so callers reach the season and stage texts
   * through layoutTitle.
   */
  @NonNull
  public final SupernovaVoteTitleBinding layoutTitle;

  @NonNull
  public final PAGView pagVs;

  @NonNull
  public final SupernovaVoteItemView voteItemLeft;

  @NonNull
  public final SupernovaVoteItemView voteItemRight;

  @NonNull
  public final TextView activeEntry;

  private SupernovaVoteBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull SupernovaVoteTitleBinding layoutTitle, @NonNull PAGView pagVs, @NonNull SupernovaVoteItemView voteItemLeft,
      @NonNull SupernovaVoteItemView voteItemRight, @NonNull TextView activeEntry) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.layoutTitle = layoutTitle;
    this.pagVs = pagVs;
    this.voteItemLeft = voteItemLeft;
    this.voteItemRight = voteItemRight;
    this.activeEntry = activeEntry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupernovaVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupernovaVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only lends layout params; addView attaches afterwards when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.supernova_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupernovaVoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View because only its presence is checked here; its type and children
      // are checked by the nested bind.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // This call throws its own missing-view error if tv_season or tv_stage is absent, before
      // pag_vs is checked. It also throws ClassCastException if the title view is not a
      // LinearLayout.
      SupernovaVoteTitleBinding layoutTitleBinding = SupernovaVoteTitleBinding.bind(layoutTitle);

      id = R.id.pag_vs;
      PAGView pagVs = ViewBindings.findChildViewById(rootView, id);
      if (pagVs == null) {
        break missingId;
      }

      id = R.id.vote_item_left;
      // Both sides use the same custom item view type, so a view of another class under either id
      // fails the assignment with ClassCastException.
      SupernovaVoteItemView voteItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (voteItemLeft == null) {
        break missingId;
      }

      id = R.id.vote_item_right;
      SupernovaVoteItemView voteItemRight = ViewBindings.findChildViewById(rootView, id);
      if (voteItemRight == null) {
        break missingId;
      }

      id = R.id.active_entry;
      TextView activeEntry = ViewBindings.findChildViewById(rootView, id);
      if (activeEntry == null) {
        break missingId;
      }

      // The nested title binding is stored, not the raw title view.
      return new SupernovaVoteBinding((FrameLayout) rootView, ivBg, layoutTitleBinding, pagVs, voteItemLeft,
          voteItemRight, activeEntry);
    }
    // The message names the first missing child of this card by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
