/*
 * Builds default Startup keys by putting a fixed prefix in front of a name string or a class name.
 */
package app.startup

import com.lorrenia.startup.Startup

/**
 * 返回 [Startup] 默认的 key：固定前缀加上名称（或类名）。
 */
fun String.defaultKeyFor() = "com.lorrenia.startu.defaultKey:$this"
/**
 * Class.name is the fully qualified name, so two classes with the same simple name get different
 * keys.
 */
fun Class<out Startup<*>>.defaultKeyFor() = "com.lorrenia.startu.defaultKey:${this.name}"
