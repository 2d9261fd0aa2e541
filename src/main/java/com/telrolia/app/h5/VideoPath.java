/*
 * Plain holder for a video's oid, title and url, with no behaviour.
 */
package com.telrolia.app.h5;

public class VideoPath {

    public String oid;
    public String title;
    public String url;

}
