/*
 * Empty class with no members, so an instance carries no data.
 */
package com.android.develop.bean

class DynamicQuestion
