/*
 * Gson maps the category list reply into a success flag and categories.
 */
package ru.lorretia.discounts.Model

import com.google.gson.annotations.SerializedName

class CategoriesResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("categories")
    val categories: ArrayList<Category>
)
