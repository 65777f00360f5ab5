/*
 * Horizontal layout that builds an icon and a bold label in code and sends follow and unfollow
 * requests, turning each result into an integer status passed to the abstract setFollow.
 * Subclasses implement setFollow to restyle the button through the protected setIcon, setText and
 * setTextColor helpers. Statuses used here are 0 after a successful unfollow or a failed follow, 1
 * after a follow without isFriend or a failed unfollow, and 2 when a follow response has isFriend
 * set. Guests get a login check instead of a request.
 */
package com.lorrenia.quasato.online.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.shared.resource.R;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.FollowResponseBean;

import io.reactivex.Observable;

import network.ApiSubscriber;
import network.ApiResponse;
import com.lorrenia.quasato.user.tourist.LoginGuard;

/**
 * 关注按钮
 */
public abstract class FollowButton extends LinearLayout {
  private ImageView icon;
  private TextView  text;

  public FollowButton(Context context, AttributeSet attrs) {
    // Delegates with a fixed shared view style as the third constructor argument.
    this(context, attrs, com.lorrenia.quasato.shared.view.R.style.k);
  }

  public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);

    icon = new ImageView(context);
    text = new TextView(context);
    // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without a second density
    // conversion.
    text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                     ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.k));
    // Keeps the current typeface family and only adds bold weight.
    text.setTypeface(text.getTypeface(), Typeface.BOLD);

    MarginLayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                       LayoutParams.WRAP_CONTENT);
    // The icon's end margin comes from getDividerWidth, which spaces the icon from the label;
    // subclasses can override that width.
    layoutParams.setMarginEnd(getDividerWidth());
    addView(icon, layoutParams);
    addView(text);
    // Hidden as GONE so neither the icon nor its margin takes space until setIcon is called.
    icon.setVisibility(GONE);
  }

  /**
   * 请求关注
   */
  public void requestFollow(Observable<FollowResponseBean> observable,
                            FollowListener listener) {
    // For a guest, the login check is fired and the method returns without subscribing to the
    // given observable, so no request runs and the listener gets no callback.
    if (UserManager.INSTANCE.isGuest()) {
      new LoginGuard(getContext()).checkLogin(true,
                                           "").subscribe();
      return;
    }

    observable.subscribe(new ApiSubscriber<FollowResponseBean>() {
      @Override
      public void onFinish() {

      }

      @Override
      public void onSuccess(FollowResponseBean response) {
        // Any successful follow sets status 2 when the server reports a mutual friendship and 1
        // otherwise, then notifies the listener.
        setFollow(response.isFriend ? 2 : 1);
        listener.onSuccess();
      }

      @Override
      public void onApiError(int code, String message) {
        // An API error resets the status to 0 and shows the server message, or a default string
        // when the message is empty.
        setFollow(0);
        listener.onFailed(message);
        ToastUtils.show(NumberFormatUtils.isEmpty(message) ? ResourceUtils.getString(R.string.gl) : message);
      }

      @Override
      public void onNetError(Throwable e) {
        // A network failure reports the literal "NetError" to the listener and shows no toast.
        setFollow(0);
        listener.onFailed("NetError");
      }
    });
  }

  /**
   * 请求取关
   */
  public void requestUnfollow(String uid, FollowListener listener) {
    // The unfollow request carries the source label "follow button".
    UserManager
            .INSTANCE
            .unfollow("follow button",
                      uid)
            .subscribe(new ApiSubscriber<FollowResponseBean>() {
              @Override
              public void onFinish() {

              }

              @Override
              public void onSuccess(FollowResponseBean response) {
                // Success moves to status 0, while either failure below restores status 1 so the
                // button still shows as followed.
                setFollow(0);
                listener.onSuccess();
              }

              @Override
              public void onApiError(int code, String message) {
                setFollow(1);
                listener.onFailed(message);
              }

              @Override
              public void onNetError(Throwable e) {
                setFollow(1);
                listener.onFailed("NetError");
              }
            });
  }

  public interface FollowListener {
    void onSuccess();

    void onFailed(String error);
  }

  public int getDividerWidth() {
    // 5 dp converted to pixels for the current density, used as the icon's end margin.
    return ResourceUtils.dpToPx(5);
  }

  protected void setIcon(@DrawableRes int drawableResId) {
    // Makes the icon visible first, because the constructor leaves it GONE.
    icon.setVisibility(VISIBLE);
    icon.setImageResource(drawableResId);
  }

  protected void setText(@StringRes int textResId) {
    this.text.setText(textResId);
  }

  protected void setText(String text) {
    this.text.setText(text);
  }

  protected void setTextColor(@ColorInt int color) {
    this.text.setTextColor(color);
  }

  public abstract void setFollow(int status);
}
