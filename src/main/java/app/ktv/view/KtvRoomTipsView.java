/*
 * Subtype of GuideHelper that adds no methods of its own.
 */
package app.ktv.view;

public interface KtvRoomTipsView extends GuideHelper {
}
