/*
 * Wraps a layout whose root is itself the Button, so rootView and button name one object.
 * Instances come only from inflate, which casts the inflated root directly without any ID lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/** Holds the views of R.layout.test_bean_item, one action of the gateway's developer page (TestBeanComponent). */
public final class TestBeanItemBinding implements ViewBinding {

  @NonNull
  private final Button rootView;

  @NonNull
  public final Button button;

  private TestBeanItemBinding(@NonNull Button rootView) {
    this.rootView = rootView;
    // button aliases the root; there is no child to look up.
    this.button = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static TestBeanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_bean_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a Button throws ClassCastException here.
    return new TestBeanItemBinding((Button) root);
  }
}
