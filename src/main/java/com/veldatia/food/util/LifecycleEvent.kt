/*
 * Integer lifecycle codes, which work out to 0, 1, 6, 7, 8 and 9 in order.
 */
package com.veldatia.food.util

const val ON_CREATE = 0

const val ON_CREATE_VIEW = ON_CREATE + 1

const val ON_DESTROY_VIEW = ON_CREATE_VIEW + 5

const val ON_DESTROY = ON_DESTROY_VIEW + 1

const val ON_VIEW_DETACHED = ON_DESTROY + 1

const val ON_VIEW_ATTACHED = ON_VIEW_DETACHED + 1
