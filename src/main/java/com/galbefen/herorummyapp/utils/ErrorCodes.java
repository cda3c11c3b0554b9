/*
 * Holds status codes; SUCCESS is 200, the HTTP success code.
 */
package com.galbefen.herorummyapp.utils;

public class ErrorCodes {
    public static final int SUCCESS = 200;
}
