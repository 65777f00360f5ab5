/*
 * Exposes a close icon and a RecyclerView from an inflated background-list layout. Callers obtain
 * an instance from inflate, which creates the views and passes the root to bind, or from bind with
 * an existing tree. bind looks up the close icon first and the list second, and throws naming the
 * first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.dialog_family_newcomer_bg_list. The newcomer card's background list (FamilyNewcomerBgListDialogFragment).
 */
public final class DialogFamilyNewcomerBgListBinding implements ViewBinding {

  /**
   * Returned unchanged by getRoot; it is the same view object bind received, seen as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgListClose;

  @NonNull
  public final RecyclerView bgListRecycler;

  private DialogFamilyNewcomerBgListBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgListClose, @NonNull RecyclerView bgListRecycler) {
    this.rootView = rootView;
    this.bgListClose = bgListClose;
    this.bgListRecycler = bgListRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyNewcomerBgListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyNewcomerBgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root even when it is added to parent right
    // after.
    View root = inflater.inflate(R.layout.dialog_family_newcomer_bg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyNewcomerBgListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order sets which id is reported: with both views missing, only bg_list_close
      // appears in the exception.
      id = R.id.bg_list_close;
      ImageView bgListClose = ViewBindings.findChildViewById(rootView, id);
      if (bgListClose == null) {
        break missingId;
      }

      id = R.id.bg_list_recycler;
      RecyclerView bgListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bgListRecycler == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new DialogFamilyNewcomerBgListBinding((LinearLayout) rootView, bgListClose, bgListRecycler);
    }
    // Runs only after a break, when id holds the id whose search returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
