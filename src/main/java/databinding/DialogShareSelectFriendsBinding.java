/*
 * Maps R.layout.dialog_share_select_friends onto a LinearLayout root with four children: a
 * TextView, an EditText, a RecyclerView and a ContentContainer. Both inflate overloads end in
 * bind, which resolves the children by id in field order. bind builds the instance only when all
 * four exist; otherwise it throws naming the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_share_select_friends.
 */
public final class DialogShareSelectFriendsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The field and its lookup are typed TextView, so ImageView methods are not available on it.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under status_view; bind checks only that a view with that id exists under the root and
   * has this type.
   */
  @NonNull
  public final ContentContainer statusView;

  private DialogShareSelectFriendsBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack, @NonNull EditText etSearch, @NonNull RecyclerView recyclerView, @NonNull ContentContainer statusView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareSelectFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareSelectFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand after inflating with false. parent still shapes the root's layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share_select_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareSelectFriendsBinding bind(@NonNull View rootView) {
    int id;
    // All four lookups share id and one error path after the block, so the exception always names
    // exactly the id whose lookup came back null.
    missingId: {
      id = R.id.iv_back;
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_view;
      ContentContainer statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new DialogShareSelectFriendsBinding((LinearLayout) rootView, ivBack, etSearch, recyclerView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
