/*
 * Encodes objects as Fastjson JSON text with type names embedded, and decodes bytes into an
 * instance of the class named at construction. Both directions resolve that class name first, so
 * an unloadable name makes either call fail with SerialException.
 */
package com.welvitor.serial.code;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welvitor.serial.CodecFactory;
import com.welvitor.serial.SerialException;

public class FastjsonCodeFactory<T> implements CodecFactory {
	String serialedClassName = null;

	public FastjsonCodeFactory(String serialedClassName) {
		this.serialedClassName = serialedClassName;
	}

	@Override
	public byte[] serialize(Object obj) throws SerialException {
		try {
			// The lookup makes serialization fail with SerialException when the configured class
			// can't be loaded.
			Class.forName(serialedClassName);
			// Nulls are written as defaults, e.g. a null Integer field as 0 and a null String as
			// empty, and WriteClassName adds the type name to the output.
			SerializerFeature[] features = {
					SerializerFeature.WriteMapNullValue,
					SerializerFeature.WriteNullListAsEmpty,
					SerializerFeature.WriteNullNumberAsZero,
					SerializerFeature.WriteNullBooleanAsFalse,
					SerializerFeature.WriteNullStringAsEmpty,
					SerializerFeature.WriteClassName         };
			String json = JSON.toJSONString(obj,features);
			return json.getBytes();
		} catch (Throwable e) {
			throw new SerialException(
					new StringBuilder("serialization Object [")
							.append(obj)
							.append("] failed by Fastjson!").toString(), e);
		}

	}

	@Override
	public Object deSerialize(byte[] in) throws SerialException {
		try {
			Class serialedClass = Class.forName(serialedClassName);
			String jsonString=new String(in);
			return JSON.parseObject(jsonString,serialedClass);
		} catch (Throwable e) {
			throw new SerialException(
					new StringBuilder("deserialization class [")
							.append(serialedClassName)
							.append("] failed by Fastjson!").toString(), e);
		}

	}

}
