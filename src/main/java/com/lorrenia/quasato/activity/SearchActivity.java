/*
 * Hosts a single SearchFragment inside a container view built in code, and offers static launchers
 * that put "from", "search_source" and optional extras into an Intent for this activity. Each
 * launcher adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity. Some launchers then
 * turn off the transition animation with overridePendingTransition(0, 0). The fragment is created
 * together with the activity and added in onCreate, so the fragment that getSearchKeyword queries
 * is the one that onCreate adds.
 */
package com.lorrenia.quasato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.general.bean.RoomEditSongBean;
import com.lorrenia.quasato.guide.sing.SingGuideManager;

import java.util.Map;

public class SearchActivity extends SMBaseActivity {

    /**
     * Created when the activity is constructed, so the instance added in onCreate is the same one
     * that getSearchKeyword reads.
     */
    private final SearchFragment searchFragment = new SearchFragment();

    /**
     * Starts nothing; it only adds the search page's from_scene to the params (SearchFragment.addFromScene).
     */
    public static void openWithParams(Map<String, Object> params) {
        SearchFragment.addFromScene(params);
    }

    /**
     * The bean extra is put only when non-null. Unlike startWithSource, this launcher always
     * suppresses the animation when started from an Activity, whatever the value of from.
     */
    public static void startForRoomEditSong(Context context, int from, RoomEditSongBean roomEditSongBean, String searchSource) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("search_source", searchSource);
        if (roomEditSongBean != null) {
            intent.putExtra("room_edit_song_bean", roomEditSongBean);
        }
        // Starting an activity from a non-Activity context without NEW_TASK makes startActivity
        // throw, so application or service contexts need the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startWithSource(Context context, int from, String source) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("search_source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // A from value of 19 or 20 keeps the default transition; every other value started from an
        // Activity gets none.
        if (context instanceof Activity && from != 19 && from != 20) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * There is no overridePendingTransition call here, so the default animation always plays.
     */
    public static void startWithKeyValue(Context context, int from, String keyValue, String source) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("search_source", source);
        intent.putExtra("search_key_value", keyValue);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithPlaylistAndHotWord(Context context, int from, @Nullable String playlist, @Nullable String hotword, String source) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("search_source", source);
        // Values that StringUtils.isEmpty rejects are left out, so the receiver sees a missing
        // extra rather than an empty one.
        if (!StringUtils.isEmpty(playlist)) {
            intent.putExtra("source_play_list", playlist);
        }

        if (!StringUtils.isEmpty(hotword)) {
            intent.putExtra("hot_word", hotword);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity && from != 19 && from != 20) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public String getSearchKeyword() {
        return searchFragment.getFromScene();
    }

    @Override
    public String getSourceName() {
        // Checked on every call, so the name follows the guide state at that moment.
        return SingGuideManager.INSTANCE.isGuideAvailable() ? "guide_test_library_search" : "search";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // generateViewId returns an id that will not clash with resource ids, so the fragment
        // transaction can target this code-built container.
        int fragmentContainerId = View.generateViewId();
        // FragmentContainerView extends FrameLayout, which lets it be held as a FrameLayout.
        FrameLayout container = new FragmentContainerView(this);
        container.setId(fragmentContainerId);
        setContentView(container);
        // commit() is asynchronous, so the fragment's views exist only after the transaction runs,
        // not right after this line.
        getSupportFragmentManager().beginTransaction().add(fragmentContainerId, searchFragment, "SearchFragment").commit();

    }

    @Override
    public String getPageName() {
        return "search_result";
    }
}
