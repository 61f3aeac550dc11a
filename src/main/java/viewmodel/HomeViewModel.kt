/*
 * Holds the home tab's two lists as LiveData, null until whoever loads them sets a value.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.SearchBook

/** The home tab's popular and featured rows. */
class HomeViewModel : ViewModel() {
    val popularBooks = MutableLiveData<ArrayList<SearchBook>>()
    val featuredBooks = MutableLiveData<ArrayList<SearchBook>>()
}
