/*
 * Binds the party square contact layout. Under a FrameLayout root it holds an inner LinearLayout,
 * an online avatar list, a description text and a contact avatar list. bind searches for the four
 * views in that order and throws with the name of the first one missing. The inflate overloads
 * inflate the layout and delegate to bind. The two avatar list fields are different view classes,
 * AvatarListView and ContactAvatarListView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.square.view.ContactAvatarListView;
import com.lorrenia.quasato.user.view.AvatarListView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_square_contact. */
public final class PartySquareContactBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The inner layout is found by id under the root. It is a different view from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final LinearLayout partySquareContactLayout;

  @NonNull
  public final AvatarListView onlineList;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ContactAvatarListView avatarList;

  private PartySquareContactBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout partySquareContactLayout, @NonNull AvatarListView onlineList, @NonNull TextView descText, @NonNull ContactAvatarListView avatarList) {
    this.rootView = rootView;
    this.partySquareContactLayout = partySquareContactLayout;
    this.onlineList = onlineList;
    this.descText = descText;
    this.avatarList = avatarList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySquareContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySquareContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params during inflation. Attaching happens in the
    // next step, so the method still returns the layout's root.
    View root = inflater.inflate(R.layout.party_square_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySquareContactBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null ends the block with id set to that view. A
    // layout missing both desc_text and avatar_list therefore reports desc_text.
    missingId: {
      id = R.id.party_square_contact_layout;
      LinearLayout partySquareContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (partySquareContactLayout == null) {
        break missingId;
      }

      id = R.id.online_list;
      AvatarListView onlineList = ViewBindings.findChildViewById(rootView, id);
      if (onlineList == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.avatar_list;
      ContactAvatarListView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      // The holder is built only after all four lookups succeed. The root cast requires a
      // FrameLayout.
      return new PartySquareContactBinding((FrameLayout) rootView, partySquareContactLayout, onlineList, descText, avatarList);
    }
    // This is the shared failure path for every break above. id is still the value set just before
    // the failed search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
