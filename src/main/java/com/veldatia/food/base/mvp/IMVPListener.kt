/*
 * Marker type for a helper's listener; it declares no methods.
 */
package com.veldatia.food.base.mvp

interface IMVPListener {

}
