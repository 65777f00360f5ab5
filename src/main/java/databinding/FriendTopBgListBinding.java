/*
 * Maps the fragment_friend_top_bg_list layout, rooted in a FrameLayout, onto eight typed fields.
 * These include a sticky header view, a back button, a RecyclerView, a ContentContainer and
 * several status views. Inflation always happens detached and ends in bind. bind fetches each
 * child through required, in argument order, and fails on the first id that cannot be found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.friendship.view.FriendShipStickHeadView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_friend_top_bg_list.
 */
public final class FriendTopBgListBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FriendShipStickHeadView stickHeadView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final ImageView statueIcon;

  @NonNull
  public final TextView statueText;

  @NonNull
  public final TextView statueBtn;

  @NonNull
  public final ContentContainer contentContainer;

  private FriendTopBgListBinding(@NonNull FrameLayout rootView, @NonNull FriendShipStickHeadView stickHeadView, @NonNull ImageView backButton, @NonNull RecyclerView recyclerView, @NonNull View placeholderView, @NonNull ImageView statueIcon, @NonNull TextView statueText, @NonNull TextView statueBtn, @NonNull ContentContainer contentContainer) {
    this.rootView = rootView;
    this.stickHeadView = stickHeadView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.placeholderView = placeholderView;
    this.statueIcon = statueIcon;
    this.statueText = statueText;
    this.statueBtn = statueBtn;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the returned root has no parent.
   */
  @NonNull
  public static FriendTopBgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent being true requires a non-null parent. When parent is given but attach is
   * false, parent only supplies layout params for the root.
   */
  @NonNull
  public static FriendTopBgListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_friend_top_bg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendTopBgListBinding bind(@NonNull View rootView) {
    // If the root is not a FrameLayout, the cast fails before any child lookup runs. After that,
    // ids are resolved in the order written, from stick_head_view to content_container.
    return new FriendTopBgListBinding((FrameLayout) rootView,
        (FriendShipStickHeadView) required(rootView, R.id.stick_head_view),
        (ImageView) required(rootView, R.id.back_button),
        (RecyclerView) required(rootView, R.id.recycler_view),
        (View) required(rootView, R.id.placeholder_view),
        (ImageView) required(rootView, R.id.statue_icon),
        (TextView) required(rootView, R.id.statue_text),
        (TextView) required(rootView, R.id.statue_btn),
        (ContentContainer) required(rootView, R.id.content_container));
  }

  /**
   * Returns the view found under rootView for this id. When there is none, it throws a
   * NullPointerException whose message names the id, for example package:id/statue_btn.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
