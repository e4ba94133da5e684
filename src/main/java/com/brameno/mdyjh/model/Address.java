/*
 * Pairs an id with a display name, both set by the constructor.
 */
package com.brameno.mdyjh.model;

public class Address {
    public String id;
    public String name;

    public Address(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
