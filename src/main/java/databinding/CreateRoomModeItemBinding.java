/*
 * Wraps an inflated create_room_mode_item layout whose FrameLayout root holds a TextView,
 * tvRoomModeName, and two ImageViews, ivRoomModeBg and ivSelected. inflate builds the tree,
 * optionally adds it to a parent, and passes it to bind. bind resolves the three children in
 * declaration order and throws a NullPointerException naming the first id it cannot find.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.create_room_mode_item.
 */
public final class CreateRoomModeItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRoomModeName;

  @NonNull
  public final ImageView ivRoomModeBg;

  @NonNull
  public final ImageView ivSelected;

  private CreateRoomModeItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvRoomModeName, @NonNull ImageView ivRoomModeBg, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.tvRoomModeName = tvRoomModeName;
    this.ivRoomModeBg = ivRoomModeBg;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRoomModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must add to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRoomModeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the root layout params built for that parent. The
    // returned view stays the item root rather than the parent.
    View root = inflater.inflate(R.layout.create_room_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRoomModeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_room_mode_name;
      TextView tvRoomModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomModeName == null) {
        break missingId;
      }

      id = R.id.iv_room_mode_bg;
      ImageView ivRoomModeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomModeBg == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // Each field is non-null here because every lookup above breaks out on null. The FrameLayout
      // cast requires that root type.
      return new CreateRoomModeItemBinding((FrameLayout) rootView, tvRoomModeName, ivRoomModeBg, ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
