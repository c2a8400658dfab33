/*
 * Holds a list of tabs, each an id paired with a name.
 */
package com.valsarex.app.mall.entity.material

class TabEntity(
        val list: List<Item>
) {
    data class Item(
            val id: String,
            val name: String
    )
}
