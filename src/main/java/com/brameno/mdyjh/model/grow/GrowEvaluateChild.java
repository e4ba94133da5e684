/*
 * Holds a child's kindergarten, class, name and portrait URL as text.
 */
package com.brameno.mdyjh.model.grow;

public class GrowEvaluateChild {
    public String kindergarten_name;
    public String current_class_name;
    public String name;
    public String portrait_url;
}
