/*
 * Builds a binding for a LinearLayout-rooted layout. The layout holds an inner LinearLayout and
 * two ImageView and PagAnimView pairs, one pair for the start and one for the end. inflate creates
 * the tree and passes its root to bind. bind resolves the five ids in order and throws on the
 * first absent one, so callers get either a complete binding or an exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.widget.pag.PagAnimView;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.identity_entry: the gift panel's identity entries: two icons, each with its PAG animation. */
public final class IdentityEntryBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutIdentityEntry;

  @NonNull
  public final ImageView ivIdentityStart;

  @NonNull
  public final PagAnimView pagIdentityStart;

  @NonNull
  public final ImageView ivIdentityEnd;

  @NonNull
  public final PagAnimView pagIdentityEnd;

  /**
   * Reached only from bind, with all five views already checked for null.
   */
  private IdentityEntryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutIdentityEntry, @NonNull ImageView ivIdentityStart, @NonNull PagAnimView pagIdentityStart, @NonNull ImageView ivIdentityEnd, @NonNull PagAnimView pagIdentityEnd) {
    this.rootView = rootView;
    this.layoutIdentityEntry = layoutIdentityEntry;
    this.ivIdentityStart = ivIdentityStart;
    this.pagIdentityStart = pagIdentityStart;
    this.ivIdentityEnd = ivIdentityEnd;
    this.pagIdentityEnd = pagIdentityEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root, which bind requires. parent, when given, only
    // supplies LayoutParams here.
    View root = inflater.inflate(R.layout.identity_entry, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityEntryBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on a break it holds the id that failed.
    int id;
    missingId: {
      id = R.id.layout_identity_entry;
      // The search covers only the subtrees below rootView. So the root, although it is also a
      // LinearLayout, can never match layout_identity_entry.
      LinearLayout layoutIdentityEntry = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdentityEntry == null) {
        break missingId;
      }

      id = R.id.iv_identity_start;
      ImageView ivIdentityStart = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentityStart == null) {
        break missingId;
      }

      id = R.id.pag_identity_start;
      // A view under pag_identity_start that is not a PagAnimView fails here with
      // ClassCastException rather than the missing-view error.
      PagAnimView pagIdentityStart = ViewBindings.findChildViewById(rootView, id);
      if (pagIdentityStart == null) {
        break missingId;
      }

      id = R.id.iv_identity_end;
      ImageView ivIdentityEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentityEnd == null) {
        break missingId;
      }

      id = R.id.pag_identity_end;
      PagAnimView pagIdentityEnd = ViewBindings.findChildViewById(rootView, id);
      if (pagIdentityEnd == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; any other root type throws ClassCastException at
      // this cast.
      return new IdentityEntryBinding((LinearLayout) rootView, layoutIdentityEntry, ivIdentityStart, pagIdentityStart, ivIdentityEnd, pagIdentityEnd);
    }
    // Example: if only pag_identity_end is absent, the four earlier lookups pass and id is
    // R.id.pag_identity_end. The message then ends in ":id/pag_identity_end".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
