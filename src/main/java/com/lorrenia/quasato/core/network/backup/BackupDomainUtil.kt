/*
 * Keeps the backup-domain list as one JSON string in AppConfig and looks up domains by their logic
 * key.
 */
package com.lorrenia.quasato.core.network.backup

import ca0.AppConfig
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.network.backup.model.BackupDomainBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.isCollectionEmpty

object BackupDomainUtil {

    fun getBackupDomain(type: String): List<String>? {
        val json = AppConfig.getBackupDomainJson()
        val bean: List<BackupDomainBean>? = Gsons.getGson().fromJson(json, object : TypeToken<List<BackupDomainBean>>() {}.type)
        // Returns the domains of the first entry whose logic equals type, or null when nothing
        // matches or no list was parsed.
        return bean?.firstOrNull { it.logic == type }?.domain
    }

    fun saveDomains(data: List<BackupDomainBean>?) {
        // When isCollectionEmpty holds, an empty string is stored instead of serialized JSON.
        if (data.isCollectionEmpty()) {
            AppConfig.setBackupDomainJson("")
            return
        }
        val json = Gsons.getGson().toJson(data)
        AppConfig.setBackupDomainJson(json)
    }
}
