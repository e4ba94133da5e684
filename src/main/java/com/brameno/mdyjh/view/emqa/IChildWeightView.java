/*
 * Empty interface; implementers take on no methods by declaring it.
 */
package com.brameno.mdyjh.view.emqa;

public interface IChildWeightView {
}
