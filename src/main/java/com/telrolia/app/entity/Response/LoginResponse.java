/*
 * Adds to Response's code and message a resultObject whose Body carries a nickName and a userId.
 */
package com.telrolia.app.entity.Response;

/**
 * 登录返回
 *
 */
public class LoginResponse extends Response {

    public Body resultObject;

    public class Body {
        public String nickName;
        public String userId;
    }
}
