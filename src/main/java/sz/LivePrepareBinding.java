package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_prepare. */
public final class LivePrepareBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub liveHousePrepareLayoutStub;

  private LivePrepareBinding(@NonNull FrameLayout rootView, @NonNull ViewStub liveHousePrepareLayoutStub) {
    this.rootView = rootView;
    this.liveHousePrepareLayoutStub = liveHousePrepareLayoutStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePrepareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePrepareBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.live_house_prepare_layout_stub;
    ViewStub liveHousePrepareLayoutStub = ViewBindings.findChildViewById(rootView, id);
    if (liveHousePrepareLayoutStub == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LivePrepareBinding((FrameLayout) rootView, liveHousePrepareLayoutStub);
  }
}
