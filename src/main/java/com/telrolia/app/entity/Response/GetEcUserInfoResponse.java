/*
 * Holds a reply's integer code and an array of Body entries, each pairing a nickName with a
 * username.
 */
package com.telrolia.app.entity.Response;

public class GetEcUserInfoResponse {

    public int code;

    public Body[] resultList;

    public class Body {

        public String nickName;

        public String username;
    }

}
