/*
 * Single-coupon details read from the coupon_data field; getImageUrl gives offer_img, or an empty
 * string when offer_img is null or empty.
 */
package ru.lorretia.discounts.Model

import android.text.TextUtils

class CouponDetail (
    val coupon_expired: String?,
    val coupon_promocod: String?,
    val coupon_name: String?,
    val link__promocod: String?,
    val offer_link: String?,
    val coupon_desc: String?,
    val offer_img: String?,
    val coupon_type: String?
){
    fun getImageUrl(): String = if (!TextUtils.isEmpty(offer_img)) offer_img!! else ""
}
