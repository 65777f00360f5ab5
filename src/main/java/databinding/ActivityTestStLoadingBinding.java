/*
 * Gives typed access to the activity_test_st_loading layout: a ContentLoadingProgressBar and the
 * two buttons. inflate creates the tree and calls bind, which looks up the three views in a fixed
 * order and wraps them with the LinearLayout root. If any lookup returns null, bind stops at that
 * view and throws a NullPointerException naming its resource id, so a binding never holds a null
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_test_st_loading. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ActivityTestStLoadingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  @NonNull
  public final Button btnShow;

  @NonNull
  public final Button btnHide;

  private ActivityTestStLoadingBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar loadingView, @NonNull Button btnShow, @NonNull Button btnHide) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.btnShow = btnShow;
    this.btnHide = btnHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestStLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestStLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so that bind gets the layout root rather than parent; addView
    // then attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_test_st_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestStLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves in id the first view that is missing;
    // views after it are never searched.
    missingId: {
      id = R.id.loading_view;
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.btn_show;
      Button btnShow = ViewBindings.findChildViewById(rootView, id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.btn_hide;
      Button btnHide = ViewBindings.findChildViewById(rootView, id);
      if (btnHide == null) {
        break missingId;
      }

      return new ActivityTestStLoadingBinding((LinearLayout) rootView, loadingView, btnShow, btnHide);
    }
    // Worked case: loading_view is found but btn_show is not, so id is R.id.btn_show,
    // getResourceName yields "<package>:id/btn_show", and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
