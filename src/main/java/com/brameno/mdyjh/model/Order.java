/*
 * Holds a single order_id string and nothing else.
 */
package com.brameno.mdyjh.model;

public class Order {
    public String order_id;
}
