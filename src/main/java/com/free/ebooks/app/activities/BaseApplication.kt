package com.free.ebooks.app.activities

import android.app.Application

/**
 * The base of the app's Application class.
 */
open class BaseApplication : Application()
