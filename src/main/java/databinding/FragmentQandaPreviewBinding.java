/*
 * Binds the question preview layout's root LinearLayout and three child views to typed fields, so
 * callers need no id lookups of their own. inflate builds the view tree, attaches it if asked, and
 * hands it to bind, which finds the children and builds the object. bind can also be called alone
 * on a tree inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_qanda_preview (a question page's picture preview: back, post and the pictures).
 */
public final class FragmentQandaPreviewBinding implements ViewBinding {

  /**
   * Returned unchanged by getRoot; the three view fields all lie in the tree under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView rccSublist;

  private FragmentQandaPreviewBinding(@NonNull LinearLayout rootView, ImageView backButton, Button confirmButton, RecyclerView rccSublist) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.rccSublist = rccSublist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQandaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a non-null parent only supplies layout params for the root;
    // attaching is done by hand below, and only once.
    View root = inflater.inflate(R.layout.fragment_qanda_preview, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQandaPreviewBinding bind(@NonNull View rootView) {
    ImageView backButton = rootView.findViewById(R.id.back_button);
    Button confirmButton = rootView.findViewById(R.id.confirm_button);
    RecyclerView rccSublist = rootView.findViewById(R.id.rcc_sublist);
    // All three lookups are checked in one condition, so the message names the layout rather than
    // the id that was missing.
    if (backButton == null || confirmButton == null || rccSublist == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.fragment_qanda_preview));
    }
    // The cast needs the root of the tree to be a LinearLayout; any other type throws
    // ClassCastException.
    return new FragmentQandaPreviewBinding((LinearLayout) rootView, backButton, confirmButton, rccSublist);
  }
}
