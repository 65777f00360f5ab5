package award

/** The check-in page's presenter: the page's loads and check-in go through [CheckInPageManager] and `CheckInManager`. */
class CheckInPresenterImpl : CheckInPresenter()
