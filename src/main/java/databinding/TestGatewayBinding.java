/*
 * Wraps a layout made of a single RecyclerView root, exposed as both rootView and recyclerView.
 * inflate creates the tree unattached, optionally adds it to the parent, and passes it to bind.
 * bind only casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/** Holds the views of R.layout.test_gateway, the gateway's long link developer page (TestGatewayActivity). */
public final class TestGatewayBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private TestGatewayBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
    // recyclerView aliases the root, so both fields always refer to the same list.
    this.recyclerView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TestGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestGatewayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestGatewayBinding bind(@NonNull View rootView) {
    // No child lookup exists, so this method never throws the missing-ID error; a wrong root type
    // gives ClassCastException instead.
    return new TestGatewayBinding((RecyclerView) rootView);
  }
}
