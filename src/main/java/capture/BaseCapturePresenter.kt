package capture

/** The capture presenters' base under the name their files import: the capture page's presenter contract. */
typealias BaseCapturePresenter = capturecontract.CaptureFragmentPresenter
