/*
 * Collects the string keys used as analytics event names; each constant is only a name, and the
 * class holds no logic or state. The key that callers pass on is always the string value, and
 * several values differ from their constant names, so existing event data has to be matched by
 * value rather than by identifier.
 */
package com.veldatia.food.util;

/**
 * Renaming a constant leaves the key unchanged, but editing a value changes it; examples of
 * differing pairs are CLICK_FEED_COLLECT with collect_feed_article_v2_1, VIEW_ARTICLE_DETAIL with
 * click_article_detail and CLICK_HOME_CAMEAR with click_home_camera_v2_3.
 */
public class Event {

    // 到店，足迹页的顶部广告banner
    public static final String CLICK_HOMEPAGE_BANNER = "click_homepage_banner";

    // 到店，足迹页中的feed流，不包含导购和新专题
    public static final String CLICK_HOMEPAGE_FEED = "click_homepage_feed";

    // 切换健康模式预期定性
    public static final String SWITCH_HEALTH_MODE = "switch_health_mode_v2_2";

    // 分享数据卡片
    public static final String SHARE_FOOD_CARD = "share_food_card_v2_3";

    // 到店页点击首页中的数据卡片
    public static final String CLICK_HOME_FOOD_CARD = "click_home_food_card_v2_3";

    // 到店页点击分类栏tab
    public static final String CLICK_HOME_CATEGORY_TAB = "click_home_category_tab_v2_3";

    // 到店页点击食物扫描
    public static final String CLICK_HOME_CAMEAR = "click_home_camera_v2_3";

    // 点击首页中的美好瞬间封面
    public static final String CLICK_HOME_COVER = "click_home_cover";

    // 点击首页中的美好瞬间信息流item
    public static final String CLICK_HOMEPAGE_FEED_V2_3 = "click_homepage_feed_v2_3";

    // 点击首页底部变色导航条
    public static final String CLICK_HOMEPAGE_TAB = "click_homepage_tab";

    // 点击商城底部的变色导航条
    public static final String CLICK_SHOP_TAB = "click_shop_tab_v2_4";

    // 福利商品购买成功
    public static final String PAY_SUCCESS = "pay_success_v2_4";

    // 浏览福利商品单品页面
    public static final String VIEW_GOODS_DETAIL = "view_goods_detail_v2_4";

    // 浏览福利商品单品页面
    public static final String VIEW_GOODS_DETAIL_HTML = "view_goods_detail_html_v2_4";

    // 刷新首页推荐的数据
    public static final String REFRESH_HOMEPAGE = "refresh_homepage";

    // 双击刷新首页推荐的数据
    public static final String REFRESH_HOMEPAGE_DOUBLECLICK = "refresh_homepage_doubleclick";

    // 图片成功上传，上传的草稿箱界面
    public static final String CLICK_DRAFT_UPLOAD = "click_draft_upload";
    // 点击Feed里面的文章，feed列表
    public static final String VIEW_ARTICLE_LIST = "view_article_list";
    // 点击Feed里面的收藏按钮，文章详情页面
    public static final String CLICK_FEED_COLLECT = "collect_feed_article_v2_1";
    // 点击Feed里面的分享按钮，文章详情页面
    public static final String CLICK_FEED_SHARE = "share_feed_article_v2_1";

    /**
     * 查看文章详情
     */
    public static final String VIEW_ARTICLE_DETAIL = "click_article_detail";
    public static final String CLICK_ME_TAB = "click_me_tab";
    /**
     * 搜索发现模块的点击量
     */
    public static final String CLICK_TOPIC_FOOD = "click_topic_food";
    /**
     * 从百科页面的添加饮食记录按钮进入
     */
    public static final String CLICK_ADD_DIET = "click_add_diet";

    /**
     * Page-view keys follow; VIEW_COMPARE_FOOD and VIEW_FOOD_COMPARE hold different values, so
     * they are two separate keys and cannot be swapped for each other.
     */
    public static final String VIEW_HOME_PAGE = "view_home_page";
    public static final String VIEW_FOOD_NUTRITION = "view_food_nutrition";
    public static final String VIEW_RECIPE = "view_recipe";
    public static final String VIEW_TOPIC = "view_topic";
    public static final String VIEW_ME = "view_me";
    public static final String VIEW_SEARCH = "view_search";
    public static final String VIEW_FOOD_DETAIL = "view_food_detail";
    public static final String VIEW_COMPARE_FOOD = "view_compare_food";
    /**
     * Unlike the other view keys in this group, this value carries a version suffix.
     */
    public static final String VIEW_FOOD_COMPARE = "view_food_compare_v2_2";


    // 食物拍照上传
    public static final String CLICK_UPLOAD = "click_upload";

    // 上传成功
    public static final String SUCCESS_UPLOAD = "success_upload";

    // 扫描拍照上传
    public static final String CLICK_SCAN = "click_scan";

    // 收藏
    public static final String CLICK_FAV = "click_fav";

    // 取消收藏
    public static final String CLICK_UNFAV = "click_un_fav";

    // 分享食物详情
    public static final String CLICK_SHARE = "click_share";

    // 分享文章
    public static final String CLICK_SHARE_ARTICLE = "click_share_article";

    // 美味零食
    public static final String VIEW_BY_SEASON = "view_by_season";
    // 营养分类
    public static final String VIEW_BY_CATEGORY = "view_by_category";
    // 外卖配餐
    public static final String VIEW_BY_RESTAURANT = "view_by_restaurant";
    // 厨房烹饪
    public static final String VIEW_BY_COOKING = "view_by_cooking";
    // 品牌搜索
    public static final String VIEW_BY_BRAND = "view_by_brand";
    // 血糖生成指数
    public static final String VIEW_BY_GI = "view_by_gi";

    // 碳水化合物搜索
    public static final String CLICK_INGREDIENT_SORT = "click_ingredient_sort";

    //点击分享APP的按钮
    public static final String CLICK_SHARE_APP = "click_share_app";
    public static final String CLICK_LOGIN = "click_login";


    //点击搜索栏
    public static final String CLICK_FOOD_SEARCH = "click_food_search";
    //点击热门关键词
    public static final String CLICK_HOT_TAG = "click_hot_tag";
    //点击点赞食物列表
    public static final String CLICK_FOOD_LIKES = "click_food_likes";
    //点击评论食物列表
    public static final String CLICK_FOOD_COMMENT = "click_food_comment";
    /**
     * 点击食物详情里面的“营养结构分析”
     */
    public static final String CLICK_COMPARE_BTN = "click_compare_btn";

    /**
     * 查看食物详情(点击食物详情页面的拉链效果进入该页面的)
     */
    public static final String CLICK_FOODLINK_BTN = "click_foodlink_btn";

    /**
     * 点击食物详情页面的百科进入非黑名单食物详情数据统计
     */
    public static final String CLICK_FOODDETAIL_FOODLINK = "click_fooddetail_foodlink";

    /**
     * 点击“查看更多按钮”的事件类型
     */
    public static final String CLICK_FOODLINK_DETAIL = "click_foodlink_detail";

    /**
     * 首页-->分类-->点击底部分类菜单跳转到的点击页面
     * 点击进入分类界面的Tab事件
     */
    public static final String CLICK_CATEGORIES_TAB = "click_categories_tab";

    /**
     * 首页-->分类页面-->点击搜索页面跳转到的搜索页面-->点击结果跳转的事件类型
     */
    public static final String CLICK_SERACH_SORT = "click_search_sort";

    /**
     * 首页-->分类页面-->点击搜索页面-->点击热门标签点击下一页后跳转到热门标签的事件类型
     */
    public static final String CLICK_SERACH_TAG = "click_search_tag";

    /**
     * 分类-->点击定性页面的按钮跳转 进入切换健康模式页面
     * 点击定性
     */
    public static final String CLICK_DIET_ANALYSIS = "click_diet_analysis";
}
