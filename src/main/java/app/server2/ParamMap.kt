/*
 * Wraps a private mutable map from string keys to string values; LocalServer keeps one instance as
 * a field.
 */
package app.server2

internal class ParamMap
{
	private val params = mutableMapOf<String, String>()
}
