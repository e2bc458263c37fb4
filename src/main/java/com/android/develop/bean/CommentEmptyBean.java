/*
 * Declares no fields, so instances differ from each other only by their type.
 */
package com.android.develop.bean;

public class CommentEmptyBean {
}
