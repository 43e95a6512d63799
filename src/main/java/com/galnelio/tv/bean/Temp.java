/*
 * Declares an empty class with no fields or methods.
 */
package com.galnelio.tv.bean;

public class Temp {
}
