package com.lorrenia.chatlib.chat.component.base;

import android.graphics.Point;
import android.view.View;
import com.lorrenia.chatlib.chat.model.MessageModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a chat page does with the touches on its message cells, and the page names its cells report.
 * A page overrides what it handles; the rest does nothing.
 */
public interface CommonInteraction {

    default void onMessageTouchDown(View view, MessageModel model, Point fingerDownPoint) {
    }

    default void onMessageTouchUp(View view, MessageModel model, Point fingerDownPoint) {
    }

    default void onMessageClick(MessageModel model) {
    }

    default void onAvatarLongClick(View view, MessageModel model, Point fingerDownPoint) {
    }

    default void onContentLongClick(View view, MessageModel model, Point fingerDownPoint) {
    }

    /** A tap on the fail mark of a message that could not be sent. */
    default void onFailClick(MessageModel model) {
    }

    /**
     * Offers a click on a cell to the page before the cell acts: true when the page took it (the
     * cell then does nothing), false when the cell goes on with action.
     */
    default boolean interceptClick(View view, MessageModel model, Function0<Unit> action) {
        return false;
    }

    String getPageName();

    String getSourceTag();

    String getPageSource();

    /** interceptClick under the names some cells call it by. */
    default boolean dispatch(View view, MessageModel model, Function0<Unit> action) {
        return interceptClick(view, model, action);
    }

    default boolean dispatchClick(View view, MessageModel model, Function0<Unit> action) {
        return interceptClick(view, model, action);
    }

    default boolean handleInteraction(View view, MessageModel model, Function0<Unit> action) {
        return interceptClick(view, model, action);
    }

    /** The source tag and page name under the names some cells read them by. */
    default String getSourceName() {
        return getSourceTag();
    }

    default String getSource() {
        return getSourceTag();
    }

    default String source() {
        return getSourceTag();
    }

    default String page() {
        return getPageName();
    }
}
