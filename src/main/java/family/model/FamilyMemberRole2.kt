/*
 * Pairs a nullable uid and fid with an optional role bean.
 */
package family.model

import com.lorrenia.quasato.general.bean.FamilyInfoBean

class FamilyMemberRole2(val uid: String?, val fid: String?, val role: FamilyInfoBean.RoleBean?) {

}
