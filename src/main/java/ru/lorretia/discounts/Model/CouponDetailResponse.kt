/*
 * Gson maps the single-coupon reply; couponData stays null when coupon_data is absent.
 */
package ru.lorretia.discounts.Model

import com.google.gson.annotations.SerializedName

class CouponDetailResponse (
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("coupon_data")
    val couponData: CouponDetail?
)
