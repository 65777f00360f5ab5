/*
 * Wraps the PK season number layout, a LinearLayout root with three season images. Both inflate
 * overloads end in bind, which resolves the three images in order and throws a
 * NullPointerException naming the first missing id. Otherwise the private constructor stores the
 * images, so its fields are never null.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_room_pk_season_num.
 */
public final class KtvRoomPkSeasonNumBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSeason1;

  @NonNull
  public final ImageView ivSeason2;

  @NonNull
  public final ImageView ivSeason3;

  private KtvRoomPkSeasonNumBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSeason1, @NonNull ImageView ivSeason2, @NonNull ImageView ivSeason3) {
    this.rootView = rootView;
    this.ivSeason1 = ivSeason1;
    this.ivSeason2 = ivSeason2;
    this.ivSeason3 = ivSeason3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomPkSeasonNumBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvRoomPkSeasonNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ktv_room_pk_season_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvRoomPkSeasonNumBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so the code after the block can turn the failing id into
    // its resource name. With iv_season1 present and iv_season2 absent, the message names
    // iv_season2.
    missingId: {
      id = R.id.iv_season1;
      ImageView ivSeason1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSeason1 == null) {
        break missingId;
      }

      id = R.id.iv_season2;
      ImageView ivSeason2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSeason2 == null) {
        break missingId;
      }

      id = R.id.iv_season3;
      ImageView ivSeason3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSeason3 == null) {
        break missingId;
      }

      return new KtvRoomPkSeasonNumBinding((LinearLayout) rootView, ivSeason1, ivSeason2, ivSeason3);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to rootView's
    // resources, and that replaces the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
