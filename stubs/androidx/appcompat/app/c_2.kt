// Stands in for androidx.appcompat's AppCompatDialog under the name the code imports it by
// (androidx.appcompat.app.c_2): the served androidx.appcompat holds no class under this name.
package androidx.appcompat.app

typealias c_2 = AppCompatDialog
