/*
 * Declares an empty public class with no fields, constructors or behavior.
 */
package com.veldatia.food.view;

public class BHSwipeRefreshLayout {
}
