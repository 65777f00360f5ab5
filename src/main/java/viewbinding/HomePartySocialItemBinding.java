/*
 * Binds R.layout.home_party_social_item to a LinearLayout root and eight child views: a cover
 * image, two status views, text fields and a tag view. Creation always goes through bind, whether
 * a caller inflates a new tree or hands in an existing one. bind looks up the eight IDs in
 * declaration order and stops at the first that is absent, throwing an exception that carries its
 * resource name. A finished binding only exposes the found views and changes nothing in them.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.party.view.LiveStatusPulseView;
import com.melodi.android.melodi.R;
import taillight.TailLightTagView;

/** Holds the views of R.layout.home_party_social_item: a room the user was in (PartySocialUserComponent, the history tab). */
public final class HomePartySocialItemBinding implements ViewBinding {

  /**
   * Exposed through getRoot typed as LinearLayout, so the layout root must be a LinearLayout for
   * bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final View vLiveStatusBg;

  /**
   * Typed as LiveStatusPulseView, so the view found under v_live_status must be that class or bind
   * throws ClassCastException on assignment.
   */
  @NonNull
  public final LiveStatusPulseView vLiveStatus;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvRoomId;

  /**
   * The view under tag_view must likewise be a TailLightTagView for the assignment in bind to
   * pass.
   */
  @NonNull
  public final TailLightTagView tagView;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvOnline;

  /**
   * Called only from bind, which supplies every argument non-null.
   */
  private HomePartySocialItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull View vLiveStatusBg, @NonNull LiveStatusPulseView vLiveStatus, @NonNull TextView tvRoomName, @NonNull TextView tvRoomId, @NonNull TailLightTagView tagView, @NonNull TextView tvDescribe, @NonNull TextView tvOnline) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.vLiveStatusBg = vLiveStatusBg;
    this.vLiveStatus = vLiveStatus;
    this.tvRoomName = tvRoomName;
    this.tvRoomId = tvRoomId;
    this.tagView = tagView;
    this.tvDescribe = tvDescribe;
    this.tvOnline = tvOnline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePartySocialItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePartySocialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item's own root for bind. The manual addView
    // that follows runs only for attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.home_party_social_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePartySocialItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and a null result breaks out at once. If iv_cover and
    // v_live_status_bg exist but v_live_status does not, the remaining five lookups are skipped
    // and the error names v_live_status.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.v_live_status_bg;
      View vLiveStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (vLiveStatusBg == null) {
        break missingId;
      }

      id = R.id.v_live_status;
      LiveStatusPulseView vLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (vLiveStatus == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_room_id;
      TextView tvRoomId = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomId == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TailLightTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      // The root cast happens last, after all eight views are found, and fails with
      // ClassCastException for a non-LinearLayout root.
      return new HomePartySocialItemBinding((LinearLayout) rootView, ivCover, vLiveStatusBg, vLiveStatus, tvRoomName, tvRoomId, tagView, tvDescribe, tvOnline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
