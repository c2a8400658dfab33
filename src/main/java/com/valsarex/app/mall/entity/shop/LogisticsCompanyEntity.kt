/*
 * Holds a list of logistics companies, each given by a code and a name.
 */
package com.valsarex.app.mall.entity.shop

data class LogisticsCompanyEntity(
    val list: List<Item>
) {

    class Item(
        val code: String,
        val name: String
    ) {
        /**
         * String conversion yields only name, never code.
         */
        override fun toString(): String {
            return name
        }

    }
}
