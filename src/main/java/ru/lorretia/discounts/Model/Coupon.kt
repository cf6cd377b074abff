/*
 * Coupon list entry; getImageUrl returns photo, or an empty string when photo is null or empty.
 */
package ru.lorretia.discounts.Model

import android.text.TextUtils

class Coupon (
    val link: String?,
    val title: String?,
    val descr: String?,
    val valid: String?,
    val photo: String?,
    val couponHash: String?,
    val source: String?,
    val type: String?
){
    fun getImageUrl(): String = if (!TextUtils.isEmpty(photo)) photo!! else ""
}
