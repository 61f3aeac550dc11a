package com.free.ebooks.app.activities

/**
 * The base of the app's Application class: the application the ads code finds, with its app-open
 * ad.
 */
open class BaseApplication : BookAdsApplication()
