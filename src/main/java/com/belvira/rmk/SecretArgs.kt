/*
 * Holds the one string argument parsed from each invoke.
 */
package com.belvira.rmk

import app.tauri.annotation.InvokeArg

@InvokeArg
class SecretArgs {
    lateinit var value: String
}
