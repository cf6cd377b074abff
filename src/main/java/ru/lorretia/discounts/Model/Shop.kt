package ru.lorretia.discounts.Model

/**
 * No SerializedName here, so the JSON keys must be exactly "link", "name" and "image".
 */
class Shop (
    val link: String?,
    val name: String?,
    val image: String?
)
