// Stand-in for Tauri's Android plugin API: the annotations that mark a plugin, its commands and their arguments.
package app.tauri.annotation

annotation class TauriPlugin

annotation class Command

annotation class InvokeArg
