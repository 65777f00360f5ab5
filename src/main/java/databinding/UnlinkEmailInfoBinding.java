/*
 * Binds the unlink_email_info layout: a title, a subtitle, four included tip rows and a confirm
 * text view under a LinearLayout root. bind looks up the views in that order and stops at the
 * first one that is missing, throwing a NullPointerException with its resource name. Each tip row
 * is found by its include ID and then wrapped by UnlinkEmailTipBinding.bind, so each row's own
 * tv_tip must also be present or that bind throws instead.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.unlink_email_info: the unlink page's title, subtitle, four tips and confirm.
 */
public final class UnlinkEmailInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * A nested binding for one include; its getRoot is the view found under item_tip_1.
   */
  @NonNull
  public final UnlinkEmailTipBinding itemTip1;

  @NonNull
  public final UnlinkEmailTipBinding itemTip2;

  @NonNull
  public final UnlinkEmailTipBinding itemTip3;

  @NonNull
  public final UnlinkEmailTipBinding itemTip4;

  @NonNull
  public final TextView btnConfirm;

  private UnlinkEmailInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull UnlinkEmailTipBinding itemTip1, @NonNull UnlinkEmailTipBinding itemTip2, @NonNull UnlinkEmailTipBinding itemTip3, @NonNull UnlinkEmailTipBinding itemTip4, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.itemTip1 = itemTip1;
    this.itemTip2 = itemTip2;
    this.itemTip3 = itemTip3;
    this.itemTip4 = itemTip4;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlinkEmailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlinkEmailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.unlink_email_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlinkEmailInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.item_tip_1;
      // Looked up as a plain View because it is the root of an included layout;
      // UnlinkEmailTipBinding.bind casts it to LinearLayout.
      View itemTip1View = ViewBindings.findChildViewById(rootView, id);
      if (itemTip1View == null) {
        break missingId;
      }
      // Can throw its own NullPointerException naming tv_tip, which is not reflected in id here.
      UnlinkEmailTipBinding itemTip1 = UnlinkEmailTipBinding.bind(itemTip1View);

      id = R.id.item_tip_2;
      View itemTip2View = ViewBindings.findChildViewById(rootView, id);
      if (itemTip2View == null) {
        break missingId;
      }
      UnlinkEmailTipBinding itemTip2 = UnlinkEmailTipBinding.bind(itemTip2View);

      id = R.id.item_tip_3;
      View itemTip3View = ViewBindings.findChildViewById(rootView, id);
      if (itemTip3View == null) {
        break missingId;
      }
      UnlinkEmailTipBinding itemTip3 = UnlinkEmailTipBinding.bind(itemTip3View);

      id = R.id.item_tip_4;
      View itemTip4View = ViewBindings.findChildViewById(rootView, id);
      if (itemTip4View == null) {
        break missingId;
      }
      // The four tips are bound the same way in order 1 to 4; e.g. if item_tip_3 is absent, tips 1
      // and 2 are already bound but discarded when the break jumps to the error.
      UnlinkEmailTipBinding itemTip4 = UnlinkEmailTipBinding.bind(itemTip4View);

      // Checked last, so a missing confirm view is reported only when every earlier view exists.
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new UnlinkEmailInfoBinding((LinearLayout) rootView, tvTitle, tvSubTitle, itemTip1, itemTip2, itemTip3, itemTip4, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
