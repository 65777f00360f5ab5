/*
 * Binds the count-down dialog's layout to its three text views. inflate builds the view tree and
 * calls bind, which looks up the message, cancel and confirm views in turn and fails on the first
 * one missing, so a returned binding always holds all three.
 */
package livebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_house_count_down: the live house's count-down dialog: its message, cancel and confirm. */
public final class LiveHouseCountDownBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private LiveHouseCountDownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's own layout_ attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveHouseCountDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned root is the layout's own view and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.live_house_count_down, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHouseCountDownBinding bind(@NonNull View rootView) {
    // id is reused for each lookup so the error names the view that failed, e.g. a missing
    // tv_cancel gives a message ending in its full name as getResourceName gives it
    // (package:id/tv_cancel).
    int id;
    id = R.id.tv_content;
    TextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.tv_cancel;
    TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
    if (tvCancel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.tv_confirm;
    TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
    if (tvConfirm == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Reached only when all three lookups succeeded; the root must be a LinearLayout for the cast.
    return new LiveHouseCountDownBinding((LinearLayout) rootView, tvContent, tvCancel, tvConfirm);
  }
}
