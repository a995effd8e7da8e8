package com.veldatia.food.model;

import java.io.Serializable;

/**
 * One argument (option) of a goods format; travels inside GoodsFormat's parcel list.
 */
public class GoodsArgument implements Serializable {
}
