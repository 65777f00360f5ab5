/*
 * Connects AboutActivity's annotated fields to views in its layout and sends clicks on the version
 * text, privacy row and terms row to clickVersion, privacyPloicy and termsService through
 * DebouncedClickListener. The constructor looks up each required view by id through ViewBinders
 * and keeps the three clickable views, so unbind can later detach their listeners. unbind nulls
 * the target's view fields and those listeners, and refuses to run a second time.
 */
package com.lorrenia.quasato.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so it also marks whether the bindings are still
   * live.
   */
  private AboutActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners.
   */
  private View viewVersionText;

  private View viewSettingsService;

  private View viewSettingsPrivacy;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, lookups search the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    View view;
    // The version text is both a field and a click target, so it is looked up once, cast to
    // TextView for the field and kept for unbind.
    view = ViewBinders.findRequiredView(source, R.id.about_version_text, "field 'versionText' and method 'clickVersion'");
    target.versionText = ViewBinders.castView(view, R.id.about_version_text, "field 'versionText'", TextView.class);
    viewVersionText = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickVersion();
      }
    });
    // These views get their listeners in onCreate, or none at all, so here they are only assigned
    // to fields.
    target.mToolbar = ViewBinders.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBtnDevelopment = ViewBinders.findRequiredViewAsType(source, R.id.btn_development, "field 'mBtnDevelopment'", TextView.class);
    target.mPaytmInfo = ViewBinders.findRequiredView(source, R.id.tmpay_info, "field 'mPaytmInfo'");
    target.tvCopyRight = ViewBinders.findRequiredViewAsType(source, R.id.tv_copy_right, "field 'tvCopyRight'", TextView.class);
    target.mCommunityGuideline = ViewBinders.findRequiredView(source, R.id.rl_community_guideline, "field 'mCommunityGuideline'");
    target.mManagementSpecification = ViewBinders.findRequiredView(source, R.id.rl_management_specification, "field 'mManagementSpecification'");
    view = ViewBinders.findRequiredView(source, R.id.rl_settings_privacy, "method 'privacyPloicy'");
    viewSettingsPrivacy = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.privacyPloicy();
      }
    });
    view = ViewBinders.findRequiredView(source, R.id.rl_settings_service, "method 'termsService'");
    viewSettingsService = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.termsService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Because target is nulled below, a second unbind call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;
    target.mToolbar = null;
    target.mBtnDevelopment = null;
    target.mPaytmInfo = null;
    target.tvCopyRight = null;
    target.mCommunityGuideline = null;
    target.mManagementSpecification = null;

    // Listeners are detached so the views no longer call into the activity after unbinding.
    viewVersionText.setOnClickListener(null);
    viewVersionText = null;
    viewSettingsPrivacy.setOnClickListener(null);
    viewSettingsPrivacy = null;
    viewSettingsService.setOnClickListener(null);
    viewSettingsService = null;
  }
}
