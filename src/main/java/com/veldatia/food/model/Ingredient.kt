package com.veldatia.food.model

/**
 * Nutrient values for one food, each kept as a String, so any sum or comparison must parse it
 * first and handle text that is not a number. Because every field is a var, changing one after the
 * object is placed in a HashSet or used as a map key alters its hashCode.
 */
data class Ingredient(
    /**
     * 热量
     */
    var calory: String,
    /**
     * 蛋白质
     */
    var protein: String,
    /**
     * 脂肪
     */
    var fat: String,
    /**
     * 碳水化合物
     */
    var carbohydrate: String,
    /**
     * 膳食纤维
     */
    var fiber_dietary: String,
    /**
     * 维生素A
     */
    var vitamin_a: String,
    /**
     * 维生素C
     */
    var vitamin_c: String,
    /**
     * 维生素E
     */
    var vitamin_e: String,
    /**
     * 胡萝卜素
     */
    var carotene: String,
    /**
     * 维生素B1
     */
    var thiamine: String,
    /**
     * 维生素B2
     */
    var lactoflavin: String,
    /**
     * 尼克酸
     */
    var niacin: String,
    /**
     * 胆固醇
     */
    var cholesterol: String,
    /**
     * 镁
     */
    var magnesium: String,
    /**
     * 钙
     */
    var calcium: String,
    /**
     * 铁
     */
    var iron: String,
    /**
     * 锌
     */
    var zinc: String,
    /**
     * 铜
     */
    var copper: String,
    /**
     * 锰
     */
    var manganese: String,
    /**
     * 钾
     */
    var kalium: String,
    /**
     * 磷
     */
    var phosphor: String,
    /**
     * 钠
     */
    var natrium: String,
    /**
     * 硒
     */
    var selenium: String
)
