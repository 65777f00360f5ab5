/*
 * Binds R.layout.ktv_center_bar: a LinearLayout root with ten children spanning LinearLayouts,
 * FrameLayouts, TextViews, an ImageView and a RingProgressBar. Only the three-argument inflate
 * exists; it builds the tree and passes it to bind. bind resolves every child by an id beginning
 * ktv_center_bar_, in a fixed order. A holder is returned only when all ten are found; otherwise a
 * NullPointerException names the first absent id. A layout change that drops or renames any of
 * these ids therefore fails at bind time.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.RingProgressBar;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.ktv_center_bar. */
public final class KtvCenterBarBinding implements ViewBinding {

  /**
   * Kept as the LinearLayout type so getRoot can return it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout vOrderedContainer;
  @NonNull
  public final TextView tvQueueCount;
  @NonNull
  public final TextView tvSingingSong;
  @NonNull
  public final FrameLayout vSeatContainer;
  @NonNull
  public final FrameLayout orderSongBg;
  @NonNull
  public final LinearLayout orderSongView;
  @NonNull
  public final ImageView ivSingKingOrder;
  @NonNull
  public final FrameLayout downloadingLayout;
  @NonNull
  public final RingProgressBar downloadProgress;
  @NonNull
  public final TextView tvOrderStatus;
  private KtvCenterBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vOrderedContainer, @NonNull TextView tvQueueCount, @NonNull TextView tvSingingSong, @NonNull FrameLayout vSeatContainer, @NonNull FrameLayout orderSongBg, @NonNull LinearLayout orderSongView, @NonNull ImageView ivSingKingOrder, @NonNull FrameLayout downloadingLayout, @NonNull RingProgressBar downloadProgress, @NonNull TextView tvOrderStatus) {
    this.rootView = rootView;
    this.vOrderedContainer = vOrderedContainer;
    this.tvQueueCount = tvQueueCount;
    this.tvSingingSong = tvSingingSong;
    this.vSeatContainer = vSeatContainer;
    this.orderSongBg = orderSongBg;
    this.orderSongView = orderSongView;
    this.ivSingKingOrder = ivSingKingOrder;
    this.downloadingLayout = downloadingLayout;
    this.downloadProgress = downloadProgress;
    this.tvOrderStatus = tvOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvCenterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means inflate returns the new root while parent still supplies its layout
    // params. Attaching is done by addView and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ktv_center_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvCenterBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the first null result breaks out with id naming that
      // view.
      id = R.id.ktv_center_bar_ordered;
      LinearLayout vOrderedContainer = ViewBindings.findChildViewById(rootView, id);
      if (vOrderedContainer == null) {
        break missingId;
      }

      id = R.id.ktv_center_bar_queue_count;
      TextView tvQueueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueCount == null) {
        break missingId;
      }

      id = R.id.ktv_center_bar_singing_song;
      TextView tvSingingSong = ViewBindings.findChildViewById(rootView, id);
      if (tvSingingSong == null) {
        break missingId;
      }

      // vSeatContainer and orderSongBg are both FrameLayouts but come from separate ids, so each
      // must exist on its own.
      id = R.id.ktv_center_bar_seat_container;
      FrameLayout vSeatContainer = ViewBindings.findChildViewById(rootView, id);
      if (vSeatContainer == null) {
        break missingId;
      }

      id = R.id.ktv_center_bar_order_bg;
      FrameLayout orderSongBg = ViewBindings.findChildViewById(rootView, id);
      if (orderSongBg == null) {
        break missingId;
      }

      id = R.id.ktv_center_bar_order_song;
      LinearLayout orderSongView = ViewBindings.findChildViewById(rootView, id);
      if (orderSongView == null) {
        break missingId;
      }

      id = R.id.ktv_center_bar_sing_king;
      ImageView ivSingKingOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivSingKingOrder == null) {
        break missingId;
      }

      // downloadingLayout and downloadProgress are separate lookups; the progress ring must be a
      // RingProgressBar.
      id = R.id.ktv_center_bar_downloading;
      FrameLayout downloadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadingLayout == null) {
        break missingId;
      }

      id = R.id.ktv_center_bar_download_progress;
      RingProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // This is the last lookup: a missing ktv_center_bar_order_status is reported only when the
      // nine before it were all found.
      id = R.id.ktv_center_bar_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new KtvCenterBarBinding((LinearLayout) rootView, vOrderedContainer, tvQueueCount, tvSingingSong, vSeatContainer, orderSongBg, orderSongView, ivSingKingOrder, downloadingLayout, downloadProgress, tvOrderStatus);
    }
    // For example, if ktv_center_bar_sing_king is absent, six lookups pass, the seventh breaks,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
