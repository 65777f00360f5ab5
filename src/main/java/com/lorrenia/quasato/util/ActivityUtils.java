/*
 * Starts the app's screens by class name, so callers need no compile-time link to them. Most
 * public methods forward, some under several alternate names, to a core method that lists
 * key-value extras for the private start(context, activity, extras...). That method fills an
 * Intent through put and hands it to start(context, intent), which asks the PackageManager whether
 * the class resolves and returns false with a log line when it does not. noScreen gives the same
 * false for screens never wired up. A true result means startActivity was called, not that the
 * screen opened.
 */
package com.lorrenia.quasato.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Opens the app's screens from anywhere: each method starts the activity its name says, with the
 * extras that activity reads. Screens are named by class so that a caller does not need the
 * screen's code; a screen that the manifest doesn't list (or that the program doesn't hold) is
 * not started, and the method says so by returning false.
 */
public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    /**
     * Fully qualified class names; a wrong name fails only at run time, when resolveActivity finds
     * no match and the call returns false.
     */
    private static final String MAIN = "com.lorrenia.quasato.activity.MainActivity";
    private static final String PROFILE = "com.lorrenia.quasato.profile.ProfileActivity";
    private static final String SONG_DETAIL = "com.lorrenia.quasato.activity.SingSongDetailActivity";
    private static final String GIFT_RANK = "com.lorrenia.quasato.profile.starlight.activity.ProfileGiftRankActivity";
    private static final String BILLBOARD = "com.lorrenia.quasato.trend.subpage.billboard.TrendBillboardActivity";
    private static final String ALBUM = "com.lorrenia.quasato.album.AlbumActivity";
    private static final String ALBUM_ADD = "com.lorrenia.quasato.album.AlbumAddActivity";
    private static final String THIRD_PARTY_FRIENDS = "com.lorrenia.quasato.connect.activity.ThirdPartyFriendActivity";
    private static final String CONTACTS_FRIENDS = "com.lorrenia.quasato.connect.activity.ContactsFriendActivity";
    private static final String PROFILE_SEARCH = "com.lorrenia.quasato.profile.search.ProfileSearchActivity";
    private static final String WORK_CHART = "com.lorrenia.quasato.discover.ImageChartActivity";
    private static final String USER_CHART = "com.lorrenia.quasato.discover.UserChartActivity";
    private static final String SORT_SINGERS = "com.lorrenia.quasato.feature.sing.activity.SortSingersActivity";
    private static final String CATEGORY_SONGS = "com.lorrenia.quasato.feature.sing.activity.CategorySongListActivity";
    private static final String SING_LANGUAGE = "com.lorrenia.quasato.feature.sing.SingSelectLanguageActivity";
    private static final String SHARE_RECORD = "com.lorrenia.quasato.share.ShareRecordActivity";
    private static final String CONTENT = "com.lorrenia.quasato.newdetail.ContentActivity";

    private ActivityUtils() {
    }

    // ---- profiles ----

    public static boolean openUserProfile(Context context, Object userId) {
        return openUserProfile(context, userId, null);
    }

    /** Opens the user's profile; log is the LogRecordBean of the page that opens it, or a source name. */
    public static boolean openUserProfile(Context context, Object userId, Object log) {
        // A null id, or one whose text is empty, opens nothing; any other object is passed in its
        // String form, so Long 42 becomes "42".
        if (userId == null || String.valueOf(userId).isEmpty()) return false;
        // The log's key depends on its type: a String goes under "source", anything else under
        // "logBean". A null log gets no extra at all, because put skips null values.
        return start(context, PROFILE, "userId", String.valueOf(userId), log instanceof String ? "source" : "logBean", log);
    }

    public static boolean launchProfile(Context context, Object userId, Object log) {
        return openUserProfile(context, userId, log);
    }

    public static boolean launchUserProfile(Context context, Object userId) {
        return openUserProfile(context, userId, null);
    }

    public static boolean launchUserProfile(Context context, Object userId, Object log) {
        return openUserProfile(context, userId, log);
    }

    public static boolean openProfile(Context context, Object userId, Object log) {
        return openUserProfile(context, userId, log);
    }

    public static boolean startUserProfile(Context context, Object userId, Object log) {
        return openUserProfile(context, userId, log);
    }

    public static boolean openUserPage(Context context, Object userId, Object log) {
        return openUserProfile(context, userId, log);
    }

    /** Searches the user's own works. */
    public static boolean openSearch(Context context, Object userId) {
        // Unlike openUserProfile, a null userId does not return false early; it only leaves the
        // extra out.
        return start(context, PROFILE_SEARCH, "userId", str(userId));
    }

    /** The user's gift ranks (contributors or top fans): its type, title and total. */
    public static boolean launchRankList(Context context, Object userId, int rankType, String title, String count) {
        // rankType goes in as an int extra and the rest as Strings; a null title or count is left
        // out.
        return start(context, GIFT_RANK, "userId", str(userId), "rank_type", rankType, "category_title", title, "gift_rank_count", count);
    }

    // ---- songs ----

    public static boolean openSongPage(Context context, Object title, Object songId) {
        return launchSongDetail(context, title, songId, null, null, null, null);
    }

    public static boolean openSongDetail(Context context, Object title, Object songId) {
        return launchSongDetail(context, title, songId, null, null, null, null);
    }

    public static boolean openSongDetail(Context context, Object title, Object songId, Object from, Object source, Object rInfo) {
        return launchSongDetail(context, title, songId, from, source, null, rInfo);
    }

    public static boolean startSongDetail(Context context, Object title, Object songId, Object from, Object source, Object rInfo) {
        return launchSongDetail(context, title, songId, from, source, null, rInfo);
    }

    public static boolean launchSongDetail(Context context, Object title, Object songId, Object from, Object source, Object rInfo) {
        return launchSongDetail(context, title, songId, from, source, null, rInfo);
    }

    /** The song's page: its title and id, the page it is opened from, the play list it was found in, and its recommendation info. */
    public static boolean launchSongDetail(Context context, Object title, Object songId, Object from, Object source,
                                           Object sourcePlayList, Object rInfo) {
        // Only the song id is required; the shorter overloads pass null for what they lack, and
        // each null is left out of the Intent.
        if (songId == null) return false;
        return start(context, SONG_DETAIL, "song_title", str(title), "song_id", str(songId), "from", str(from),
                "source", str(source), "source_play_list", str(sourcePlayList), "r_info", rInfo);
    }

    /** The singers sorted in one list, read from the url. */
    public static boolean openSortSingers(Context context, String title, String url, String from, String source) {
        return start(context, SORT_SINGERS, "actionTitle", title, "actionUrl", url, "from", from, "source_play_list", source);
    }

    /** The songs of one category. */
    public static boolean startCategorySongList(Context context, String title, String categoryId, String actionUrl, String from) {
        return start(context, CATEGORY_SONGS, "actionTitle", title, "category_id", categoryId, "actionUrl", actionUrl, "from", from);
    }

    /** The singing languages to choose from, opened from the given entry. */
    public static boolean openLanguagePicker(Context context, int from) {
        return start(context, SING_LANGUAGE, "sing_entry_key_from", from);
    }

    // ---- ranks and charts ----

    /** The billboard, opened on the tab of the rank key. */
    public static boolean launchBillboard(Context context, Parcelable trendTab, String rankKey) {
        return start(context, BILLBOARD, "trend_tabs", trendTab, "default_tab_key", rankKey);
    }

    public static boolean launchRankPage(Context context, Parcelable trendTab, String rankKey) {
        return launchBillboard(context, trendTab, rankKey);
    }

    public static boolean openRankPage(Context context, Parcelable trendTab, String rankKey) {
        return launchBillboard(context, trendTab, rankKey);
    }

    public static boolean openRankList(Context context, Parcelable trendTab, String rankKey) {
        return launchBillboard(context, trendTab, rankKey);
    }

    public static boolean openWorkChart(Context context, Object chart, Object log) {
        // chart and log go through put, so their class decides the extra's type (Parcelable is
        // tried before Serializable), and an object of neither kind is dropped.
        return start(context, WORK_CHART, "chart", chart, "logBean", log);
    }

    public static boolean openUserChart(Context context, Object chart, Object log) {
        return start(context, USER_CHART, "chart", chart, "logBean", log);
    }

    // ---- albums ----

    /** The user's album, with the picker's settings (an AlbumExtra). */
    public static boolean launchAlbum(Context context, Object userId, Parcelable albumExtra) {
        return start(context, ALBUM, "param_user_id", str(userId), "param_extra", albumExtra);
    }

    /** The album as a picker, with its settings (an AlbumExtra). */
    public static boolean launchAlbum(Context context, Parcelable albumExtra) {
        // Without a user id, the album gets no "param_user_id" extra.
        return start(context, ALBUM, "param_extra", albumExtra);
    }

    /** The album picker, to pick images for the loader given. */
    public static boolean openAlbum(Context context, Object loader) {
        // The loader goes under the same "param_extra" key that the other album methods use for
        // their settings.
        return start(context, ALBUM, "param_extra", loader);
    }

    /** Adds photos to the album; the picked photos come back to the opening activity. */
    public static boolean launchAlbumAdd(Activity activity, Object listener) {
        // The listener goes to a static field on the album-add screen rather than into the Intent.
        // It must be an AlbumPickerListener or this cast throws ClassCastException; null clears
        // any listener left there.
        com.lorrenia.quasato.album.AlbumAddActivity.pendingListener = (com.lorrenia.quasato.album.AlbumAddActivity.AlbumPickerListener) listener;
        return start(activity, ALBUM_ADD);
    }

    // ---- friends ----

    public static boolean launchThirdPartyFriends(Context context, Object accountType) {
        // accountType goes through put, so its runtime type decides the extra's type.
        return start(context, THIRD_PARTY_FRIENDS, "type", accountType);
    }

    public static boolean launchContactsFriends(Context context) {
        return start(context, CONTACTS_FRIENDS);
    }

    // ---- recordings ----

    /** The recording's page (its tweet id). */
    public static boolean openDetail(Context context, String tweetId) {
        return start(context, CONTENT, "sm_id", tweetId);
    }

    /** Shares the recording just published. */
    public static boolean openShareDialog(Activity activity, String recordingId, Parcelable bean) {
        return start(activity, SHARE_RECORD, "id", recordingId, "bean", bean);
    }

    /** Shares the recording just published, with the activity (event) it joined. */
    public static boolean showPublishDialog(Activity activity, String recordingId, Parcelable bean, Parcelable activityBean) {
        // The event bean is added only here; a null one is left out, and the screen then gets the
        // same extras as openShareDialog.
        return start(activity, SHARE_RECORD, "id", recordingId, "bean", bean, "activity_infor", activityBean);
    }

    // ---- the task ----

    /** Home: with clearTop, every screen above it closes. */
    public static boolean launchHome(Context context, Bundle extras, boolean clearTop) {
        if (context == null) return false;
        // The Intent is built here rather than through an extras list, so a whole Bundle and flags
        // can be added before the shared start step.
        Intent intent = new Intent().setClassName(context, MAIN);
        if (extras != null) intent.putExtras(extras);
        // CLEAR_TOP closes the screens above an existing home screen, and SINGLE_TOP lets that
        // instance receive the Intent in onNewIntent instead of being recreated.
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return start(context, intent);
    }

    public static boolean startMain(Context context, Bundle extras, boolean clearTop) {
        return launchHome(context, extras, clearTop);
    }

    /** Closes every screen above home and goes back to it. */
    public static boolean clearTask(Context context) {
        return launchHome(context, null, true);
    }

    public static boolean clearStack(Context context) {
        return launchHome(context, null, true);
    }

    public static void finishActivity(Activity activity) {
        // An activity that is already finishing is left alone, so finish is not called on it
        // twice.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public static void copyText(Context context, CharSequence text) {
        if (context == null || text == null) return;
        // The clipboard service may come back null, and then nothing is copied; the clip's label
        // is "text".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // ---- screens the program doesn't hold: these start nothing and say so ----

    public static boolean launchArtist(Context context, Object name, Object artistId, Object from) {
        // Returns false at once and starts nothing, the same answer an unresolved screen gives.
        return noScreen("artist's songs");
    }

    public static boolean openArtistPage(Context context, Object name, Object artistId, Object from) {
        return noScreen("artist's songs");
    }

    public static boolean startSingerSongList(Context context, Object name, Object artistId, int from, boolean fromSing, Object source) {
        return noScreen("singer's songs");
    }

    public static boolean openSingerSongList(Context context, Object name, Object artistId, int from, boolean fromSing, Object source) {
        return noScreen("singer's songs");
    }

    /** The recording's stars: the like rank page, which shows the stars handed over until its own load comes back. */
    public static boolean launchStarList(Context context, Object userId, Object recordingId, Object tweetId, Object log, Object stars, int from) {
        // The stars go into the rank screen's holder before the start, so that screen can show
        // them before its own load returns. The object must be a StarBean or the cast throws.
        com.lorrenia.quasato.live.activity.LikeRankActivity.RecordingRankHolder.getInstance()
                .setData(null, (com.lorrenia.quasato.general.bean.Recordings.StarBean) stars);
        // Only the three ids go into the Intent; log and from are not passed.
        return start(context, "com.lorrenia.quasato.live.activity.LikeRankActivity",
                "userId", str(userId), "recordingId", str(recordingId), "sm_id", str(tweetId));
    }

    public static boolean launchPlayDetail(Context context, Object userId, Object recordingId, Object tweetId, Object log, Object stars, int from) {
        return noScreen("recording's stars");
    }

    public static boolean openAlbumPhoto(Context context, Object photos, Object photo) {
        return noScreen("album photo");
    }

    public static boolean launchConnectAccount(Context context) {
        return noScreen("connected accounts");
    }

    public static boolean openDrafts(Context context) {
        return start(context, "com.lorrenia.quasato.activity.ClearRecordingCacheActivity");
    }

    private static boolean noScreen(String screen) {
        // One warning per call, naming the screen, so these calls can be told apart in the log
        // from a screen that failed to resolve.
        Log.w(TAG, "no " + screen + " screen in this program");
        return false;
    }

    // ---- starting ----

    private static String str(Object value) {
        // Null stays null, so put leaves the extra out instead of storing the text "null".
        return value == null ? null : String.valueOf(value);
    }

    private static boolean start(Context context, String activity, Object... extras) {
        if (context == null) return false;
        Intent intent = new Intent().setClassName(context, activity);
        // Extras come in key-value pairs: index 0 is a key, 1 its value, and so on. A final key
        // without a value is ignored, and each key must be a String or the cast throws. For
        // example ("rank_type", 2) adds an int extra named rank_type.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            put(intent, (String) extras[i], extras[i + 1]);
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        // A class that the package does not declare as an activity resolves to null; the call then
        // logs the class name and returns false instead of starting.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w(TAG, "no screen " + intent.getComponent().getClassName());
            return false;
        }
        // Starting from a context that is not an activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context starts the screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void put(Intent intent, String key, Object value) {
        // Null values are skipped, so the receiving screen sees the extra as absent.
        if (value == null) return;
        // The tests run in this order, so an Integer stays an int extra, and a value that is both
        // Parcelable and Serializable goes in as Parcelable.
        if (value instanceof String) intent.putExtra(key, (String) value);
        else if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
        else if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
        else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
        else if (value instanceof Parcelable) intent.putExtra(key, (Parcelable) value);
        else if (value instanceof Collection && !((Collection<?>) value).isEmpty()
                && ((Collection<?>) value).iterator().next() instanceof Parcelable) {
            // A non-empty collection whose first element is Parcelable is copied into an ArrayList
            // for putParcelableArrayListExtra; only that first element is checked. An empty
            // collection falls through to the Serializable case, and a value of none of these
            // kinds adds nothing.
            intent.putParcelableArrayListExtra(key, new ArrayList<>((Collection<Parcelable>) value));
        } else if (value instanceof Serializable) intent.putExtra(key, (Serializable) value);
    }
}
