/*
 * Mutable generic pair of two public fields, used as a protocol result with a status code first.
 */
package com.garnorio.ccpay.network;

public class KeyValuePair<First, Second> {
    public First first;
    public Second second;

    public KeyValuePair() {
    }

    public KeyValuePair(First first, Second second) {
        super();

        this.first = first;
        this.second = second;
    }
}
