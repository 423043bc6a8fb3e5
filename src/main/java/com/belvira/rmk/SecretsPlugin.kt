/*
 * Encrypts and decrypts strings for the Tauri front end with an AES-256-GCM key held in the
 * Android keystore. Both commands parse a SecretArgs value, get the key through key(), and resolve
 * with an object whose value field holds the result. Encryption returns Base64 of the IV followed
 * by the ciphertext, and decryption expects that same layout. Any exception becomes a rejected
 * invoke.
 */
package com.belvira.rmk

import android.app.Activity
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import app.tauri.annotation.Command
import app.tauri.annotation.TauriPlugin
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSObject
import app.tauri.plugin.Plugin

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@TauriPlugin
class SecretsPlugin(private val activity: Activity) : Plugin(activity) {
    private val keyAlias = "flowpos.settings.v1"
    private val transformation = "AES/GCM/NoPadding"

    /**
     * Reuses the entry under keyAlias when present and otherwise generates it. Synchronized so two
     * concurrent calls cannot both miss the entry and generate twice.
     */
    @Synchronized
    private fun key(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getEntry(keyAlias, null) as? KeyStore.SecretKeyEntry)?.let {
            return it.secretKey
        }

        val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build(),
        )
        return keyGenerator.generateKey()
    }

    @Command
    fun encrypt(invoke: Invoke) {
        try {
            val args = invoke.parseArgs(SecretArgs::class.java)
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, key())
            // No IV is passed to init, so the cipher picks a fresh one on each call. decrypt
            // assumes it is 12 bytes.
            val iv = cipher.iv
            val encrypted = cipher.doFinal(args.value.toByteArray(Charsets.UTF_8))
            // Stored format: 12-byte GCM IV followed by ciphertext
            val payload = iv + encrypted
            invoke.resolve(JSObject().apply {
                put("value", Base64.encodeToString(payload, Base64.NO_WRAP))
            })
        } catch (error: Exception) {
            invoke.reject("Android не смог зашифровать значение: ${error.message ?: error.javaClass.simpleName}")
        }
    }

    @Command
    fun decrypt(invoke: Invoke) {
        try {
            val args = invoke.parseArgs(SecretArgs::class.java)
            val payload = Base64.decode(args.value, Base64.NO_WRAP)
            // Rejects input with no bytes after the IV before the cipher is touched.
            if (payload.size <= 12) throw IllegalArgumentException("слишком короткое значение")
            val cipher = Cipher.getInstance(transformation)
            // Uses a 128-bit tag, with the first 12 payload bytes as the IV.
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, payload, 0, 12))
            // For a 40-byte payload, bytes 12 to 39 (28 bytes) are the ciphertext plus tag. A
            // wrong key or a changed byte makes doFinal throw, and that throw becomes a reject.
            val plain = cipher.doFinal(payload, 12, payload.size - 12)
            invoke.resolve(JSObject().apply {
                put("value", String(plain, Charsets.UTF_8))
            })
        } catch (error: Exception) {
            invoke.reject("Android не смог расшифровать значение: ${error.message ?: error.javaClass.simpleName}")
        }
    }
}
