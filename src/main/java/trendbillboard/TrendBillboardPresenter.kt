package trendbillboard

/** The billboard page's presenter under the name this package's importers use. */
typealias TrendBillboardPresenter = mvp.TrendBillboardPresenter
