/*
 * Binds the log profile test screen: inflate creates activity_sm_log_profile and bind fetches five
 * buttons by id, then passes them with the LinearLayout root to the private constructor. Lookups
 * stop at the first absent button, which is named in a NullPointerException, so a returned binding
 * has all five fields set.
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
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_sm_log_profile: the log's write and upload tests.
 */
public final class ActivitySmLogProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * The five button fields are set once in the constructor and never reassigned.
   */
  @NonNull
  public final Button btnSingleInsert;
  @NonNull
  public final Button btnMainThreadTest;
  @NonNull
  public final Button btnMultiThreadTest;
  @NonNull
  public final Button btnMainThreadUpload;
  @NonNull
  public final Button btnMultiThreadUpload;

  private ActivitySmLogProfileBinding(@NonNull LinearLayout rootView, @NonNull Button btnSingleInsert, @NonNull Button btnMainThreadTest, @NonNull Button btnMultiThreadTest, @NonNull Button btnMainThreadUpload, @NonNull Button btnMultiThreadUpload) {
    this.rootView = rootView;
    this.btnSingleInsert = btnSingleInsert;
    this.btnMainThreadTest = btnMainThreadTest;
    this.btnMultiThreadTest = btnMultiThreadTest;
    this.btnMainThreadUpload = btnMainThreadUpload;
    this.btnMultiThreadUpload = btnMultiThreadUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmLogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and addView is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmLogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout parameters for the root's layout attributes; attaching is
    // done separately so inflate returns the new root, which bind needs.
    View root = inflater.inflate(R.layout.activity_sm_log_profile, parent, false);
    if (attachToParent) {
      // Runs only if attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmLogProfileBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below can name whichever id broke the block.
    int id;
    missingId: {
      // Order of checks: single insert, main thread test, multi thread test, main thread upload,
      // multi thread upload.
      id = R.id.btn_single_insert;
      Button btnSingleInsert = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleInsert == null) {
        break missingId;
      }

      id = R.id.btn_main_thread_test;
      Button btnMainThreadTest = ViewBindings.findChildViewById(rootView, id);
      if (btnMainThreadTest == null) {
        break missingId;
      }

      id = R.id.btn_multi_thread_test;
      Button btnMultiThreadTest = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiThreadTest == null) {
        break missingId;
      }

      id = R.id.btn_main_thread_upload;
      Button btnMainThreadUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnMainThreadUpload == null) {
        break missingId;
      }

      id = R.id.btn_multi_thread_upload;
      Button btnMultiThreadUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiThreadUpload == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast throws
      // ClassCastException if it is not a LinearLayout.
      return new ActivitySmLogProfileBinding((LinearLayout) rootView, btnSingleInsert, btnMainThreadTest, btnMultiThreadTest, btnMainThreadUpload, btnMultiThreadUpload);
    }
    // Converts the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
