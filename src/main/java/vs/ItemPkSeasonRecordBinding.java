/*
 * Binds R.layout.item_pk_season_record, a FrameLayout root holding one ImageView. inflate builds
 * the tree and calls bind, which finds that ImageView under R.id.ae. bind returns a holder, or
 * throws when the ImageView is absent.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_pk_season_record.
 */
public final class ItemPkSeasonRecordBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRank;

  private ItemPkSeasonRecordBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivRank) {
    this.rootView = rootView;
    this.ivRank = ivRank;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPkSeasonRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkSeasonRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the new root; addView attaches it only on request and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.item_pk_season_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkSeasonRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any exception here always names R.id.ae.
      id = R.id.ae;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout.
      return new ItemPkSeasonRecordBinding((FrameLayout) rootView, ivRank);
    }
    // Turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
