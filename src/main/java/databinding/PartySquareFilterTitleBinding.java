/*
 * Binds the filter title layout: a LinearLayout root holding a divider and a title TextView. The
 * divider is held as a plain View, so no particular widget type is required for it. bind looks up
 * the divider first and then the title, stopping at the first one missing and throwing with its
 * resource name. The inflate overloads inflate the layout and end in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.party_square_filter_title.
 */
public final class PartySquareFilterTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * It is typed as View because the lookup below needs no specific subclass. Any view carrying the
   * divider id satisfies it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private PartySquareFilterTitleBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySquareFilterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySquareFilterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the method returns the title layout's root. It is added
    // to parent only when asked.
    View root = inflater.inflate(R.layout.party_square_filter_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySquareFilterTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is searched before the title. If both are missing, the error therefore names
      // divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both views were found. The root is cast to LinearLayout unchecked.
      return new PartySquareFilterTitleBinding((LinearLayout) rootView, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
