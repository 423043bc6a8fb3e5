// Plays the Tauri runtime's part: reads invokes from standard input, one a line as `COMMAND JSON-ARGS`, calls the
// @Command method of that name on SecretsPlugin and prints each answer as `resolve JSON` or `reject MESSAGE`.
package com.belvira.rmk

import android.app.Activity
import app.tauri.annotation.Command
import app.tauri.plugin.Invoke
import keystore.AndroidKeyStoreProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.Security
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class SecretsHost {
    @Test
    fun run() {
        val plugin = start()
        System.`in`.bufferedReader().forEachLine {
            invoke(plugin, it.substringBefore(' '), it.substringAfter(' ', "{}")) { kind, answer -> println("$kind $answer") }
        }
    }

    companion object {
        fun start(): SecretsPlugin {
            Security.addProvider(AndroidKeyStoreProvider())
            return SecretsPlugin(Robolectric.buildActivity(Activity::class.java).setup().get())
        }

        fun invoke(plugin: SecretsPlugin, command: String, args: String, respond: (String, String) -> Unit) {
            val method = plugin.javaClass.methods.firstOrNull { it.name == command && it.isAnnotationPresent(Command::class.java) }
                ?: return respond("reject", "no command $command")
            method.invoke(plugin, Invoke(args, respond))
        }

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(SecretsHost::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
