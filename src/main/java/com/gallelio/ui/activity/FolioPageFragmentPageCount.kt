/*
 * Base fragment that shares FolioActivityPagesViewModel with its host activity. Subclasses
 * override pageLoadingFinished, which does nothing here.
 */
package com.gallelio.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelio.viewmodels.FolioActivityPagesViewModel

open class FolioPageFragmentPageCount : Fragment() {

    val folioActivityPagesViewModel: FolioActivityPagesViewModel by activityViewModels()

    open fun pageLoadingFinished() {}
}
