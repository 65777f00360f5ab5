/*
 * Binds the fragment_user_tags layout, whose root is a ConstraintLayout. The container field is
 * that root itself rather than a looked-up child, so container and getRoot return the same object.
 * bind resolves six more views by id in a fixed order. If any of them is missing it throws a
 * NullPointerException naming that id; otherwise it builds the binding. Both inflate overloads
 * produce a detached root and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

public final class FragmentUserTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivTagsBg;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvMyTags;

  @NonNull
  public final View vBottom;

  private FragmentUserTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivTagsBg,
      @NonNull RecyclerView tagsRecycler, @NonNull ImageView tvClose, @NonNull TextView tvEdit,
      @NonNull TextView tvMyTags, @NonNull View vBottom) {
    this.rootView = rootView;
    this.container = container;
    this.ivTagsBg = ivTagsBg;
    this.tagsRecycler = tagsRecycler;
    this.tvClose = tvClose;
    this.tvEdit = tvEdit;
    this.tvMyTags = tvMyTags;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root, which bind casts. A non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserTagsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // container comes from casting the root instead of an id lookup, so it can never be reported
      // as missing. Because this cast runs before any lookup, a non-ConstraintLayout root fails
      // with ClassCastException before any missing-view check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // If both iv_tags_bg and tags_recycler are missing, only iv_tags_bg is named, since the
      // block exits at the first null.
      id = R.id.iv_tags_bg;
      ImageView ivTagsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTagsBg == null) {
        break missingId;
      }

      id = R.id.tags_recycler;
      RecyclerView tagsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecycler == null) {
        break missingId;
      }

      id = R.id.tv_close;
      // tv_close is resolved as an ImageView; if the layout's view is of another class, the
      // assignment throws ClassCastException.
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_my_tags;
      TextView tvMyTags = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTags == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, as rootView and as container, so both refer
      // to one object.
      return new FragmentUserTagsBinding((ConstraintLayout) rootView, container, ivTagsBg,
          tagsRecycler, tvClose, tvEdit, tvMyTags, vBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
