/*
 * Declares a single-method click callback that receives the clicked View.
 */
package com.veldatia.food.util.extensionfunc

import android.view.View

interface OnAvoidMultipleClickListener {
    fun avoidMultipleClickListener(v: View)
}
