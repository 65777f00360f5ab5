/*
 * Pairs an announcement bean with an isInFamily flag, both read-only.
 */
package family.model

import com.lorrenia.quasato.familyinterface.bean.FamilyTrendAnnouncementBean

class FamilyAnnouncementState(val bean: FamilyTrendAnnouncementBean, val isInFamily: Boolean) {

}
