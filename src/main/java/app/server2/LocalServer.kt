package app.server2

import android.content.Context
import app.epub.Fetcher
import app.locator.SearchHandler
import app.locator.ResourceHandler
import app.locator.ScriptHandler
import app.locator.StylesheetHandler
import app.locator.WebpubManifestHandler
import app.server.RequestRunner
import fi.iki.elonen.router.RouterNanoHTTPD

/**
 * The port is handed straight to the superclass constructor.
 */
class LocalServer

	(
	private var port: Int,

	) : RouterNanoHTTPD("127.0.0.1", port)
{

	private var active: Boolean = false

	private val searchPath = "/search"
	private val manifestPath = "/manifest"
	private val manifestJsonPath = "/manifest.json"
	// Each "(.*)" pattern captures whatever follows its prefix; this one matches any path.
	private val pagePattern = "/(.*)"
	private val mediaOverlayPath = "/media-overlay"
	private val stylesPattern = "/styles/(.*)"
	private val scriptsPattern = "/scripts/(.*)"
	private val fontsPattern = "/fonts/(.*)"

	private val stringMap = StringMap()
	private val paramMap = ParamMap()

	init
	{
		setAsyncRunner(RequestRunner())
	}

	/**
	 * Serves one book under "/<fileName>": its entries, its manifest and its search; and the
	 * reader's scripts and styles, read from the assets under gallelio/. Routes match in the order
	 * they are added, so the book's catch-all entry route comes last.
	 */
	fun addEpub(fetcher: Fetcher, fileName: String, context: Context)
	{
		val assets = context.assets
		assets.list("gallelio")?.forEach { name ->
			stringMap.add(name, assets.open("gallelio/$name").use { it.readBytes().toString(Charsets.UTF_8) })
		}
		addRoute(fileName + manifestPath, WebpubManifestHandler::class.java, fetcher)
		addRoute(fileName + manifestJsonPath, WebpubManifestHandler::class.java, fetcher)
		addRoute(fileName + searchPath, SearchHandler::class.java, fetcher, context.applicationContext)
		addRoute(scriptsPattern, ScriptHandler::class.java, stringMap)
		addRoute(stylesPattern, StylesheetHandler::class.java, stringMap)
		addRoute(fileName + pagePattern, ResourceHandler::class.java, fetcher)
	}

}
