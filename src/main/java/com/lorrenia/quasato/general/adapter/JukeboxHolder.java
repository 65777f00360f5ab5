package com.lorrenia.quasato.general.adapter;

import android.view.View;

/**
 * The jukebox's song row under the name the song list adapters use: the row that
 * {@link LiveBelvoVelJukeboxHolder} binds (cover, title, artist tags, description, sing count,
 * play and menu buttons).
 */
public class JukeboxHolder extends LiveBelvoVelJukeboxHolder {

    public JukeboxHolder(View itemView) {
        super(itemView);
    }
}
