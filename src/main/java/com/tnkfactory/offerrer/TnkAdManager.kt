/*
 * Passes point effect type 1 to TnkAdConfig whenever setCustomClass runs.
 */
package com.tnkfactory.offerrer

import com.tnkfactory.ad.TnkAdConfig

object TnkAdManager {

    fun setCustomClass()
    {
        TnkAdConfig.setPointEffectType(1)
    }
}
