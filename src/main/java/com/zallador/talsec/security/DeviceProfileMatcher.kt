/*
 * Checks the running device against a fixed list of build and CPU profiles and returns each
 * profile whose set fields all match. Each DeviceProfile holds optional expected values. Its
 * matchesDevice tests each non-null value against android.os.Build properties or the parsed CPU
 * info file, then compares the number of hits with the number of set fields counted at
 * construction. matchingProfiles runs that test over the list in order, and toJson turns a
 * profile's set fields into a JSON object.
 */
package com.zallador.talsec.security

import android.os.Build
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Scanner

class DeviceProfileMatcher {

    /**
     * The first entry sets one matched field and the others set two, each plus emulatorBrand.
     * matchesDevice ignores emulatorBrand, so an entry matches only when every one of its other
     * set fields hits.
     */
    private val knownProfiles = listOf(
        DeviceProfile(
            device = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            product = StringDecoder.decode(""),
            release = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            device = StringDecoder.decode(""),
            release = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            product = StringDecoder.decode(""),
            release = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            product = StringDecoder.decode(""),
            release = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),

        DeviceProfile(
            model = StringDecoder.decode(""),
            release = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            model = StringDecoder.decode(""),
            release = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            cpuAbi = StringDecoder.decode(""),
            model = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            hardware = StringDecoder.decode(""),
            cpuInfo = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            hardware = StringDecoder.decode(""),
            cpuInfo = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            hardware = StringDecoder.decode(""),
            cpuInfo = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            hardware = StringDecoder.decode(""),
            cpuInfo = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            board = StringDecoder.decode(""),
            cpuInfo = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
        DeviceProfile(
            board = StringDecoder.decode(""),
            cpuInfo = StringDecoder.decode(""), emulatorBrand = StringDecoder.decode("")
        ),
    )

    /**
     * Returns a new list in knownProfiles order, or an empty list when nothing matches. Each call
     * re-runs every check, so profiles with cpuInfo re-read the CPU info file on every call.
     */
    fun matchingProfiles(): List<DeviceProfile> {
        val matches = mutableListOf<DeviceProfile>()
        for (profile in knownProfiles) {
            if (profile.matchesDevice()) {
                matches.add(profile)
            }
        }
        return matches
    }

    /**
     * product, hardware and board match when the Build value contains the expected text. cpuAbi
     * must equal an element of Build.SUPPORTED_ABIS. device, model and release must equal the
     * Build value exactly. cpuInfo must be contained in one of three CPU info entries.
     * emulatorBrand is a var that matching, counting and toJson never read.
     */
    class DeviceProfile(
        val product: String? = null,
        val hardware: String? = null,
        val board: String? = null,
        val cpuAbi: String? = null,
        val device: String? = null,
        val model: String? = null,
        val release: String? = null,
        val cpuInfo: String? = null,
        var emulatorBrand : String? = null
    ) {
        /**
         * Holds the hits from the most recent matchesDevice call only, since that call resets it
         * first.
         */
        private var matchCount: Int = 0
        /**
         * Computed once, after the constructor parameters are assigned. It stays valid because the
         * eight matched fields are val; emulatorBrand is the only var and is not counted.
         */
        private val expectedMatches: Int = countPresentFields()

        // True when every field set on this profile matches the current device.
        fun matchesDevice(): Boolean {
            // Without this reset, a second call would add to the first call's count. A profile
            // with two matching fields would then reach 4, not equal 2, and stop matching.
            matchCount = 0
            if (product != null && productContains(product)) {
                matchCount++
            }

            if (hardware != null && hardwareContains(hardware)) {
                matchCount++
            }

            if (board != null && boardContains(board)) {
                matchCount++
            }

            if (cpuAbi != null && abiSupported(cpuAbi)) {
                matchCount++
            }

            if (device != null && deviceEquals(device)) {
                matchCount++
            }

            if (model != null && modelEquals(model)) {
                matchCount++
            }

            if (release != null && releaseEquals(release)) {
                matchCount++
            }

            if (cpuInfo != null && cpuInfoContains(cpuInfo)) {
                matchCount++
            }

            // All eight checks run even after a miss. For example, a profile with cpuAbi and model
            // where the ABI is supported but the model differs gets 1 hit against 2 expected, so
            // the result is false.
            return matchCount == expectedMatches
        }

        /**
         * Counts the non-null values among the eight matched fields, excluding emulatorBrand, so
         * the result is between 0 and 8.
         */
        private fun countPresentFields(): Int {
            var count = 0

            if (product != null) count++
            if (hardware != null) count++
            if (board != null) count++
            if (cpuAbi != null) count++
            if (device != null) count++
            if (model != null) count++
            if (release != null) count++
            if (cpuInfo != null) count++

            return count
        }

        /**
         * Builds a fresh map on each call and is true if any of three keys holds a value
         * containing the expected text. A missing key or an unreadable file counts as no match.
         */
        private fun cpuInfoContains(cpuInfo: String): Boolean {
            val cpuInfoMap = readCpuInfoMap()
            return (cpuInfoMap[StringDecoder.decode("")]?.contains(cpuInfo) ?: false)
                    || (cpuInfoMap[StringDecoder.decode(StringDecoder.prepare(""))]?.contains(cpuInfo) ?: false)
                    || (cpuInfoMap[StringDecoder.decode(StringDecoder.prepare(""))]?.contains(cpuInfo) ?: false)
        }

        /**
         * This is a substring test, so a longer Build.PRODUCT that embeds the expected text also
         * matches. A null Build value gives false.
         */
        private fun productContains(product: String): Boolean {
            try {
                return Build.PRODUCT != null && Build.PRODUCT.contains(product)
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
            }
            // Reached only after NoSuchFieldError; the decode results in the catch are discarded.
            return false
        }

        /**
         * This is a substring test on Build.HARDWARE. A null value, or a NoSuchFieldError that
         * falls through to the final return, gives false.
         */
        private fun hardwareContains(hardware: String): Boolean {
            try {
                return Build.HARDWARE != null && Build.HARDWARE.contains(hardware)
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
            }
            return false
        }

        /**
         * This is a substring test on Build.BOARD. A null value or a missing field gives false.
         */
        private fun boardContains(board: String): Boolean {
            try {
                return Build.BOARD != null && Build.BOARD.contains(board)
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
            }
            return false
        }

        /**
         * Array contains uses whole-element equality, not substring. For example, "x86" matches an
         * element "x86" but not "x86_64".
         */
        private fun abiSupported(abi: String): Boolean {
            try {
                return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.contains(abi)
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
            }
            return false
        }

        /**
         * This is an exact, case-sensitive comparison. Because device is non-null, a null
         * Build.DEVICE compares unequal and gives false.
         */
        private fun deviceEquals(device: String): Boolean {
            return try {
                device == Build.DEVICE
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
                false
            }
        }

        /**
         * Build.MODEL must equal the expected text exactly; a partial or differently cased model
         * does not count.
         */
        private fun modelEquals(model: String): Boolean {
            return try {
                model == Build.MODEL
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
                false
            }
        }

        /**
         * This is an exact string comparison, so an expected "9" does not match a RELEASE of
         * "9.0".
         */
        private fun releaseEquals(release: String): Boolean {
            return try {
                Build.VERSION.RELEASE == release
            } catch (e: NoSuchFieldError) {
                // No such field on android.os.Build, skip
                StringDecoder.decode("")
                StringDecoder.decode(StringDecoder.prepare(""))
                false
            }
        }

        // Parses "key : value" lines of the CPU info file into a map.
        private fun readCpuInfoMap(): Map<String, String> {
            // LinkedHashMap keeps file order. When a key repeats, the later line's value
            // overwrites the earlier one, so lookups see the last occurrence.
            val output: MutableMap<String, String> = LinkedHashMap()
            try {
                // Any exception, such as a missing or unreadable file, is swallowed. The method
                // then returns whatever was parsed before the failure, which may be an empty map.
                Scanner(File(StringDecoder.decode(""))).use { scanner ->
                    while (scanner.hasNextLine()) {
                        // Only the first two pieces are used, so a value that contains the
                        // separator again is cut at that point.
                        val lineVals = scanner.nextLine().split(StringDecoder.decode(StringDecoder.prepare("")))
                        // Lines without the separator give one piece and are skipped. The trim
                        // removes spaces, tabs and control characters at both ends of the key and
                        // the value.
                        if (lineVals.size > 1) output[lineVals[0].trim { it <= ' ' }] = lineVals[1].trim { it <= ' ' }
                    }
                }
            } catch (ignore: Exception) {
            }
            return output
        }

        /**
         * Adds only the non-null matched fields and leaves out emulatorBrand. If a JSONException
         * occurs, the object is returned with just the keys added before it.
         */
        fun toJson(): JSONObject {
            val jsonObject = JSONObject()
            try {
                if (product != null) {
                    jsonObject.put(StringDecoder.decode(""), product)
                }
                if (hardware != null) {
                    jsonObject.put(StringDecoder.decode(""), hardware)
                }
                if (board != null) {
                    jsonObject.put(StringDecoder.decode(""), board)
                }
                if (cpuAbi != null) {
                    jsonObject.put(StringDecoder.decode(""), cpuAbi)
                }
                if (device != null) {
                    jsonObject.put(StringDecoder.decode(""), device)
                }
                if (model != null) {
                    jsonObject.put(StringDecoder.decode(""), model)
                }
                if (release != null) {
                    jsonObject.put(StringDecoder.decode(""), release)
                }
                if (cpuInfo != null) {
                    jsonObject.put(StringDecoder.decode(""), cpuInfo)
                }
            } catch (e: JSONException) {
                // NO-Op
            }
            return jsonObject
        }

        companion object {
            @JvmField val emptyText: String = StringDecoder.decode("")
            @JvmField val text1: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text2: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text3: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text4: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text5: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text6: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text7: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text8: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text9: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text10: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text11: String = StringDecoder.decode(StringDecoder.prepare(""))
            @JvmField val text12: String = StringDecoder.decode(StringDecoder.prepare(""))
        }
    }
}
