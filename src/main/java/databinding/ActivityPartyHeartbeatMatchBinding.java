/*
 * Binds the heartbeat chorus match layout to four required children under a FrameLayout root: two
 * element views, a back text and a title text. inflate builds the tree and calls bind. bind looks
 * up each child in field order and returns a binding only when all four are present; otherwise it
 * throws a NullPointerException that names the first missing id.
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
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatChorusMatchElement;
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatChorusMatchInitElement;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Holds the views of R.layout.activity_party_heartbeat_match: the heartbeat chorus match page (PartyHeartbeatMatchActivity). */
public final class ActivityPartyHeartbeatMatchBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  /**
   * Both element fields keep their concrete classes, so callers can use those classes' own methods
   * without casting.
   */
  @NonNull
  public final HeartbeatChorusMatchInitElement elementMatchInit;
  @NonNull
  public final HeartbeatChorusMatchElement elementMatching;
  @NonNull
  public final TextView backButton;
  @NonNull
  public final TextView tvTitle;

  private ActivityPartyHeartbeatMatchBinding(@NonNull FrameLayout rootView, @NonNull HeartbeatChorusMatchInitElement elementMatchInit, @NonNull HeartbeatChorusMatchElement elementMatching, @NonNull TextView backButton, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.elementMatchInit = elementMatchInit;
    this.elementMatching = elementMatching;
    this.backButton = backButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartyHeartbeatMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartyHeartbeatMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used here only for layout parameters. The later addView does the
    // attaching, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_party_heartbeat_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartyHeartbeatMatchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: any null lookup breaks out past the constructor call
    // to the throw, with id still set to the view that was not found. For example, it names
    // back_button when both elements exist but the back text does not.
    missingId: {
      id = R.id.element_match_init;
      HeartbeatChorusMatchInitElement elementMatchInit = ViewBindings.findChildViewById(rootView, id);
      if (elementMatchInit == null) {
        break missingId;
      }

      id = R.id.element_matching;
      HeartbeatChorusMatchElement elementMatching = ViewBindings.findChildViewById(rootView, id);
      if (elementMatching == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new ActivityPartyHeartbeatMatchBinding((FrameLayout) rootView, elementMatchInit, elementMatching, backButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
