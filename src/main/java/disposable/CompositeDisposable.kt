package disposable

import java.util.ArrayList

class CompositeDisposable {

    @JvmField
    val items = ArrayList<Disposable>()

    fun disposeAll() {
        // Disposes in reverse order of addition, and leaves the items in the list.
        for (index in (items.size - 1) downTo 0) {
            items[index].dispose()
        }
    }

}
