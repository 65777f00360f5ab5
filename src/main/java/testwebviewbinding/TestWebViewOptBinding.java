/*
 * View binding for the test_web_view_opt layout: bind finds the toolbar and three CommonItemView
 * rows by id, in declaration order, and builds the binding only when all four are present;
 * otherwise it throws with the first absent view's resource name. Both inflate overloads go
 * through bind, and getRoot returns the root LinearLayout.
 */
package testwebviewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.lorrenia.quasato.test.develop.CommonItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.test_web_view_opt. */
public final class TestWebViewOptBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CommonItemView webViewVersionItem;

  @NonNull
  public final CommonItemView asyncStartUpItem;

  @NonNull
  public final CommonItemView webViewOptSwitch;

  private TestWebViewOptBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull CommonItemView webViewVersionItem, @NonNull CommonItemView asyncStartUpItem,
      @NonNull CommonItemView webViewOptSwitch) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webViewVersionItem = webViewVersionItem;
    this.asyncStartUpItem = asyncStartUpItem;
    this.webViewOptSwitch = webViewOptSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestWebViewOptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must still add the result's root to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestWebViewOptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the layout root itself; when attachToParent is set the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.test_web_view_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestWebViewOptBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block, skipping the constructor, with id left at the
    // view that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view_version_item;
      CommonItemView webViewVersionItem = ViewBindings.findChildViewById(rootView, id);
      if (webViewVersionItem == null) {
        break missingId;
      }

      id = R.id.async_start_up_item;
      CommonItemView asyncStartUpItem = ViewBindings.findChildViewById(rootView, id);
      if (asyncStartUpItem == null) {
        break missingId;
      }

      id = R.id.web_view_opt_switch;
      CommonItemView webViewOptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (webViewOptSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to LinearLayout, matching the
      // layout's top element.
      return new TestWebViewOptBinding((LinearLayout) rootView, toolbar, webViewVersionItem, asyncStartUpItem, webViewOptSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
