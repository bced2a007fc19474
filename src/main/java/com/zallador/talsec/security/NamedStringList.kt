/*
 * Pairs a name with an optional string array and overrides equals, hashCode and toString, so
 * arrays are compared and printed by content, not identity.
 */
package com.zallador.talsec.security

data class NamedStringList(
    val name: String,
    val value: Array<String>?
) {
    // Arrays are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NamedStringList
        if (name != other.name) return false
        if (value != null) {
            if (other.value == null) return false
            if (!value.contentEquals(other.value)) return false
        } else if (other.value != null) {
            return false
        }
        return true
    }

    /**
     * Equal instances hash alike: the name hash times 31, plus the array content hash, or 0 when
     * the array is null.
     */
    override fun hashCode(): Int {
        return name.hashCode() * 31 + (value?.contentHashCode() ?: 0)
    }

    override fun toString(): String {
        return StringDecoder.decode("") + name + StringDecoder.decode(StringDecoder.prepare("")) + value.contentToString() + ""
    }
}
