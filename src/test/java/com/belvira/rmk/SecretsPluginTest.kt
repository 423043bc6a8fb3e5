/*
 * Drives SecretsPlugin's encrypt and decrypt commands through SecretsHost.invoke under
 * Robolectric. It checks the payload size, a fresh result on each call, round trips between
 * separately started plugins, and rejection of short, altered or missing input.
 */
package com.belvira.rmk

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SecretsPluginTest {
    private val plugin by lazy { SecretsHost.start() }

    /**
     * Only the last respond call is kept, so a command that never answers yields the empty pair.
     */
    private fun call(command: String, args: String, on: SecretsPlugin = plugin): Pair<String, String> {
        var answer = "" to ""
        SecretsHost.invoke(on, command, args) { kind, body -> answer = kind to body }
        return answer
    }

    private fun value(command: String, value: String, on: SecretsPlugin = plugin) =
        JSONObject(call(command, """{"value":"$value"}""", on).second).getString("value")

    @Test
    fun encryptGivesIvCiphertextAndTagFreshEachTime() {
        val first = value("encrypt", "secret")
        // The six UTF-8 bytes of "secret" plus the 12 and 16 bytes that the test name calls IV and
        // tag give 34.
        assertEquals(12 + 6 + 16, Base64.getDecoder().decode(first).size)
        assertNotEquals(first, value("encrypt", "secret"))
    }

    @Test
    fun decryptGivesBackWhatEncryptMadeAlsoInAnotherPlugin() {
        // The second SecretsHost.start() builds a new plugin, so decryption must succeed across
        // instances; the non-ASCII text checks the UTF-8 round trip.
        assertEquals("пароль ✓", value("decrypt", value("encrypt", "пароль ✓"), SecretsHost.start()))
    }

    @Test
    fun badInputIsRejected() {
        val short = """{"value":"${Base64.getEncoder().encodeToString(ByteArray(12))}"}"""
        assertEquals("reject" to "Android не смог расшифровать значение: слишком короткое значение", call("decrypt", short))
        val payload = Base64.getDecoder().decode(value("encrypt", "secret"))
        // Byte 14 lies past the first 12, so this alters the encrypted part and decryption must
        // then be rejected.
        payload[14]++
        assertEquals("reject", call("decrypt", """{"value":"${Base64.getEncoder().encodeToString(payload)}"}""").first)
        assertEquals("reject", call("encrypt", "{}").first)
    }
}
