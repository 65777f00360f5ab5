/*
 * Wraps an inflated shop_welfare_dialog layout with a FrameLayout root and keeps typed references
 * to thirteen views inside it, among them a ViewFlipper, a PAGView and a RecyclerView. The inflate
 * overloads build the hierarchy and route its root through bind, which can also be used on an
 * existing view of this layout. bind checks each id in turn and throws a NullPointerException with
 * the resource name of the first one missing, so a returned instance has all its fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_welfare_dialog.
 */
public final class ShopWelfareDialogBinding implements ViewBinding {

  /**
   * Root returned by getRoot. All thirteen fields are found among its descendants.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Bound as a bare View, so the lookup accepts any view class at view_outside.
   */
  @NonNull
  public final android.view.View viewOutside;

  /**
   * The views below it are bound one by one. This binding does not track which child the flipper
   * shows.
   */
  @NonNull
  public final android.widget.ViewFlipper flipperContent;

  @NonNull
  public final org.libpag.PAGView pagViewBag;

  @NonNull
  public final android.widget.ImageView imgBagInfo;

  /**
   * btnOpenBag and btnRewardConfirm are typed as TextView. A Button at those ids also passes,
   * since Button extends TextView.
   */
  @NonNull
  public final android.widget.TextView btnOpenBag;

  /**
   * The id name img_reward_icon is also used by ShopLuckyBagRewardBinding. Each bind searches only
   * below its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final android.widget.ImageView imgRewardIcon;

  @NonNull
  public final android.widget.TextView txtRewardName;

  @NonNull
  public final android.widget.TextView btnRewardConfirm;

  @NonNull
  public final android.widget.LinearLayout lytRewardPool;

  @NonNull
  public final android.widget.ImageView imgCloseRewardPool;

  @NonNull
  public final android.widget.TextView txtRewardPoolTitle;

  @NonNull
  public final android.widget.TextView txtRewardPoolDesc;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRewardPool;

  /**
   * Private; instances come only from bind after all thirteen lookups succeed.
   */
  private ShopWelfareDialogBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View viewOutside, @NonNull android.widget.ViewFlipper flipperContent, @NonNull org.libpag.PAGView pagViewBag, @NonNull android.widget.ImageView imgBagInfo, @NonNull android.widget.TextView btnOpenBag, @NonNull android.widget.ImageView imgRewardIcon, @NonNull android.widget.TextView txtRewardName, @NonNull android.widget.TextView btnRewardConfirm, @NonNull android.widget.LinearLayout lytRewardPool, @NonNull android.widget.ImageView imgCloseRewardPool, @NonNull android.widget.TextView txtRewardPoolTitle, @NonNull android.widget.TextView txtRewardPoolDesc, @NonNull androidx.recyclerview.widget.RecyclerView rvRewardPool) {
    this.rootView = rootView;
    this.viewOutside = viewOutside;
    this.flipperContent = flipperContent;
    this.pagViewBag = pagViewBag;
    this.imgBagInfo = imgBagInfo;
    this.btnOpenBag = btnOpenBag;
    this.imgRewardIcon = imgRewardIcon;
    this.txtRewardName = txtRewardName;
    this.btnRewardConfirm = btnRewardConfirm;
    this.lytRewardPool = lytRewardPool;
    this.imgCloseRewardPool = imgCloseRewardPool;
    this.txtRewardPoolTitle = txtRewardPoolTitle;
    this.txtRewardPoolDesc = txtRewardPoolDesc;
    this.rvRewardPool = rvRewardPool;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopWelfareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container LayoutParams are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopWelfareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the dialog root instead of parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.shop_welfare_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopWelfareDialogBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id so the code after the block can name the one that failed.
    int id;
    missingId: {
      id = R.id.view_outside;
      android.view.View viewOutside = ViewBindings.findChildViewById(rootView, id);
      if (viewOutside == null) {
        break missingId;
      }

      id = R.id.flipper_content;
      android.widget.ViewFlipper flipperContent = ViewBindings.findChildViewById(rootView, id);
      if (flipperContent == null) {
        break missingId;
      }

      id = R.id.pag_view_bag;
      // PAGView comes from the libpag library. bind only locates and casts it and leaves playback
      // untouched.
      org.libpag.PAGView pagViewBag = ViewBindings.findChildViewById(rootView, id);
      if (pagViewBag == null) {
        break missingId;
      }

      id = R.id.img_bag_info;
      android.widget.ImageView imgBagInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgBagInfo == null) {
        break missingId;
      }

      id = R.id.btn_open_bag;
      android.widget.TextView btnOpenBag = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBag == null) {
        break missingId;
      }

      id = R.id.img_reward_icon;
      android.widget.ImageView imgRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardIcon == null) {
        break missingId;
      }

      id = R.id.txt_reward_name;
      android.widget.TextView txtRewardName = ViewBindings.findChildViewById(rootView, id);
      if (txtRewardName == null) {
        break missingId;
      }

      id = R.id.btn_reward_confirm;
      android.widget.TextView btnRewardConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardConfirm == null) {
        break missingId;
      }

      id = R.id.lyt_reward_pool;
      android.widget.LinearLayout lytRewardPool = ViewBindings.findChildViewById(rootView, id);
      if (lytRewardPool == null) {
        break missingId;
      }

      id = R.id.img_close_reward_pool;
      android.widget.ImageView imgCloseRewardPool = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseRewardPool == null) {
        break missingId;
      }

      id = R.id.txt_reward_pool_title;
      android.widget.TextView txtRewardPoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRewardPoolTitle == null) {
        break missingId;
      }

      id = R.id.txt_reward_pool_desc;
      android.widget.TextView txtRewardPoolDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtRewardPoolDesc == null) {
        break missingId;
      }

      id = R.id.rv_reward_pool;
      androidx.recyclerview.widget.RecyclerView rvRewardPool = ViewBindings.findChildViewById(rootView, id);
      if (rvRewardPool == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even after every child was
      // found.
      return new ShopWelfareDialogBinding((android.widget.FrameLayout) rootView, viewOutside, flipperContent, pagViewBag, imgBagInfo, btnOpenBag, imgRewardIcon, txtRewardName, btnRewardConfirm, lytRewardPool, imgCloseRewardPool, txtRewardPoolTitle, txtRewardPoolDesc, rvRewardPool);
    }
    // For example, if only rv_reward_pool is absent, the other twelve lookups succeed and the
    // exception names rv_reward_pool.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
