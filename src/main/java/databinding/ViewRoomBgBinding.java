/*
 * Binds the room background merge layout, whose static image and PAG view become children of a
 * parent the caller supplies. inflate adds them straight into that parent and then binds the
 * parent itself, so getRoot returns the parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.view_room_bg, a merge layout inflated into its parent.
 */
public final class ViewRoomBgBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView roomStaticBg;

  @NonNull
  public final PAGView roomDynamicBg;

  private ViewRoomBgBinding(@NonNull View rootView, @NonNull ImageView roomStaticBg, @NonNull PAGView roomDynamicBg) {
    this.rootView = rootView;
    this.roomStaticBg = roomStaticBg;
    this.roomDynamicBg = roomDynamicBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoomBgBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it needs a parent to receive its children; this
    // check fails early with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the children, so each call adds one
    // more set of them to parent.
    inflater.inflate(R.layout.view_room_bg, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRoomBgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.room_static_bg;
      ImageView roomStaticBg = ViewBindings.findChildViewById(rootView, id);
      if (roomStaticBg == null) {
        break missingId;
      }

      id = R.id.room_dynamic_bg;
      PAGView roomDynamicBg = ViewBindings.findChildViewById(rootView, id);
      if (roomDynamicBg == null) {
        break missingId;
      }

      // There is no cast here, because the root is whatever view was passed in: the parent from
      // inflate, or any view given to bind.
      return new ViewRoomBgBinding(rootView, roomStaticBg, roomDynamicBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
