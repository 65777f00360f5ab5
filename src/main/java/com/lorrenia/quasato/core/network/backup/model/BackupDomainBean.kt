package com.lorrenia.quasato.core.network.backup.model

import he.c_2

/**
 * 备用域名的描述
 */
data class BackupDomainBean(
    /**
     * 逻辑定位
     */
    @c_2("logic")
    var logic: String?,
    /**
     * 类似于“https://cdn.example.com”这样的完整url
     * 一般可以对应http的rul前缀
     * 也有可能是cdn资源的根目录（一般对应于相对url）
     */
    @c_2("domain")
    var domain: List<String>?,
)
