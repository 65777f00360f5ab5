/*
 * Wraps an inflated room-guide card whose FrameLayout root holds a background image and text views
 * for the room type, a description and a go label. inflate builds the view tree and passes it to
 * bind, and bind can also be called on a view that is already inflated. bind looks up the four
 * children in order and throws naming the first one not found.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_room_guide.
 */
public final class ItemRoomGuideBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvRoomType;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGo;

  private ItemRoomGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull TextView tvRoomType, @NonNull TextView tvDesc, @NonNull TextView tvGo) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvRoomType = tvRoomType;
    this.tvDesc = tvDesc;
    this.tvGo = tvGo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters. addView below attaches
    // only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_room_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomGuideBinding bind(@NonNull View rootView) {
    int id;
    // After a failed lookup id keeps that view's id. A card lacking tv_go passes the first three
    // lookups and reports tv_go.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_room_type;
      TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomType == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_go;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new ItemRoomGuideBinding((FrameLayout) rootView, ivBg, tvRoomType, tvDesc, tvGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
