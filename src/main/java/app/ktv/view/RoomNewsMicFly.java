/*
 * Subtype of MomentsHeaderCountViewHolder that declares nothing further.
 */
package app.ktv.view;

public interface RoomNewsMicFly extends MomentsHeaderCountViewHolder {
}
