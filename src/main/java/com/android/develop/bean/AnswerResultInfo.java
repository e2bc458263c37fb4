/*
 * Wraps a single isTrue flag returned for an answer.
 */
package com.android.develop.bean;

public class AnswerResultInfo {

    public boolean isTrue;
}
