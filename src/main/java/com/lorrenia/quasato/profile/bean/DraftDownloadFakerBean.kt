/*
 * Pairs a cloud draft with mutable download progress and a failure flag.
 */
package com.lorrenia.quasato.profile.bean

import com.lorrenia.quasato.shared.publish.bean.CloudDraftBean

class DraftDownloadFakerBean(val cloudDraftBean: CloudDraftBean, var progress: Int = 0, var isDownloadFailed: Boolean = false)
