/*
 * Binds the views of the ear-back test layout to typed fields: inflate builds the layout and hands
 * its root to bind, which looks up the toolbar, the button and the text view by id. It either
 * returns a binding holding all three or throws, naming the first id it could not find.
 */
package devbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_test_ear_back.
 */
public final class ActivityTestEarBackBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button btnShowEarphoneInfo;

  @NonNull
  public final TextView tvEarphoneInfo;

  private ActivityTestEarBackBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull Button btnShowEarphoneInfo, @NonNull TextView tvEarphoneInfo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnShowEarphoneInfo = btnShowEarphoneInfo;
    this.tvEarphoneInfo = tvEarphoneInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestEarBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a parent and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestEarBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach off so the parent's layout params still apply, then adds the root by
    // hand; attachToParent true needs a non-null parent, or parent.addView throws.
    View root = inflater.inflate(R.layout.activity_test_ear_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestEarBackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this block leaves id on the view
    // that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.btn_show_earphone_info;
      Button btnShowEarphoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnShowEarphoneInfo == null) {
        break missingId;
      }

      id = R.id.tv_earphone_info;
      TextView tvEarphoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEarphoneInfo == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTestEarBackBinding((LinearLayout) rootView, toolbar, btnShowEarphoneInfo, tvEarphoneInfo);
    }
    // Turns the id into its full resource name (package:id/entry) for the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
