package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar;

/** Holds the views of R.layout.live_card_container. */
public final class LiveCardContainerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QMUITranslucentTopBar topBar;

  @NonNull
  public final TextView roomStatusFlag;

  @NonNull
  public final TextView gatewayStatus;

  @NonNull
  public final TextView videoStatus;

  private LiveCardContainerBinding(@NonNull FrameLayout rootView, @NonNull QMUITranslucentTopBar topBar, @NonNull TextView roomStatusFlag, @NonNull TextView gatewayStatus, @NonNull TextView videoStatus) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.roomStatusFlag = roomStatusFlag;
    this.gatewayStatus = gatewayStatus;
    this.videoStatus = videoStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCardContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardContainerBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.top_bar;
    QMUITranslucentTopBar topBar = ViewBindings.findChildViewById(rootView, id);
    if (topBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.room_status_flag;
    TextView roomStatusFlag = ViewBindings.findChildViewById(rootView, id);
    if (roomStatusFlag == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.gateway_status;
    TextView gatewayStatus = ViewBindings.findChildViewById(rootView, id);
    if (gatewayStatus == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.video_status;
    TextView videoStatus = ViewBindings.findChildViewById(rootView, id);
    if (videoStatus == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LiveCardContainerBinding((FrameLayout) rootView, topBar, roomStatusFlag, gatewayStatus, videoStatus);
  }
}
