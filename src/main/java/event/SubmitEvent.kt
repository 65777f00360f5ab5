package event

import com.lorrenia.quasato.reported.EntityReportReason

/** A report reason picked: the report page opens the submit page for it (no description or config: empty). */
class SubmitEvent(
    val id: Int,
    val title: String,
    okDesc: String?,
    configExtras: ArrayList<EntityReportReason.ConfigExtraBean>?
) {
    val okDesc: String = okDesc ?: ""
    val configExtras: ArrayList<EntityReportReason.ConfigExtraBean> = configExtras ?: arrayListOf()
}
