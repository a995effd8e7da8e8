/*
 * Serializable holder for a birthday value, which may be null.
 */
package com.veldatia.food.bean

import java.io.Serializable

data class BirthdayEvent(var birthday: String?) : Serializable
