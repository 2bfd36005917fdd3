/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.torterel.util;

public class ChangeWeatherIcon {
}
