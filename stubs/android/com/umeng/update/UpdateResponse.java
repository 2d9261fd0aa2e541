// Stand-in for Umeng update (com.umeng.update): a plain stand-in that always answers "no update".
package com.umeng.update;

/** The answer to an update check; this stand-in never has a new version to describe. */
public class UpdateResponse {
}
