/*
 * Holds only an id and a display name.
 */
package com.brameno.mdyjh.model.train;

public class TrainGarden {
    public String id;
    public String name;
}
