/*
 * Holds string values by key; LocalServer fills it with the text of each asset file, keyed by file
 * name, and passes it to the script and stylesheet handlers.
 */
package app.server2

internal class StringMap
{
	private val values = mutableMapOf<String, String>()

	// A missing key yields an empty string rather than null.
	fun lookup(key: String): String
	{
		return values[key] ?: ""
	}

	// A repeated key overwrites the earlier value.
	fun add(key: String, value: String)
	{
		values[key] = value
	}
}
