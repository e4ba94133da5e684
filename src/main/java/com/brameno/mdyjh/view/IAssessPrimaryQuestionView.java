/*
 * Declares an empty interface, so an implementing class has no methods to define.
 */
package com.brameno.mdyjh.view;

public interface IAssessPrimaryQuestionView {
}
