/*
 * Binds the dynamic feature test screen: inflate builds activity_test_dynamic_feature and bind
 * looks up a toolbar and six CommonItemView children by id before constructing the binding around
 * the LinearLayout root. The six item views form two groups of state, install and uninstall.
 * Lookups run in a fixed order and stop at the first missing view, which a NullPointerException
 * then names. The one-argument inflate delegates to the three-argument one, which alone calls
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.test.develop.CommonItemView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_test_dynamic_feature. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ActivityTestDynamicFeatureBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The six item view fields are final and set once in the constructor, in lookup order.
   */
  @NonNull
  public final CommonItemView devDynamicBeautyState;

  @NonNull
  public final CommonItemView devDynamicBeautyInstall;

  @NonNull
  public final CommonItemView devDynamicBeautyUninstall;

  @NonNull
  public final CommonItemView devDynamicUnityState;

  @NonNull
  public final CommonItemView devDynamicUnityInstall;

  @NonNull
  public final CommonItemView devDynamicUnityUninstall;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private ActivityTestDynamicFeatureBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CommonItemView devDynamicBeautyState, @NonNull CommonItemView devDynamicBeautyInstall, @NonNull CommonItemView devDynamicBeautyUninstall, @NonNull CommonItemView devDynamicUnityState, @NonNull CommonItemView devDynamicUnityInstall, @NonNull CommonItemView devDynamicUnityUninstall) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.devDynamicBeautyState = devDynamicBeautyState;
    this.devDynamicBeautyInstall = devDynamicBeautyInstall;
    this.devDynamicBeautyUninstall = devDynamicBeautyUninstall;
    this.devDynamicUnityState = devDynamicUnityState;
    this.devDynamicUnityInstall = devDynamicUnityInstall;
    this.devDynamicUnityUninstall = devDynamicUnityUninstall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Full overload: the one-argument inflate below calls it with a null parent and no attach.
   */
  @NonNull
  public static ActivityTestDynamicFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root rather than parent, so bind gets the
    // right view to search and cast.
    View root = inflater.inflate(R.layout.activity_test_dynamic_feature, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; with null, addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestDynamicFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Declared after the overload it calls; Java resolves overloads regardless of declaration
    // order.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestDynamicFeatureBinding bind(@NonNull View rootView) {
    // The id set before each lookup; after a break it is the one reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The three beauty items, state, install and uninstall, are checked first, then the three
      // dev_dynamic_unity items in the same order.
      id = R.id.dev_dynamic_beauty_state;
      CommonItemView devDynamicBeautyState = ViewBindings.findChildViewById(rootView, id);
      if (devDynamicBeautyState == null) {
        break missingId;
      }

      id = R.id.dev_dynamic_beauty_install;
      CommonItemView devDynamicBeautyInstall = ViewBindings.findChildViewById(rootView, id);
      if (devDynamicBeautyInstall == null) {
        break missingId;
      }

      id = R.id.dev_dynamic_beauty_uninstall;
      CommonItemView devDynamicBeautyUninstall = ViewBindings.findChildViewById(rootView, id);
      if (devDynamicBeautyUninstall == null) {
        break missingId;
      }

      id = R.id.dev_dynamic_unity_state;
      CommonItemView devDynamicUnityState = ViewBindings.findChildViewById(rootView, id);
      if (devDynamicUnityState == null) {
        break missingId;
      }

      id = R.id.dev_dynamic_unity_install;
      CommonItemView devDynamicUnityInstall = ViewBindings.findChildViewById(rootView, id);
      if (devDynamicUnityInstall == null) {
        break missingId;
      }

      id = R.id.dev_dynamic_unity_uninstall;
      CommonItemView devDynamicUnityUninstall = ViewBindings.findChildViewById(rootView, id);
      if (devDynamicUnityUninstall == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityTestDynamicFeatureBinding((LinearLayout) rootView, toolbar, devDynamicBeautyState, devDynamicBeautyInstall, devDynamicBeautyUninstall, devDynamicUnityState, devDynamicUnityInstall, devDynamicUnityUninstall);
    }
    // For example, if only dev_dynamic_unity_install is missing, the first five checks pass and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
