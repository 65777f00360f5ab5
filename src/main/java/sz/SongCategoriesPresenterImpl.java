package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_house_prepare_layout. */
public final class SongCategoriesPresenterImpl implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView liveHousePrepareBg;

  @NonNull
  public final FrameLayout liveHouseLoadingContainer;

  @NonNull
  public final ImageView liveHouseLoadingAvatar;

  private SongCategoriesPresenterImpl(@NonNull FrameLayout rootView, @NonNull ImageView liveHousePrepareBg, @NonNull FrameLayout liveHouseLoadingContainer, @NonNull ImageView liveHouseLoadingAvatar) {
    this.rootView = rootView;
    this.liveHousePrepareBg = liveHousePrepareBg;
    this.liveHouseLoadingContainer = liveHouseLoadingContainer;
    this.liveHouseLoadingAvatar = liveHouseLoadingAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongCategoriesPresenterImpl inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongCategoriesPresenterImpl inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_house_prepare_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongCategoriesPresenterImpl bind(@NonNull View rootView) {
    int id;
    id = R.id.live_house_prepare_bg;
    ImageView liveHousePrepareBg = ViewBindings.findChildViewById(rootView, id);
    if (liveHousePrepareBg == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.live_house_loading_container;
    FrameLayout liveHouseLoadingContainer = ViewBindings.findChildViewById(rootView, id);
    if (liveHouseLoadingContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.live_house_loading_avatar;
    ImageView liveHouseLoadingAvatar = ViewBindings.findChildViewById(rootView, id);
    if (liveHouseLoadingAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new SongCategoriesPresenterImpl((FrameLayout) rootView, liveHousePrepareBg, liveHouseLoadingContainer, liveHouseLoadingAvatar);
  }
}
