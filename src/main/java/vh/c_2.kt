package vh

/** SmartRefreshLayout's footer type under the short name the app's footer imports. */
typealias c_2 = com.scwang.smart.refresh.layout.api.RefreshFooter
