/*
 * Binds one library list item under a ConstraintLayout root: a background image, a name, a
 * description and a people count. Both inflate forms end in bind, which checks every child and
 * builds the instance only when all four exist. Unlike the other grab mic bindings, these fields
 * are therefore never null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.grab_mic_library_item.
 */
public final class GrabMicLibraryItemBinding implements ViewBinding {

  /**
   * Cast from the view given to bind, so the item layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPeopleCount;

  private GrabMicLibraryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg, @NonNull TextView tvName, @NonNull TextView tvDesc, @NonNull TextView tvPeopleCount) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.tvPeopleCount = tvPeopleCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabMicLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the item's root layout_ attributes are then not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrabMicLibraryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.grab_mic_library_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrabMicLibraryItemBinding bind(@NonNull View rootView) {
    int id;
    // If tv_name is missing, the jump leaves id at tv_name and the thrown message names it, while
    // tv_desc and tv_people_count are not searched.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_people_count;
      TextView tvPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleCount == null) {
        break missingId;
      }

      return new GrabMicLibraryItemBinding((ConstraintLayout) rootView, ivBg, tvName, tvDesc, tvPeopleCount);
    }
    // Resolves the int id to its resource name so the error text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
