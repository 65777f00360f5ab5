package fragmentadapter

/** A page of a feed pager that is handed the item it shows. */
interface BeanBinder<T> {
    fun bindBean(bean: T)
}
