/*
 * Gson maps the shop list reply: success as text, plus shops.
 */
package ru.lorretia.discounts.Model

import com.google.gson.annotations.SerializedName

class ShopResponse (
    @SerializedName("success")
    val success: String,
    @SerializedName("shops")
    val shops: ArrayList<Shop>
)
