// Stand-in for the unpublished Baidu location SDK (com.baidu.location): only the members this app calls.
package com.baidu.location;

/**
 * The address of a location; address is the whole address in one line, null when unknown.
 */
public final class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
