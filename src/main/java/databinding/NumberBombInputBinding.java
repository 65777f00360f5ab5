/*
 * Binds the number_bomb_input layout and exposes five required views under its FrameLayout root: a
 * plain View, a LinearLayout panel, an EditText and two TextViews. The inflater-only overload
 * yields a detached root. Both overloads end in bind, which checks view_outside, layout_panel,
 * et_input, tv_count and btn_send in that order. It throws a NullPointerException naming the first
 * view that is missing. This class wires no listeners or input handling.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_bomb_input.
 */
public final class NumberBombInputBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a bare View, so any view class under view_outside passes the lookup.
   */
  @NonNull
  public final View viewOutside;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView btnSend;

  /**
   * Private and reached only from bind after all five lookups succeed.
   */
  private NumberBombInputBinding(@NonNull FrameLayout rootView, @NonNull View viewOutside, @NonNull LinearLayout layoutPanel, @NonNull EditText etInput, @NonNull TextView tvCount, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.viewOutside = viewOutside;
    this.layoutPanel = layoutPanel;
    this.etInput = etInput;
    this.tvCount = tvCount;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False returns the layout root rather than the parent. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.number_bomb_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombInputBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stops the sequence on failure. For example, if et_input is missing, view_outside
    // and layout_panel are found first, tv_count and btn_send are never looked up, and the message
    // names et_input.
    missingId: {
      id = R.id.view_outside;
      View viewOutside = ViewBindings.findChildViewById(rootView, id);
      if (viewOutside == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. tvCount and btnSend share a type, so
      // swapping them compiles but binds the wrong views.
      return new NumberBombInputBinding((FrameLayout) rootView, viewOutside, layoutPanel, etInput, tvCount, btnSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
