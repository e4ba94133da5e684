/*
 * Exposes static helpers that forward to platform calls: a per-class cache lookup and constructors
 * for two java.nio.file exception types.
 */
package kotlin.streams.jdk8

import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object StreamsKtExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun getFromCache(cache: `ClassValueCtorCache$cache$1`, cls: Class<*>): Any? {
        // The lookup is left entirely to the cache's own get for the given class.
        return cache.get(cls)
    }

    @JvmStatic
    fun createFileSystemException(file: String?, other: String?, reason: String?): FileSystemException {
        // Each argument may be null and is passed through unchanged, as in the method below.
        return FileSystemException(file, other, reason)
    }

    @JvmStatic
    fun createNoSuchFileException(file: String?, other: String?, reason: String?): NoSuchFileException {
        return NoSuchFileException(file, other, reason)
    }
}
