/*
 * Gson maps the coupon list reply into a success flag and coupons.
 */
package ru.lorretia.discounts.Model

import com.google.gson.annotations.SerializedName

class CouponsResponse (
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("coupons")
    val coupons: List<Coupon>
)
