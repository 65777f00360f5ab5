package q30

import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean

/** Posted when a chorus group's audio template has been downloaded: its local file and the template. */
class TemplateDownloadedEvent(val filePath: String, val templateBean: ChorusGroupAudioTemplateBean)
