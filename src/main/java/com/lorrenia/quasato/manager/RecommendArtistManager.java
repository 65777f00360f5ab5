/*
 * Keeps a JSON list of RecommendArtistBean in the "recommend_artists" preferences under "artists".
 * Each add reads the whole list, drops entries with the same id, puts the new artist first and
 * writes the list back; it is never trimmed.
 */
package com.lorrenia.quasato.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.quasato.bean.local.RecommendArtistBean;

import java.util.ArrayList;
import java.util.List;

/** Keeps the artists the user picked from search, to recommend them again. */
public class RecommendArtistManager {
    private final Context context;

    public RecommendArtistManager(Context context) {
        this.context = context;
    }

    /** Keeps [artist] first, once: an artist picked again moves to the front. */
    public void add(RecommendArtistBean artist) {
        SharedPreferences prefs = context.getSharedPreferences("recommend_artists", Context.MODE_PRIVATE);
        // "[]" is the default when nothing is stored yet; a stored JSON null still parses to null,
        // hence the check below.
        List<RecommendArtistBean> artists = new Gson().fromJson(prefs.getString("artists", "[]"),
                new TypeToken<List<RecommendArtistBean>>() {}.getType());
        if (artists == null) {
            artists = new ArrayList<>();
        }
        // Walks backward so each removal leaves the unvisited indexes in place. Entries with a
        // null id never match. Example: [A, B, C] plus B removes index 1, giving [A, C], then [B,
        // A, C].
        for (int i = artists.size() - 1; i >= 0; i--) {
            String id = artists.get(i).id;
            if (id != null && id.equals(artist.id)) {
                artists.remove(i);
            }
        }
        artists.add(0, artist);
        // apply() writes in the background without blocking the caller.
        prefs.edit().putString("artists", new Gson().toJson(artists)).apply();
    }
}
