/*
 * Binds R.layout.fragment_leo_rank under the class name LoginAccount: a FrameLayout root with a
 * ranking list, a loading view and a row for the current user's own rank. bind resolves seven
 * children in a fixed order, list first and win count last, and throws on the first one absent.
 * Both inflate overloads end in bind, so a returned binding always holds all seven views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.common.view.STLoadingView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.fragment_leo_rank: a multi-voice room's leo game ranking page (MultiVoiceLeoRankFragment). */
public final class LoginAccount implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final STLoadingView loadingView;
  /**
   * Field names differ from the IDs: recyclerView, loadingView and selfRankContainer come from
   * leo_rank_list, leo_rank_loading and leo_rank_self.
   */
  @NonNull
  public final LinearLayout selfRankContainer;
  @NonNull
  public final TextView leoRankSelfOrder;
  @NonNull
  public final BadgeAvatarView leoRankSelfAvatar;
  @NonNull
  public final TextView leoRankSelfName;
  @NonNull
  public final TextView leoRankSelfWinNumber;
  private LoginAccount(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull STLoadingView loadingView, @NonNull LinearLayout selfRankContainer, @NonNull TextView leoRankSelfOrder, @NonNull BadgeAvatarView leoRankSelfAvatar, @NonNull TextView leoRankSelfName, @NonNull TextView leoRankSelfWinNumber) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.selfRankContainer = selfRankContainer;
    this.leoRankSelfOrder = leoRankSelfOrder;
    this.leoRankSelfAvatar = leoRankSelfAvatar;
    this.leoRankSelfName = leoRankSelfName;
    this.leoRankSelfWinNumber = leoRankSelfWinNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAccount inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAccount inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with addView afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_leo_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAccount bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to it, so only the first missing view is
    // reported even when several are absent.
    missingId: {
      id = R.id.leo_rank_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.leo_rank_loading;
      STLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The self-rank container and the four views after it are each looked up from the same root,
      // so the nesting between them is not checked here.
      id = R.id.leo_rank_self;
      LinearLayout selfRankContainer = ViewBindings.findChildViewById(rootView, id);
      if (selfRankContainer == null) {
        break missingId;
      }

      id = R.id.leo_rank_self_order;
      TextView leoRankSelfOrder = ViewBindings.findChildViewById(rootView, id);
      if (leoRankSelfOrder == null) {
        break missingId;
      }

      id = R.id.leo_rank_self_avatar;
      BadgeAvatarView leoRankSelfAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leoRankSelfAvatar == null) {
        break missingId;
      }

      id = R.id.leo_rank_self_name;
      TextView leoRankSelfName = ViewBindings.findChildViewById(rootView, id);
      if (leoRankSelfName == null) {
        break missingId;
      }

      id = R.id.leo_rank_self_win_number;
      TextView leoRankSelfWinNumber = ViewBindings.findChildViewById(rootView, id);
      if (leoRankSelfWinNumber == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; other root types throw ClassCastException here.
      return new LoginAccount((FrameLayout) rootView, recyclerView, loadingView, selfRankContainer, leoRankSelfOrder, leoRankSelfAvatar, leoRankSelfName, leoRankSelfWinNumber);
    }
    // getResourceName turns the failing ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
