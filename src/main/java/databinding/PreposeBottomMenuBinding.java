/*
 * Binds a LinearLayout-rooted layout with a RecyclerView and a finish TextView. It is used either
 * through inflate or, via bind, as the bottom menu included by PreposeAlbumBinding. bind checks
 * both children in order and throws for the first one that is absent.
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
 * Holds the views of R.layout.prepose_bottom_menu.
 */
public final class PreposeBottomMenuBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final TextView bottomMenuFinish;

  private PreposeBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItem, @NonNull TextView bottomMenuFinish) {
    this.rootView = rootView;
    this.rvItem = rvItem;
    this.bottomMenuFinish = bottomMenuFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreposeBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreposeBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added separately, so bind receives the layout root
    // rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.prepose_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreposeBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    // If rv_item is missing, id still holds rv_item at the break and bottom_menu_finish is never
    // looked up; if only bottom_menu_finish is missing, the message names it instead.
    missingId: {
      id = R.id.rv_item;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.bottom_menu_finish;
      TextView bottomMenuFinish = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuFinish == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout, so the view PreposeAlbumBinding finds for
      // bottom_menu_create must also be one.
      return new PreposeBottomMenuBinding((LinearLayout) rootView, rvItem, bottomMenuFinish);
    }
    // getResourceName gives the package:type/entry name of whichever id the break left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
