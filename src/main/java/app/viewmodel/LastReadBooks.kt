package app.viewmodel

import app.model.SearchBook

/** What the home screen's header and library card show: the e-book read last, if any, and how many books the library holds. */
class LastReadBooks(
    @JvmField val lastReadBook: SearchBook?,
    @JvmField val bookCount: Int
)
