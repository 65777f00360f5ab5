/*
 * Wraps the ktv_room_basic_info_dialog tree in fifteen typed view fields plus its LinearLayout
 * root. The only factory is a three-argument inflate. It inflates the layout unattached, adds it
 * to the parent when asked, and passes the root to the private constructor. The constructor fills
 * each field with the result of a findViewById call, and no bind method exists, so a tree that
 * already exists cannot be wrapped.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.KtvPrivilegeBasicElement;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.ktv_room_basic_info_dialog (the party room's info dialog, which names its binding
 * RechargePresenter).
 */
public final class RechargePresenter implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivPropsEntrance;
  @NonNull public final ContentContainer contentContainer;
  @NonNull public final KtvPrivilegeBasicElement privilegeBasicElement;
  @NonNull public final RecyclerView rvRoomInfoDesc;
  @NonNull public final LinearLayout llEditRoomContainer;
  @NonNull public final LinearLayout llAnnouncementContainer;
  @NonNull public final TextView tvReadMoreAnnouncement;
  @NonNull public final LinearLayout llNoAnnouncementContainer;
  @NonNull public final TextView tvRoomManagementTitle;
  @NonNull public final LinearLayout llManagerContainer;
  @NonNull public final RelativeLayout rlOwnerContainer;
  @NonNull public final LinearLayout lytCoOwner;
  @NonNull public final LinearLayout lytAdmin;
  @NonNull public final LinearLayout lytBroad;

  /**
   * Each final field gets its value here from a lookup on rootView, and such a lookup also tests
   * the root itself. No lookup depends on another, so the order of the assignments carries no
   * meaning.
   */
  private RechargePresenter(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    ivPropsEntrance = rootView.findViewById(R.id.iv_props_entrance);
    contentContainer = rootView.findViewById(R.id.content_container);
    privilegeBasicElement = rootView.findViewById(R.id.privilege_basic_element);
    rvRoomInfoDesc = rootView.findViewById(R.id.rv_room_info_desc);
    llEditRoomContainer = rootView.findViewById(R.id.ll_edit_room_container);
    llAnnouncementContainer = rootView.findViewById(R.id.ll_announcement_container);
    tvReadMoreAnnouncement = rootView.findViewById(R.id.tv_read_more_announcement);
    llNoAnnouncementContainer = rootView.findViewById(R.id.ll_no_announcement_container);
    tvRoomManagementTitle = rootView.findViewById(R.id.tv_room_management_title);
    llManagerContainer = rootView.findViewById(R.id.ll_manager_container);
    rlOwnerContainer = rootView.findViewById(R.id.rl_owner_container);
    lytCoOwner = rootView.findViewById(R.id.lyt_co_owner);
    lytAdmin = rootView.findViewById(R.id.lyt_admin);
    lytBroad = rootView.findViewById(R.id.lyt_broad);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargePresenter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // R is imported here from a different package than in the other bindings, so these layout and
    // id constants resolve against that package's resources.
    View root = inflater.inflate(R.layout.ktv_room_basic_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's root is not a LinearLayout, and the
    // lookups run only after it succeeds.
    return new RechargePresenter((LinearLayout) root);
  }
}
