/*
 * Binds the report reason layout: a LinearLayout root holding a head view, a ContentContainer and
 * a RecyclerView. Both inflate overloads end in bind. bind fetches each child by id in a fixed
 * order and fails fast with the name of the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_report_reason: the head, the loading and error states and the reasons' list.
 */
public final class FragmentReportReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View includeHead;
  @NonNull
  public final ContentContainer statusLayout;
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentReportReasonBinding(@NonNull LinearLayout rootView, @NonNull View includeHead, @NonNull ContentContainer statusLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includeHead = includeHead;
    this.statusLayout = statusLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until the caller adds the
    // root to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportReasonBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so on a break, id still holds the one that
    // failed. The return inside the block is the only way out that does not throw.
    missingId: {
      id = R.id.include_head;
      View includeHead = ViewBindings.findChildViewById(rootView, id);
      if (includeHead == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ContentContainer statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // Order decides what is reported: with both status_layout and recycler_view absent, the
      // block breaks at status_layout and only that name appears.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentReportReasonBinding((LinearLayout) rootView, includeHead, statusLayout, recyclerView);
    }
    // getResourceName turns the int id into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
