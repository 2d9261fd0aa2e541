/*
 * Adds to Response's code and message a resultObject whose Body carries nickName, password and
 * username strings.
 */
package com.telrolia.app.entity.Response;

public class SaveEcUserResponse extends Response {

    public Body resultObject;

    public class Body {

        public String nickName;

        public String password;

        public String username;
    }

}
