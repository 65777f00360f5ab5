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
 * instance reads the same list. A page with a history of its own keeps it under its own name.
 */
public class Monitor {
    private final String key;
    private final int max;

    public Monitor() {
        this("search_history", 20);
    }

    /** The history kept under [key] (a page's own), at most [max] entries. */
    public Monitor(String key, int max) {
        this.key = key;
        this.max = max;
    }

    public synchronized List<SearchHistoryBean> getAll() {
        String json = AppPrefs.getString(key, null);
        List<SearchHistoryBean> list = json == null ? null
                : Gsons.gson().<List<SearchHistoryBean>>fromJson(json, new TypeToken<List<SearchHistoryBean>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** The entries as kept now, newest first (load and getHistory are its other names). */
    public List<SearchHistoryBean> load() {
        return getAll();
    }

    public List<SearchHistoryBean> getHistory() {
        return getAll();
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
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
        AppPrefs.putObject(key, list);
    }

    public void put(SearchHistoryBean bean) {
        add(bean);
    }

    public void save(SearchHistoryBean bean) {
        add(bean);
    }

    /** Takes out the entry with the bean's text. */
    public synchronized void remove(SearchHistoryBean bean) {
        List<SearchHistoryBean> list = getAll();
        for (Iterator<SearchHistoryBean> it = list.iterator(); it.hasNext(); ) {
            SearchHistoryBean old = it.next();
            if (old.name != null && old.name.equals(bean.name)) {
                it.remove();
            }
        }
        AppPrefs.putObject(key, list);
    }

    public synchronized void clear() {
        AppPrefs.putObject(key, null);
    }
}
