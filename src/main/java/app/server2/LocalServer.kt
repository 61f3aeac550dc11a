package app.server2

/**
 * The port is handed straight to the superclass constructor.
 */
class LocalServer

	(
	private var port: Int,

	) : ff.a_2(port)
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


}
