/*
 * Stand-in for SmartRefreshLayout's footer marker (the library is not served): a view that
 * SmartRefreshLayout shows at its bottom while it loads more.
 */
package com.scwang.smart.refresh.layout.api

interface RefreshFooter
