/*
 * Binds publish_qanda_stub, whose LinearLayout root is itself the permission layout. bind makes no
 * required-view checks. lytPermission is the root under a second name, and btnPermission is
 * whatever findViewById returns, possibly null. This matches the @Nullable marks on both fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_qanda_stub (the question page's album permission request).
 */
public final class PublishQandaStubBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final LinearLayout lytPermission;

  @Nullable
  public final Button btnPermission;

  private PublishQandaStubBinding(@NonNull LinearLayout rootView, LinearLayout lytPermission, Button btnPermission) {
    this.rootView = rootView;
    this.lytPermission = lytPermission;
    this.btnPermission = btnPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishQandaStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishQandaStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_qanda_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishQandaStubBinding bind(@NonNull View rootView) {
    // findViewById searches the root and all its descendants. A missing btn_permission yields null
    // rather than an exception.
    Button btnPermission = rootView.findViewById(R.id.btn_permission);
    // The root is passed twice, as the root view and as lytPermission, so both fields refer to the
    // same object.
    return new PublishQandaStubBinding((LinearLayout) rootView, (LinearLayout) rootView, btnPermission);
  }
}
