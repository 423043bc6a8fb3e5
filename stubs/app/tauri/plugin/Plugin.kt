// Stand-in for Tauri's Android plugin API: a plugin, the invokes it answers and their JSON results.
package app.tauri.plugin

import android.app.Activity
import com.fasterxml.jackson.databind.ObjectMapper
import org.json.JSONObject

abstract class Plugin(activity: Activity)

class JSObject : JSONObject()

class Invoke(private val args: String, private val respond: (String, String) -> Unit) {
    fun <T> parseArgs(cls: Class<T>): T = ObjectMapper().readValue(args, cls)

    fun resolve(data: JSObject) = respond("resolve", data.toString())

    fun reject(message: String) = respond("reject", message)
}
