package play;

import com.lorrenia.live.model.GiftPlayModel;

import java.util.List;

import panel.GiftPanelActionListener;

/**
 * Plays the gifts a presenter sends or receives on its views, and keeps the history of those sent.
 */
public interface GiftPlayer {
    /** Plays a gift now. */
    void play(GiftPlayModel model);

    /** Plays a gift as a preview: shown, not kept in the history. */
    void preview(GiftPlayModel model);

    /** Plays a gift that arrived from another user. */
    void deliver(GiftPlayModel model);

    /** Plays a sent gift and adds it to the history. */
    void addGift(GiftPlayModel model);

    /** Shows these plays as the history, in order. */
    void setHistory(List<GiftPlayModel> plays);

    /** Empties the history and stops what plays. */
    void clear();

    /** Stops playing and lets the views go. */
    void release();

    /** Receives the taps on a played gift and on its sender. */
    void setCallback(GiftPanelActionListener callback);
}
