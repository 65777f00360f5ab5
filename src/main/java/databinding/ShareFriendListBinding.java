/*
 * Holds the views of the share friend picker: toolbar, search box with delete and cancel, a list
 * of selected entries, a state container, a loading view, the friend list and a share button. Its
 * one inflate always inflates without a parent, and the private constructor fills every field with
 * findViewById on that root.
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

/** Holds the views of R.layout.share_friend_list (the share friend picker). */
public final class ShareFriendListBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final View searchContainer;
  @NonNull public final EditText search;
  @NonNull public final ImageView delete;
  @NonNull public final TextView cancelButton;
  @NonNull public final RecyclerView selectedList;
  @NonNull public final ContentContainer stateLayout;
  @NonNull public final StickyHeaderRecyclerViewContainer loadingView;
  @NonNull public final RecyclerView friendList;
  @NonNull public final TextView btnShare;

  /**
   * Each findViewById searches the root and its subtree anew; a found view whose class differs
   * from the field's type throws ClassCastException at that assignment.
   */
  private ShareFriendListBinding(@NonNull View root) {
    rootView = root;
    toolbar = root.findViewById(R.id.toolbar);
    searchContainer = root.findViewById(R.id.search_container);
    search = root.findViewById(R.id.search);
    delete = root.findViewById(R.id.delete);
    cancelButton = root.findViewById(R.id.cancel_button);
    selectedList = root.findViewById(R.id.selected_list);
    stateLayout = root.findViewById(R.id.state_layout);
    loadingView = root.findViewById(R.id.loading_view);
    friendList = root.findViewById(R.id.friend_list);
    btnShare = root.findViewById(R.id.btn_share);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout_ attributes give no LayoutParams; whoever adds
    // getRoot() to a parent supplies them.
    return new ShareFriendListBinding(inflater.inflate(R.layout.share_friend_list, null, false));
  }
}
