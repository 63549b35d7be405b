/*
 * Plain data holder with one public, mutable string field, friendId.
 */
package com.bellelia.net.module;

public class ReqBody {
    public String friendId;

}
