/*
 * Binds four views under a LinearLayout root: a ContentContainer, a RecyclerView, a divider and an
 * invite-more view. Only the three-argument inflate exists. It passes the inflated root to bind,
 * which looks up all four ids and builds the instance in one step.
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
 * Holds the views of R.layout.seat_invite_user_detail.
 */
public final class SeatInviteUserDetailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View inviteMoreLayout;

  private SeatInviteUserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView,
      @NonNull View dividerView, @NonNull View inviteMoreLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
    this.inviteMoreLayout = inviteMoreLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload, so callers must pass parent and attachToParent
   * explicitly.
   */
  @NonNull
  public static SeatInviteUserDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the layout root. parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.seat_invite_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatInviteUserDetailBinding bind(@NonNull View rootView) {
    // All four lookups run unconditionally and their results go straight to the constructor.
    // Unlike the label-guarded bindings, this method has no missing-id exception path.
    ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
    View inviteMoreLayout = ViewBindings.findChildViewById(rootView, R.id.invite_more_layout);
    // The cast to LinearLayout is the only step here that can throw.
    return new SeatInviteUserDetailBinding((LinearLayout) rootView, contentContainer, recyclerView, dividerView,
        inviteMoreLayout);
  }
}
