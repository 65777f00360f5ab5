/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package app.ktv.view;

public interface RoomMarker {
}
