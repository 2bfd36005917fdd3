/*
 * Holds two public static int fields that stay zero until a caller assigns them.
 */
package com.torterel.util;

public class Constant {


    public static int displayWidth;


    public static int displayHeight;

}
