package monitor;

import com.google.gson.reflect.TypeToken;
import com.lorrenia.quasato.core.toolkit.Gsons;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.prefs.AppPrefs;

/**
 * The search history that the app component hands the search presenters: the texts searched,
 * newest first, one entry per text and at most 20, kept in the app's preferences so that every
 * instance reads the same list.
 */
public class Monitor {
    private static final String KEY = "search_history";
    private static final int MAX = 20;

    public synchronized List<SearchHistoryBean> getAll() {
        String json = AppPrefs.getString(KEY, null);
        List<SearchHistoryBean> list = json == null ? null
                : Gsons.gson().<List<SearchHistoryBean>>fromJson(json, new TypeToken<List<SearchHistoryBean>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Puts the entry first; an older entry with the same text goes. */
    public synchronized void add(SearchHistoryBean bean) {
        List<SearchHistoryBean> list = getAll();
        for (Iterator<SearchHistoryBean> it = list.iterator(); it.hasNext(); ) {
            SearchHistoryBean old = it.next();
            if (old.name != null && old.name.equals(bean.name)) {
                it.remove();
            }
        }
        list.add(0, bean);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        AppPrefs.putObject(KEY, list);
    }

    public void put(SearchHistoryBean bean) {
        add(bean);
    }

    public synchronized void clear() {
        AppPrefs.putObject(KEY, null);
    }
}
