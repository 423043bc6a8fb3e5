// Stand-in for the device's "AndroidKeyStore" provider, which Robolectric lacks: AES keys kept in memory by alias.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}

        override fun engineGetEntry(alias: String, protection: KeyStore.ProtectionParameter?) =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }

        override fun engineGetKey(alias: String?, password: CharArray?): Key = unsupported()
        /**
         * Alias queries, listing, deletion and import throw UnsupportedOperationException here,
         * while the platform AndroidKeyStore supports them.
         */
        override fun engineContainsAlias(alias: String?) = unsupported()
        override fun engineIsKeyEntry(alias: String?) = unsupported()
        override fun engineAliases(): Enumeration<String> = unsupported()
        override fun engineSize() = unsupported()
        override fun engineDeleteEntry(alias: String?) = unsupported()
        override fun engineIsCertificateEntry(alias: String?) = unsupported()
        override fun engineGetCertificate(alias: String?): Certificate = unsupported()
        override fun engineGetCertificateChain(alias: String?): Array<Certificate> = unsupported()
        override fun engineGetCertificateAlias(cert: Certificate?): String = unsupported()
        override fun engineGetCreationDate(alias: String?): Date = unsupported()
        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) = unsupported()
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = unsupported()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = unsupported()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = unsupported()
    }

    class AesGenerator : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Only keySize and keystoreAlias of the spec are used, so purposes, block modes and
            // padding are not enforced as they are on a device.
            spec = params as KeyGenParameterSpec
        }

        override fun engineInit(random: SecureRandom?) = unsupported()
        override fun engineInit(keysize: Int, random: SecureRandom?) = unsupported()

        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(spec.keySize) }.generateKey().also { keys[spec.keystoreAlias] = it }
    }

    private companion object {
        /**
         * Keys live in one process-wide map and are lost when the process exits, whereas the
         * device keystore keeps them across restarts.
         */
        val keys = HashMap<String, SecretKey>()

        fun unsupported(): Nothing = throw UnsupportedOperationException("not in the keystore stand-in")
    }
}
