// Stand-in for RxPermissions (served only from JitPack) under the short name some of the code imports.
package com.tbruyelle.rxpermissions2

typealias a_2 = RxPermissions
