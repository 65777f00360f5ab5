package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.livehouse.view.LiveHouseShowStateView;
import com.lorrenia.livelib.room.view.LiveHousePrepareView;

/** Holds the views of R.layout.live_card_live_house. */
public final class LiveCardLiveHouseBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveHousePrepareView prepareView;

  @NonNull
  public final LiveHouseShowStateView showStateView;

  private LiveCardLiveHouseBinding(@NonNull FrameLayout rootView, @NonNull LiveHousePrepareView prepareView, @NonNull LiveHouseShowStateView showStateView) {
    this.rootView = rootView;
    this.prepareView = prepareView;
    this.showStateView = showStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardLiveHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCardLiveHouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card_live_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardLiveHouseBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.prepare_view;
    LiveHousePrepareView prepareView = ViewBindings.findChildViewById(rootView, id);
    if (prepareView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.show_state_view;
    LiveHouseShowStateView showStateView = ViewBindings.findChildViewById(rootView, id);
    if (showStateView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LiveCardLiveHouseBinding((FrameLayout) rootView, prepareView, showStateView);
  }
}
