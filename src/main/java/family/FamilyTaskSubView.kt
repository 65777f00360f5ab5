/*
 * Marker interface adding no members to FamilyTaskView, giving a distinct view type.
 */
package family

interface FamilyTaskSubView : FamilyTaskView
