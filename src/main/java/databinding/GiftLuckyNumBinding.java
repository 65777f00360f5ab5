/*
 * Binds the lucky number layout: an image plus three top-user views taken in first, second, third
 * order, under a LinearLayout root. The inflate overloads build the view tree and pass it to bind,
 * the only caller of the private constructor. bind fills the fields only after every lookup
 * succeeds, so callers never receive a partly bound instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.module.gift.view.GiftLuckyNumTopUserView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.gift_lucky_num.
 */
public final class GiftLuckyNumBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLuckyNum;

  @NonNull
  public final GiftLuckyNumTopUserView topUserFirst;

  @NonNull
  public final GiftLuckyNumTopUserView topUserSecond;

  @NonNull
  public final GiftLuckyNumTopUserView topUserThird;

  private GiftLuckyNumBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLuckyNum, @NonNull GiftLuckyNumTopUserView topUserFirst, @NonNull GiftLuckyNumTopUserView topUserSecond, @NonNull GiftLuckyNumTopUserView topUserThird) {
    this.rootView = rootView;
    this.ivLuckyNum = ivLuckyNum;
    this.topUserFirst = topUserFirst;
    this.topUserSecond = topUserSecond;
    this.topUserThird = topUserThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftLuckyNumBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the result comes back detached from any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftLuckyNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_lucky_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftLuckyNumBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. id always holds
    // the id last tried, so the message names the first missing view. For example, a layout
    // lacking top_user_second reports that id even if top_user_third is also absent.
    missingId: {
      id = R.id.iv_lucky_num;
      ImageView ivLuckyNum = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckyNum == null) {
        break missingId;
      }

      id = R.id.top_user_first;
      GiftLuckyNumTopUserView topUserFirst = ViewBindings.findChildViewById(rootView, id);
      if (topUserFirst == null) {
        break missingId;
      }

      id = R.id.top_user_second;
      GiftLuckyNumTopUserView topUserSecond = ViewBindings.findChildViewById(rootView, id);
      if (topUserSecond == null) {
        break missingId;
      }

      id = R.id.top_user_third;
      GiftLuckyNumTopUserView topUserThird = ViewBindings.findChildViewById(rootView, id);
      if (topUserThird == null) {
        break missingId;
      }

      return new GiftLuckyNumBinding((LinearLayout) rootView, ivLuckyNum, topUserFirst, topUserSecond, topUserThird);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
