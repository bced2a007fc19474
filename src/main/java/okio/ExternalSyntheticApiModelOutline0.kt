/*
 * Three static overloads hand a class to one of three cache objects and return that cache's `get`
 * result; the Kotlin compiler picks the overload from the cache argument's static type.
 */
package okio

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`
import kotlinx.serialization.internal.`ClassValueCache$initClassValue$1`
import kotlinx.serialization.internal.`ClassValueParametrizedCache$initClassValue$1`

// Outlined ClassValue.get calls for the class value caches.
object ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun lookup(classValueCtorCacheCache: `ClassValueCtorCache$cache$1`, clazz: Class<*>): Any? {
        // The result is returned untyped as `Any?`, so callers cast it to the type they expect.
        return classValueCtorCacheCache.get(clazz)
    }

    @JvmStatic
    fun lookup(classValueCacheInitClassValue: `ClassValueCache$initClassValue$1`, clazz: Class<*>): Any? {
        return classValueCacheInitClassValue.get(clazz)
    }

    @JvmStatic
    fun lookup(classValueParametrizedCacheInitClassValue: `ClassValueParametrizedCache$initClassValue$1`, clazz: Class<*>): Any? {
        return classValueParametrizedCacheInitClassValue.get(clazz)
    }
}
