package profilecontract

/** The profile page's presenter: the block-user presenter, under the name the profile screens use. */
typealias ProfilePresenter = contract.BlockUserBasePresenter
