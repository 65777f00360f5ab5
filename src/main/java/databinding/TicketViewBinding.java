/*
 * Binds a ticket view: a countdown label, a ring-shaped progress bar from the shared view package
 * and a tag view, all inside a FrameLayout root. Both inflate overloads lead to bind. bind
 * resolves the three children in that order and throws naming the first one it does not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.RingProgressBar;

/**
 * Holds the views of R.layout.ticket_view.
 */
public final class TicketViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final RingProgressBar pbCountDown;

  /**
   * Typed as a plain View, so the layout may use any view class for v_have_tag.
   */
  @NonNull
  public final View vHaveTag;

  private TicketViewBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCountDown, @NonNull RingProgressBar pbCountDown, @NonNull View vHaveTag) {
    this.rootView = rootView;
    this.tvCountDown = tvCountDown;
    this.pbCountDown = pbCountDown;
    this.vHaveTag = vHaveTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.ticket_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketViewBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tv_count_down is present but pb_count_down is missing, id is R.id.pb_count_down
    // when the break fires, so v_have_tag is never checked and pb_count_down is named.
    missingId: {
      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.pb_count_down;
      RingProgressBar pbCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.v_have_tag;
      View vHaveTag = ViewBindings.findChildViewById(rootView, id);
      if (vHaveTag == null) {
        break missingId;
      }

      // The FrameLayout cast is the last check, so a wrong root type shows up only after all three
      // children were found.
      return new TicketViewBinding((FrameLayout) rootView, tvCountDown, pbCountDown, vHaveTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
