/*
 * Binds activity_community_member_with_check: a LinearLayout root with a Toolbar, a select-all
 * text, a ContentContainer, a RecyclerView and a send text. The inflate overloads hand the new
 * tree to bind, which resolves the five views in a fixed order; the binding is built only if all
 * exist, otherwise a NullPointerException names the first id that was missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_community_member_with_check. The community's member picker (CommunityMemberWithCheckActivity): back, select all, the members' list in its state container and send.
 */
public final class ActivityCommunityMemberWithCheckBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sendInvitationBtn;

  private ActivityCommunityMemberWithCheckBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView btnSelectAll, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView, @NonNull TextView sendInvitationBtn) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnSelectAll = btnSelectAll;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
    this.sendInvitationBtn = sendInvitationBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityMemberWithCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityMemberWithCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as this layout's root; addView then attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_community_member_with_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityMemberWithCheckBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so when a check breaks out of the block the message below
    // names exactly that view and none of the later ones are searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.content_container;
      // A result of another class than ContentContainer under this id fails with
      // ClassCastException at the assignment, not with the missing-view exception.
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // recycler_view is searched from rootView, not from contentContainer, so it is found
      // wherever it sits below the root.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_invitation_btn;
      TextView sendInvitationBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendInvitationBtn == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a LinearLayout, or the cast throws.
      return new ActivityCommunityMemberWithCheckBinding((LinearLayout) rootView, toolbar, btnSelectAll, contentContainer, recyclerView, sendInvitationBtn);
    }
    // Example: if btn_select_all is missing, only toolbar was found first, and the exception text
    // ends in the package:id/btn_select_all name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
