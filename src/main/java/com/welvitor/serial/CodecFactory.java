/*
 * Common contract for codecs that turn an object into bytes and back.
 */
package com.welvitor.serial;

public interface CodecFactory {
    byte[] serialize(Object obj) throws SerialException;

    Object deSerialize(byte[] in) throws SerialException;
}
