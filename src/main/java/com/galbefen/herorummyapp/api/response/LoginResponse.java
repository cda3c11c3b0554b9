package com.galbefen.herorummyapp.api.response;

/**
 * The signed-in user's data, as the login answer gives it.
 */
public class LoginResponse {
}
