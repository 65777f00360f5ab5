/*
 * Wraps the room privilege layout and exposes its two title elements, content container, two
 * pagers, text and two lists. bind checks eight ids in a fixed order under the root and returns
 * only when every one is present, so callers can use all fields without null checks. The first
 * absent id stops the search and is reported in a NullPointerException, and later ids are not
 * examined. bind also accepts a view tree inflated elsewhere, provided its root is a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.lorrenia.ktvlib.view.KtvPrivilegeTitleElement;
import com.lorrenia.quasato.shared.view.ContentContainer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.fragment_ktv_room_privilege.
 */
public final class FragmentKtvRoomPrivilegeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KtvPrivilegeTitleElement titleBar;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ViewPager2 vpLevel;

  @NonNull
  public final ViewPager2 vpIndicator;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RecyclerView rvRoomPrivilegeRule;

  @NonNull
  public final KtvPrivilegeTitleElement detailTitleBar;

  @NonNull
  public final RecyclerView rvRoomPrivilegeLevel;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentKtvRoomPrivilegeBinding(@NonNull LinearLayout rootView, @NonNull KtvPrivilegeTitleElement titleBar, @NonNull ContentContainer contentContainer, @NonNull ViewPager2 vpLevel, @NonNull ViewPager2 vpIndicator, @NonNull TextView tvContent, @NonNull RecyclerView rvRoomPrivilegeRule, @NonNull KtvPrivilegeTitleElement detailTitleBar, @NonNull RecyclerView rvRoomPrivilegeLevel) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.contentContainer = contentContainer;
    this.vpLevel = vpLevel;
    this.vpIndicator = vpIndicator;
    this.tvContent = tvContent;
    this.rvRoomPrivilegeRule = rvRoomPrivilegeRule;
    this.detailTitleBar = detailTitleBar;
    this.rvRoomPrivilegeLevel = rvRoomPrivilegeLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKtvRoomPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKtvRoomPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent is used only for the root's layout params. Passing true would make inflate
    // return parent instead of the layout root that bind casts.
    View root = inflater.inflate(R.layout.fragment_ktv_room_privilege, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKtvRoomPrivilegeBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so the throw after the block can report
    // whichever lookup returned null.
    missingId: {
      id = R.id.title_bar;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than reaching the null check.
      KtvPrivilegeTitleElement titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.vp_level;
      ViewPager2 vpLevel = ViewBindings.findChildViewById(rootView, id);
      if (vpLevel == null) {
        break missingId;
      }

      id = R.id.vp_indicator;
      ViewPager2 vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.rv_room_privilege_rule;
      RecyclerView rvRoomPrivilegeRule = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomPrivilegeRule == null) {
        break missingId;
      }

      id = R.id.detail_title_bar;
      KtvPrivilegeTitleElement detailTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_room_privilege_level;
      RecyclerView rvRoomPrivilegeLevel = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomPrivilegeLevel == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentKtvRoomPrivilegeBinding((LinearLayout) rootView, titleBar, contentContainer, vpLevel, vpIndicator, tvContent, rvRoomPrivilegeRule, detailTitleBar, rvRoomPrivilegeLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
