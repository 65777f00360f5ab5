package yh

/** SmartRefreshLayout's header and footer base under the short name the app's footer imports. */
typealias b_2 = com.scwang.smart.refresh.layout.simple.SimpleComponent
