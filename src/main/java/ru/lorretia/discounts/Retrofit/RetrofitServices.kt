/*
 * Declares the GET endpoints, resolved against the base URL; each returns a Call whose body Gson
 * maps into a response model.
 */
package ru.lorretia.discounts.Retrofit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import ru.lorretia.discounts.Model.CategoriesResponse
import ru.lorretia.discounts.Model.CouponDetailResponse
import ru.lorretia.discounts.Model.CouponsResponse
import ru.lorretia.discounts.Model.ShopResponse

interface RetrofitServices {

    @GET("getShops")
    fun getShops(): Call<ShopResponse>

    @GET("getCategories")
    fun getCategories(): Call<CategoriesResponse>

    /**
     * Null query arguments, here and in getCoupon, are left out of the URL, so a call with no
     * arguments sends no query.
     */
    @GET("getCouponList")
    fun getCouponList(@Query("url") url: String? = null, @Query("from") from: String? = null): Call<CouponsResponse>

    @GET("getCoupon")
    fun getCoupon(@Query("hash") hash: String? = null, @Query("source") source: String? = null): Call<CouponDetailResponse>

}
