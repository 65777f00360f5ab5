/*
 * Describes one image slot: a local Uri, a remote url, or an add-button placeholder.
 */
package com.lorrenia.buddy.buddy.bean

import android.net.Uri

data class BuddyImageItem(val uri: Uri? = null, val isAddButton: Boolean = false, val isNetwork: Boolean = false,var url:String?=null)
