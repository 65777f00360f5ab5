package propsdb

import com.lorrenia.quasato.general.props.model.Props
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/** The props store: the props the server listed, by id, with their download state; a prop's changes can be watched. */
object PropsDbManager {
    private val props = ConcurrentHashMap<Long, PropsDbModel>()
    private val changes = ConcurrentHashMap<Long, BehaviorSubject<PropsDbModel>>()

    @JvmStatic
    fun find(propsId: Long): PropsDbModel? = props[propsId]

    /** Keeps [item] (a row already kept keeps its download state). */
    @JvmStatic
    fun save(item: Props) {
        val model = props.getOrPut(item.propsId) { PropsDbModel().also { it.propsId = item.propsId } }
        model.url = item.url
        model.iconUrl = item.iconUrl
        model.name = item.name
        model.filterType = item.filterType
        changed(model)
    }

    @JvmStatic
    fun getAll(): List<PropsDbModel>? = props.values.toList()

    /** Marks the prop [downloaded] (or not), at [localPath]. */
    @JvmStatic
    fun update(propsId: Long, downloaded: Boolean, localPath: String?) {
        val model = props[propsId] ?: return
        model.downloaded = downloaded
        model.localPath = localPath
        model.unzipDir = localPath
        changed(model)
    }

    @JvmStatic
    fun observe(propsId: Long): Observable<PropsDbModel> = subject(propsId).hide()

    private fun subject(propsId: Long) = changes.getOrPut(propsId) {
        BehaviorSubject.create<PropsDbModel>().also { s -> props[propsId]?.let { s.onNext(it) } }
    }

    private fun changed(model: PropsDbModel) {
        subject(model.propsId).onNext(model)
    }
}
