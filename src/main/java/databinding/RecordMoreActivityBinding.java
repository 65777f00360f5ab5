package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_more_activity
 * (the see-more tile at the end of the campaigns row). The constructor is private, so instances come only from inflate or bind.
 */
public final class RecordMoreActivityBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private RecordMoreActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordMoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_more_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordMoreActivityBinding bind(@NonNull View rootView) {
    return new RecordMoreActivityBinding((FrameLayout) rootView);
  }
}
