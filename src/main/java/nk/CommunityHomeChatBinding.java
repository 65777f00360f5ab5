/*
 * Binds the community_home_chat layout to typed fields. Both inflate overloads inflate the layout
 * and pass the root to bind. bind looks up seven child views by id, in the order the fields are
 * declared, and builds the binding only once every one is found. The first id that is missing ends
 * the lookup and is reported by its resource name in a NullPointerException.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_home_chat.
 */
public final class CommunityHomeChatBinding implements ViewBinding {

  /**
   * The inflated layout's own top view, cast to FrameLayout in bind; a root of another type makes
   * bind throw a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout chatContainer;

  /**
   * The views come in three icon and description pairs: create group, chat, and chat online.
   */
  @NonNull
  public final ImageView createGroupIcon;

  @NonNull
  public final TextView createGroupDesc;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final TextView chatDesc;

  @NonNull
  public final ImageView chatOnlineIcon;

  @NonNull
  public final TextView chatOnlineDesc;

  /**
   * Only bind calls this, after each view has been found, so every field is non-null.
   */
  private CommunityHomeChatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout chatContainer, @NonNull ImageView createGroupIcon, @NonNull TextView createGroupDesc, @NonNull ImageView chatIcon, @NonNull TextView chatDesc, @NonNull ImageView chatOnlineIcon, @NonNull TextView chatOnlineDesc) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.createGroupIcon = createGroupIcon;
    this.createGroupDesc = createGroupDesc;
    this.chatIcon = chatIcon;
    this.chatDesc = chatDesc;
    this.chatOnlineIcon = chatOnlineIcon;
    this.chatOnlineDesc = chatOnlineDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityHomeChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent to be resolved against, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityHomeChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below; the parent
    // still supplies the layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.community_home_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityHomeChatBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break the code below can name the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw.
    missingId: {
      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.create_group_icon;
      ImageView createGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (createGroupIcon == null) {
        break missingId;
      }

      id = R.id.create_group_desc;
      TextView createGroupDesc = ViewBindings.findChildViewById(rootView, id);
      if (createGroupDesc == null) {
        break missingId;
      }

      id = R.id.chat_icon;
      ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.chat_desc;
      TextView chatDesc = ViewBindings.findChildViewById(rootView, id);
      if (chatDesc == null) {
        break missingId;
      }

      id = R.id.chat_online_icon;
      ImageView chatOnlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatOnlineIcon == null) {
        break missingId;
      }

      id = R.id.chat_online_desc;
      TextView chatOnlineDesc = ViewBindings.findChildViewById(rootView, id);
      if (chatOnlineDesc == null) {
        break missingId;
      }

      return new CommunityHomeChatBinding((FrameLayout) rootView, chatContainer, createGroupIcon, createGroupDesc, chatIcon, chatDesc, chatOnlineIcon, chatOnlineDesc);
    }
    // getResourceName gives the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
