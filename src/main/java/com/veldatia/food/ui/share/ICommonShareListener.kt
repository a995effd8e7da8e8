/*
 * Host side of the helper: closes the screen and supplies the share tag.
 */
package com.veldatia.food.ui.share

import com.veldatia.food.base.mvp.IMVPListener

interface ICommonShareListener : IMVPListener {
    fun finishActivity()
    fun providerShareTag(): String?
}
