/*
 * Binds R.layout.item_pk_legendary_rank, a LinearLayout root with two ImageViews and three
 * TextViews. Both inflate overloads end in bind. bind looks the five children up by id in order
 * and either returns the holder or throws a NullPointerException naming the absent one.
 */
package vs;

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
 * Holds the views of R.layout.item_pk_legendary_rank.
 */
public final class ItemPkLegendaryRankBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRankTag;

  @NonNull
  public final TextView tvRankTag;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvStar;

  private ItemPkLegendaryRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRankTag, @NonNull TextView tvRankTag, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvStar) {
    this.rootView = rootView;
    this.ivRankTag = ivRankTag;
    this.tvRankTag = tvRankTag;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvStar = tvStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPkLegendaryRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkLegendaryRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the new root; addView attaches it when asked, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pk_legendary_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkLegendaryRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break keeps the id that failed, whether it is be, RA,
      // cc, RC or mC.
      id = R.id.be;
      ImageView ivRankTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRankTag == null) {
        break missingId;
      }

      id = R.id.RA;
      TextView tvRankTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRankTag == null) {
        break missingId;
      }

      // ivCover comes from R.id.cc; because it is third, its absence is reported only if both
      // rank-tag views were found.
      id = R.id.cc;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.RC;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.mC;
      TextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast requires rootView to be a LinearLayout.
      return new ItemPkLegendaryRankBinding((LinearLayout) rootView, ivRankTag, tvRankTag, ivCover, tvTitle, tvStar);
    }
    // For example, a root lacking R.id.mC arrives here with id equal to R.id.mC, and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
