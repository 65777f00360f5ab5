/*
 * Gives typed access to the playlist add layout's LinearLayout root and its six required children.
 * inflate with only an inflater passes no parent. The three-argument inflate inflates without
 * attaching, adds the root to the parent itself when asked, and calls bind. bind resolves
 * tv_title, tv_skip, state_view, recycler_view, tv_btn_add and tv_btn_ok in that order and builds
 * the binding only when all are found; otherwise it throws naming the first missing one.
 */
package vs;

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
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Holds the views of R.layout.heartbeat_my_playlist_add: the heartbeat chorus playlist page (HeartbeatMyPlaylistAddFragment) and the recommended songs' page. */
public final class HeartbeatMyPlaylistAddBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvSkip;
  /**
   * stateView is a ContentContainer from the shared view package; bind fails with
   * ClassCastException if state_view is another type.
   */
  @NonNull
  public final ContentContainer stateView;
  /**
   * No adapter or layout manager is set here; callers supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView tvBtnAdd;
  @NonNull
  public final TextView tvBtnOk;

  private HeartbeatMyPlaylistAddBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSkip, @NonNull ContentContainer stateView, @NonNull RecyclerView recyclerView, @NonNull TextView tvBtnAdd, @NonNull TextView tvBtnOk) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSkip = tvSkip;
    this.stateView = stateView;
    this.recyclerView = recyclerView;
    this.tvBtnAdd = tvBtnAdd;
    this.tvBtnOk = tvBtnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatMyPlaylistAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatMyPlaylistAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.heartbeat_my_playlist_add, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatMyPlaylistAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      // tv_title is a general ID; if several descendants carry it, findChildViewById returns the
      // first found in child order, searching depth first.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.state_view;
      ContentContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_btn_add;
      TextView tvBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnAdd == null) {
        break missingId;
      }

      id = R.id.tv_btn_ok;
      TextView tvBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnOk == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new HeartbeatMyPlaylistAddBinding((LinearLayout) rootView, tvTitle, tvSkip, stateView, recyclerView, tvBtnAdd, tvBtnOk);
    }
    // id names the ID that failed; getResourceName renders it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
