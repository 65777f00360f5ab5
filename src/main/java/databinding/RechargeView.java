/*
 * Binds dialog_team_create: a FrameLayout root with a LinearLayout, a navigation image, a
 * RecyclerView, a next TextView, a ContentContainer and an included loading layout. bind looks up
 * the six ids in order through findChildViewById and throws NullPointerException naming the first
 * one missing. It then wraps the loading subtree with TeamCreateLoadingBinding.bind before
 * building the holder. The inflate overloads inflate unattached, add the root to the parent when
 * asked, and delegate to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_team_create.
 */
public final class RechargeView implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageView btnNavigation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ContentContainer warningView;

  /**
   * A nested binding built from the view with id loading_layout, not the view itself.
   */
  @NonNull
  public final TeamCreateLoadingBinding loadingLayout;

  private RechargeView(@NonNull FrameLayout rootView, @NonNull LinearLayout main, @NonNull ImageView btnNavigation, @NonNull RecyclerView recyclerView, @NonNull TextView btnNext, @NonNull ContentContainer warningView, @NonNull TeamCreateLoadingBinding loadingLayout) {
    this.rootView = rootView;
    this.main = main;
    this.btnNavigation = btnNavigation;
    this.recyclerView = recyclerView;
    this.btnNext = btnNext;
    this.warningView = warningView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeView inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_team_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeView bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is looked up among the root's descendants. The root itself cannot match, because
      // findChildViewById starts from its children.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      ImageView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.warning_view;
      ContentContainer warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      // Fetched as a plain View. Its concrete type is left to TeamCreateLoadingBinding.bind, which
      // receives it next.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Runs only after loading_layout was found, so the nested bind never receives null. Anything
      // it throws propagates out of this method unchanged.
      TeamCreateLoadingBinding binding_loadingLayout = TeamCreateLoadingBinding.bind(loadingLayout);

      // Reached after all six lookups and the nested bind have succeeded. The cast assumes a
      // FrameLayout root.
      return new RechargeView((FrameLayout) rootView, main, btnNavigation, recyclerView, btnNext, warningView, binding_loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
