/*
 * Binds the leo stone layout by inflating it into a caller-supplied parent and then finding six
 * child views under that parent: an animation view, a loading image, a count text and three
 * buttons. Field names differ from their ids (animView is found by leo_stone_anim, confirmButton
 * by leo_stone_confirm, and so on). bind throws NullPointerException for the first id it cannot
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.widget.pag.PagAnimView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.leo_stone_view, a merge layout inflated into its parent.
 */
public final class LeoStoneBinding implements ViewBinding {

  /**
   * The parent given to inflate or bind; inflating adds this layout's views to it rather than
   * creating a separate root.
   */
  @NonNull
  private final View rootView;

  /**
   * The view found under leo_stone_anim must be a PagAnimView, or bind throws ClassCastException.
   */
  @NonNull
  public final PagAnimView animView;

  @NonNull
  public final ImageView leoStoneLoading;

  @NonNull
  public final TextView leoStoneCount;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ImageView descButton;

  @NonNull
  public final ImageView closeButton;

  private LeoStoneBinding(@NonNull View rootView, @NonNull PagAnimView animView, @NonNull ImageView leoStoneLoading, @NonNull TextView leoStoneCount, @NonNull TextView confirmButton, @NonNull ImageView descButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.animView = animView;
    this.leoStoneLoading = leoStoneLoading;
    this.leoStoneCount = leoStoneCount;
    this.confirmButton = confirmButton;
    this.descButton = descButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached form: parent must be non-null, because the two-argument inflate attaches
   * to it and bind searches it.
   */
  @NonNull
  public static LeoStoneBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.leo_stone_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LeoStoneBinding bind(@NonNull View rootView) {
    // Tracks the id under check so the error can name it; the lookups run in the same order as the
    // fields are declared.
    int id;
    missingId: {
      id = R.id.leo_stone_anim;
      PagAnimView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }
      id = R.id.leo_stone_loading;
      ImageView leoStoneLoading = ViewBindings.findChildViewById(rootView, id);
      if (leoStoneLoading == null) {
        break missingId;
      }
      id = R.id.leo_stone_count;
      TextView leoStoneCount = ViewBindings.findChildViewById(rootView, id);
      if (leoStoneCount == null) {
        break missingId;
      }
      id = R.id.leo_stone_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.leo_stone_desc;
      ImageView descButton = ViewBindings.findChildViewById(rootView, id);
      if (descButton == null) {
        break missingId;
      }
      id = R.id.leo_stone_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      // rootView is stored uncast as View, so bind accepts any view, though a non-ViewGroup fails
      // on the first lookup because nothing can be found below it.
      return new LeoStoneBinding(rootView, animView, leoStoneLoading, leoStoneCount, confirmButton, descButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
