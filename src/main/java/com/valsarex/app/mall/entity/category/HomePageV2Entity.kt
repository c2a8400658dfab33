/*
 * Plain data holders for a home page: the top-level class groups category ad blocks, ad slot
 * lists, a recommendation slot and page icons, each modeled by a nested data class. Banner is
 * shared by most ad slots.
 */
package com.valsarex.app.mall.entity.category

data class HomePageV2Entity(
        val ad_block: AdBlock,
        val ad_list: AdList,
        val ad_recommend: AdRecommend,
        val page_icon: List<IconEntity>
) {

    data class IconEntity(val ico_name: String, val ico_url: String, val ico_img: String)


    data class AdBlock(
            val beauty: Block,
            val food: Block,
            val health: Block,
            val mother: Block,
            val products: Block
    )

    data class Block(
            val ad_place_id: String,
            val id: Int)

    /**
     * Slots typed with ? can be null and need checks before use; banner02, meeting, swiper and
     * both topic lists are declared non-null.
     */
    data class AdList(
            val announcement: Banner?,
            val banner01: Banner?,
            val banner02: List<Banner>,
            val best_goods: BestGoods,
            val bg_img: Banner?,
            val float: Banner?,
            val footer: Banner?,
            val keywords: List<String>?,
            val meeting: List<Banner>,
            val new_goods: NewGoods?,
            val swiper: List<Banner>,
            val topic10: List<Banner>,
            val topic6: List<Banner>,
            val window: Banner?
    )


    data class Banner(val content: String, val url: String)

    /**
     * Unlike NewGoods, goods here is nullable, so best_goods may carry no list.
     */
    data class BestGoods(val goods: List<HomeGoodsEntity>?)

    data class NewGoods(val goods: List<HomeGoodsEntity>, val photo: Banner)


    data class AdRecommend(val ad_place_id: String)
}
