/*
 * Declares no fields or methods and serves only as a type.
 */
package com.brameno.mdyjh.model;

public class FeaturedSeq {
}
