/*
 * Holds a nullable ArrayList of tags whose contents stay mutable.
 */
package family.model

import com.lorrenia.quasato.general.bean.FamilyTag

class FamilyTagsHolder(val familyTags: ArrayList<FamilyTag>?)
