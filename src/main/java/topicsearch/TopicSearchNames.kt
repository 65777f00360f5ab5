package topicsearch

/** The topic search page's presenters under the names its presenters import. */
typealias TopicSearchPresenter = contract.TopicSearchPresenter
typealias RecommendTopicPresenter = contract.RecommendTopicPresenter
typealias SearchTopicResultPresenter = contract.SearchTopicResultPresenter
