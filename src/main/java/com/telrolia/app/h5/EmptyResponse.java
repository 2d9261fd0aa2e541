/*
 * Reply whose data is an object holding a null val.
 */
package com.telrolia.app.h5;

public class EmptyResponse extends Response {

    public Object data = new Body();

    public class Body {
        public String val = null;
    }
}
