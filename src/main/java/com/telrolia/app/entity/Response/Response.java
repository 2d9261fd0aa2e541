/*
 * Common reply fields, a numeric code and a message, which LoginResponse and SaveEcUserResponse
 * both extend.
 */
package com.telrolia.app.entity.Response;

public class Response {

    public int code;

    public String message;
}
