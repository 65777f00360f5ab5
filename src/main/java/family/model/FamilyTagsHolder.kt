package family.model

import com.lorrenia.quasato.familyinterface.bean.CreateFamilyInfo

/**
 * The list itself may be null, which is distinct from an empty list.
 */
class FamilyTagsHolder(val familyTags: ArrayList<CreateFamilyInfo.FamilyTag>?)
