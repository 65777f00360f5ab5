/*
 * Turns R.layout.activity_develop into typed references: inflate builds the view tree, and bind
 * looks up the toolbar and then each entry row by id under the root, in one fixed order. Only bind
 * calls the private constructor, and it does so only once every lookup has found its view, so
 * every public field is set once and is never null. The first lookup that finds nothing leaves the
 * labeled block with its id still held, and bind throws a NullPointerException naming that
 * resource instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.lorrenia.quasato.test.develop.CommonItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.activity_develop. */
public final class ActivityDevelopBinding implements ViewBinding {

  /**
   * Set from the view handed to bind, cast to LinearLayout, so the layout's top element must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up before any entry row, so a layout without R.id.toolbar fails on it first.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Each CommonItemView field is the row whose id is develop_ plus the field's name in snake case,
   * for example advLevelEntry from develop_adv_level_entry.
   */
  @NonNull
  public final CommonItemView advEntry;

  @NonNull
  public final CommonItemView advLevelEntry;

  @NonNull
  public final CommonItemView apiEnvEntry;

  @NonNull
  public final CommonItemView apmEntry;

  @NonNull
  public final CommonItemView appInfoEntry;

  @NonNull
  public final CommonItemView autoSaveEntry;

  @NonNull
  public final CommonItemView cdnEntry;

  @NonNull
  public final CommonItemView cloudSyncEntry;

  @NonNull
  public final CommonItemView debugToolEntry;

  @NonNull
  public final CommonItemView deepLinkEntry;

  @NonNull
  public final CommonItemView devicePerformanceEntry;

  @NonNull
  public final CommonItemView downloadOnWifiEntry;

  @NonNull
  public final CommonItemView highQualityEntry;

  @NonNull
  public final CommonItemView ktvLiveEntry;

  @NonNull
  public final CommonItemView logRecordEntry;

  @NonNull
  public final CommonItemView logRemoteConfigEntry;

  @NonNull
  public final CommonItemView lottieEntry;

  @NonNull
  public final CommonItemView midiScoreEntry;

  @NonNull
  public final CommonItemView playGiftEntry;

  @NonNull
  public final CommonItemView practiceEntry;

  @NonNull
  public final CommonItemView recordDebugEntry;

  @NonNull
  public final CommonItemView ringsDebugEntry;

  @NonNull
  public final CommonItemView selectLanguageEntry;

  @NonNull
  public final CommonItemView squareEntry;

  @NonNull
  public final CommonItemView testEntranceEntry;

  /**
   * The one row whose field and id do not end in entry: its id is develop_theme_selector.
   */
  @NonNull
  public final CommonItemView themeSelector;

  @NonNull
  public final CommonItemView trackingServerEntry;

  @NonNull
  public final CommonItemView userEntry;

  @NonNull
  public final CommonItemView verifiedEntry;

  @NonNull
  public final CommonItemView versionEntry;

  @NonNull
  public final CommonItemView videoPreviewEntry;

  @NonNull
  public final CommonItemView webPageEntry;

  /**
   * Every parameter after toolbar has the same type, so swapping two arguments in bind's call
   * would still compile but bind rows to the wrong fields; the argument order there must match
   * this list.
   */
  private ActivityDevelopBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CommonItemView advEntry, @NonNull CommonItemView advLevelEntry, @NonNull CommonItemView apiEnvEntry, @NonNull CommonItemView apmEntry, @NonNull CommonItemView appInfoEntry, @NonNull CommonItemView autoSaveEntry, @NonNull CommonItemView cdnEntry, @NonNull CommonItemView cloudSyncEntry, @NonNull CommonItemView debugToolEntry, @NonNull CommonItemView deepLinkEntry, @NonNull CommonItemView devicePerformanceEntry, @NonNull CommonItemView downloadOnWifiEntry, @NonNull CommonItemView highQualityEntry, @NonNull CommonItemView ktvLiveEntry, @NonNull CommonItemView logRecordEntry, @NonNull CommonItemView logRemoteConfigEntry, @NonNull CommonItemView lottieEntry, @NonNull CommonItemView midiScoreEntry, @NonNull CommonItemView playGiftEntry, @NonNull CommonItemView practiceEntry, @NonNull CommonItemView recordDebugEntry, @NonNull CommonItemView ringsDebugEntry, @NonNull CommonItemView selectLanguageEntry, @NonNull CommonItemView squareEntry, @NonNull CommonItemView testEntranceEntry, @NonNull CommonItemView themeSelector, @NonNull CommonItemView trackingServerEntry, @NonNull CommonItemView userEntry, @NonNull CommonItemView verifiedEntry, @NonNull CommonItemView versionEntry, @NonNull CommonItemView videoPreviewEntry, @NonNull CommonItemView webPageEntry) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.advEntry = advEntry;
    this.advLevelEntry = advLevelEntry;
    this.apiEnvEntry = apiEnvEntry;
    this.apmEntry = apmEntry;
    this.appInfoEntry = appInfoEntry;
    this.autoSaveEntry = autoSaveEntry;
    this.cdnEntry = cdnEntry;
    this.cloudSyncEntry = cloudSyncEntry;
    this.debugToolEntry = debugToolEntry;
    this.deepLinkEntry = deepLinkEntry;
    this.devicePerformanceEntry = devicePerformanceEntry;
    this.downloadOnWifiEntry = downloadOnWifiEntry;
    this.highQualityEntry = highQualityEntry;
    this.ktvLiveEntry = ktvLiveEntry;
    this.logRecordEntry = logRecordEntry;
    this.logRemoteConfigEntry = logRemoteConfigEntry;
    this.lottieEntry = lottieEntry;
    this.midiScoreEntry = midiScoreEntry;
    this.playGiftEntry = playGiftEntry;
    this.practiceEntry = practiceEntry;
    this.recordDebugEntry = recordDebugEntry;
    this.ringsDebugEntry = ringsDebugEntry;
    this.selectLanguageEntry = selectLanguageEntry;
    this.squareEntry = squareEntry;
    this.testEntranceEntry = testEntranceEntry;
    this.themeSelector = themeSelector;
    this.trackingServerEntry = trackingServerEntry;
    this.userEntry = userEntry;
    this.verifiedEntry = verifiedEntry;
    this.versionEntry = versionEntry;
    this.videoPreviewEntry = videoPreviewEntry;
    this.webPageEntry = webPageEntry;
  }

  /**
   * Returns the same view bind was given, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout attributes are dropped by the inflater, and nothing is
   * attached; the caller places the root itself.
   */
  @NonNull
  public static ActivityDevelopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevelopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout's root, which bind needs;
    // passing the parent only lets it build the root's layout params from the layout's own
    // attributes.
    View root = inflater.inflate(R.layout.activity_develop, parent, false);
    // Attaching is done here by hand, after inflating, and only when asked; a parent that is a
    // different view group than the one the params were built for is not checked.
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw the missing-view NullPointerException from bind, after the root may already have
    // been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only one made by inflate, since lookups
   * search under rootView by id.
   */
  @NonNull
  public static ActivityDevelopBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up; it is set before each lookup so that, once a break
    // leaves the block, it still names the view that was not found.
    int id;
    // A labeled block lets each failed lookup skip the constructor call with one break and land on
    // the throw below, without nested ifs.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById is generic, so the type is only checked when the result is assigned: a
      // view with this id that is not a Toolbar throws ClassCastException, not the missing-view
      // exception.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The rows are looked up in the alphabetical order of their field names; this order only
      // decides which id is reported when several are absent, for example with both the lottie and
      // version rows gone the message names develop_lottie_entry.
      id = R.id.develop_adv_entry;
      CommonItemView advEntry = ViewBindings.findChildViewById(rootView, id);
      if (advEntry == null) {
        break missingId;
      }

      id = R.id.develop_adv_level_entry;
      CommonItemView advLevelEntry = ViewBindings.findChildViewById(rootView, id);
      if (advLevelEntry == null) {
        break missingId;
      }

      id = R.id.develop_api_env_entry;
      CommonItemView apiEnvEntry = ViewBindings.findChildViewById(rootView, id);
      if (apiEnvEntry == null) {
        break missingId;
      }

      id = R.id.develop_apm_entry;
      CommonItemView apmEntry = ViewBindings.findChildViewById(rootView, id);
      if (apmEntry == null) {
        break missingId;
      }

      id = R.id.develop_app_info_entry;
      CommonItemView appInfoEntry = ViewBindings.findChildViewById(rootView, id);
      if (appInfoEntry == null) {
        break missingId;
      }

      id = R.id.develop_auto_save_entry;
      CommonItemView autoSaveEntry = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveEntry == null) {
        break missingId;
      }

      id = R.id.develop_cdn_entry;
      CommonItemView cdnEntry = ViewBindings.findChildViewById(rootView, id);
      if (cdnEntry == null) {
        break missingId;
      }

      id = R.id.develop_cloud_sync_entry;
      CommonItemView cloudSyncEntry = ViewBindings.findChildViewById(rootView, id);
      if (cloudSyncEntry == null) {
        break missingId;
      }

      id = R.id.develop_debug_tool_entry;
      CommonItemView debugToolEntry = ViewBindings.findChildViewById(rootView, id);
      if (debugToolEntry == null) {
        break missingId;
      }

      id = R.id.develop_deep_link_entry;
      CommonItemView deepLinkEntry = ViewBindings.findChildViewById(rootView, id);
      if (deepLinkEntry == null) {
        break missingId;
      }

      id = R.id.develop_device_performance_entry;
      CommonItemView devicePerformanceEntry = ViewBindings.findChildViewById(rootView, id);
      if (devicePerformanceEntry == null) {
        break missingId;
      }

      id = R.id.develop_download_on_wifi_entry;
      CommonItemView downloadOnWifiEntry = ViewBindings.findChildViewById(rootView, id);
      if (downloadOnWifiEntry == null) {
        break missingId;
      }

      id = R.id.develop_high_quality_entry;
      CommonItemView highQualityEntry = ViewBindings.findChildViewById(rootView, id);
      if (highQualityEntry == null) {
        break missingId;
      }

      id = R.id.develop_ktv_live_entry;
      CommonItemView ktvLiveEntry = ViewBindings.findChildViewById(rootView, id);
      if (ktvLiveEntry == null) {
        break missingId;
      }

      id = R.id.develop_log_record_entry;
      CommonItemView logRecordEntry = ViewBindings.findChildViewById(rootView, id);
      if (logRecordEntry == null) {
        break missingId;
      }

      id = R.id.develop_log_remote_config_entry;
      CommonItemView logRemoteConfigEntry = ViewBindings.findChildViewById(rootView, id);
      if (logRemoteConfigEntry == null) {
        break missingId;
      }

      id = R.id.develop_lottie_entry;
      CommonItemView lottieEntry = ViewBindings.findChildViewById(rootView, id);
      if (lottieEntry == null) {
        break missingId;
      }

      id = R.id.develop_midi_score_entry;
      CommonItemView midiScoreEntry = ViewBindings.findChildViewById(rootView, id);
      if (midiScoreEntry == null) {
        break missingId;
      }

      id = R.id.develop_play_gift_entry;
      CommonItemView playGiftEntry = ViewBindings.findChildViewById(rootView, id);
      if (playGiftEntry == null) {
        break missingId;
      }

      id = R.id.develop_practice_entry;
      CommonItemView practiceEntry = ViewBindings.findChildViewById(rootView, id);
      if (practiceEntry == null) {
        break missingId;
      }

      id = R.id.develop_record_debug_entry;
      CommonItemView recordDebugEntry = ViewBindings.findChildViewById(rootView, id);
      if (recordDebugEntry == null) {
        break missingId;
      }

      id = R.id.develop_rings_debug_entry;
      CommonItemView ringsDebugEntry = ViewBindings.findChildViewById(rootView, id);
      if (ringsDebugEntry == null) {
        break missingId;
      }

      id = R.id.develop_select_language_entry;
      CommonItemView selectLanguageEntry = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguageEntry == null) {
        break missingId;
      }

      id = R.id.develop_square_entry;
      CommonItemView squareEntry = ViewBindings.findChildViewById(rootView, id);
      if (squareEntry == null) {
        break missingId;
      }

      id = R.id.develop_test_entrance_entry;
      CommonItemView testEntranceEntry = ViewBindings.findChildViewById(rootView, id);
      if (testEntranceEntry == null) {
        break missingId;
      }

      // Its id is develop_theme_selector, not a name ending in entry, so a layout that renames it
      // to match the others fails here.
      id = R.id.develop_theme_selector;
      CommonItemView themeSelector = ViewBindings.findChildViewById(rootView, id);
      if (themeSelector == null) {
        break missingId;
      }

      id = R.id.develop_tracking_server_entry;
      CommonItemView trackingServerEntry = ViewBindings.findChildViewById(rootView, id);
      if (trackingServerEntry == null) {
        break missingId;
      }

      id = R.id.develop_user_entry;
      CommonItemView userEntry = ViewBindings.findChildViewById(rootView, id);
      if (userEntry == null) {
        break missingId;
      }

      id = R.id.develop_verified_entry;
      CommonItemView verifiedEntry = ViewBindings.findChildViewById(rootView, id);
      if (verifiedEntry == null) {
        break missingId;
      }

      id = R.id.develop_version_entry;
      CommonItemView versionEntry = ViewBindings.findChildViewById(rootView, id);
      if (versionEntry == null) {
        break missingId;
      }

      id = R.id.develop_video_preview_entry;
      CommonItemView videoPreviewEntry = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewEntry == null) {
        break missingId;
      }

      // The last lookup; passing its check means every view was found and the constructor gets no
      // null.
      id = R.id.develop_web_page_entry;
      CommonItemView webPageEntry = ViewBindings.findChildViewById(rootView, id);
      if (webPageEntry == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a wrong root type surfaces only once every
      // child has been found.
      return new ActivityDevelopBinding((LinearLayout) rootView, toolbar, advEntry, advLevelEntry, apiEnvEntry, apmEntry, appInfoEntry, autoSaveEntry, cdnEntry, cloudSyncEntry, debugToolEntry, deepLinkEntry, devicePerformanceEntry, downloadOnWifiEntry, highQualityEntry, ktvLiveEntry, logRecordEntry, logRemoteConfigEntry, lottieEntry, midiScoreEntry, playGiftEntry, practiceEntry, recordDebugEntry, ringsDebugEntry, selectLanguageEntry, squareEntry, testEntranceEntry, themeSelector, trackingServerEntry, userEntry, verifiedEntry, versionEntry, videoPreviewEntry, webPageEntry);
    }
    // getResourceName turns the numeric id into its package:id/name form so the message shows
    // which view is missing; it is read only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so that a layout missing a required view fails at inflate
    // or bind time, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
