/*
 * One category's link and name, each null when the reply omits it.
 */
package ru.lorretia.discounts.Model

class Category (
    val link: String?,
    val name: String?
)
