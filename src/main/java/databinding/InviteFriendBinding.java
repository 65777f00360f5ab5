/*
 * Holds the views of the invite friend layout: toolbar, search field with delete button, a state
 * container, a sticky-header wrapper around a RecyclerView, and a share button. Unlike the other
 * holders it has no bind method; the private constructor looks up each view itself with
 * findViewById on the inflated root. The only way to get an instance is the one-argument inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer;

/** Holds the views of R.layout.invite_friend (the invite friend picker). */
public final class InviteFriendBinding implements ViewBinding {
  /**
   * Typed as plain View, so getRoot returns View and callers cast if they need the container type.
   */
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final View searchContainer;
  @NonNull public final EditText search;
  @NonNull public final ImageView delete;
  @NonNull public final ContentContainer stateView;
  @NonNull public final StickyHeaderRecyclerViewContainer stickyHeaderView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView btnShare;

  /**
   * findViewById searches the root itself as well as its descendants, and no lookup here is
   * checked for null, so an id absent from the layout leaves its field null.
   */
  private InviteFriendBinding(@NonNull View root) {
    rootView = root;
    toolbar = root.findViewById(R.id.toolbar);
    searchContainer = root.findViewById(R.id.search_container);
    search = root.findViewById(R.id.search);
    delete = root.findViewById(R.id.delete);
    stateView = root.findViewById(R.id.state_view);
    stickyHeaderView = root.findViewById(R.id.sticky_header_view);
    recyclerView = root.findViewById(R.id.recycler_view);
    btnShare = root.findViewById(R.id.btn_share);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout attributes are not turned into layout params;
    // the caller adds the returned root to a container itself.
    return new InviteFriendBinding(inflater.inflate(R.layout.invite_friend, null, false));
  }
}
