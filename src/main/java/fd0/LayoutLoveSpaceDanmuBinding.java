/*
 * Binds the love space danmu layout, whose top element is a merge. Its views can only be inflated
 * straight into an existing parent. That parent then serves as the binding's root, and bind finds
 * the single required text view among the parent's children.
 */
package fd0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.layout_love_space_danmu, a merge layout: its views go into the parent given.
 */
public final class LayoutLoveSpaceDanmuBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView danmuFrist;

  private LayoutLoveSpaceDanmuBinding(@NonNull View rootView, @NonNull TextView danmuFrist) {
    this.rootView = rootView;
    this.danmuFrist = danmuFrist;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoveSpaceDanmuBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Java callers can pass null despite the annotation; this turns it into an explicit
    // NullPointerException before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent attaches the merged views directly to it, since a merge layout has
    // no root of its own to return.
    inflater.inflate(R.layout.layout_love_space_danmu, parent);
    // Binding the parent makes it the root, so getRoot returns the caller's own view group.
    return bind(parent);
  }

  @NonNull
  public static LayoutLoveSpaceDanmuBinding bind(@NonNull View rootView) {
    // A missing danmuFrist view throws NullPointerException naming the id; the binding never holds
    // a null view.
    int id = R.id.danmuFrist;
    TextView danmuFrist = ViewBindings.findChildViewById(rootView, id);
    if (danmuFrist == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutLoveSpaceDanmuBinding(rootView, danmuFrist);
  }
}
