/*
 * Tests each codec factory by serializing a value to bytes and reading it back, then comparing the
 * result with equals. Person is the shared sample type, and its field-wise equals and hashCode let
 * a decoded copy match the original. roundTrip feeds serialize into deSerialize on one factory
 * instance. assertFails checks that a call throws SerialException with a message containing a
 * given fragment. The failure tests cover an unknown class name, unreadable or truncated input,
 * and an object that does not implement Serializable.
 */
package com.welvitor.serial.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welvitor.serial.CodecFactory;
import com.welvitor.serial.SerialException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class CodecFactoryTest {
	/**
	 * Fully qualified name of Person, passed to the factories that are built from a class name.
	 */
	private static final String PERSON = Person.class.getName();

	public static class Person implements Serializable {
		public String name;
		public int age;
		public List<String> tags;

		public Person() {
		}

		Person(String name, int age, String... tags) {
			this.name = name;
			this.age = age;
			// The tags are copied into an ArrayList, so the field holds a mutable list rather than
			// the fixed-size view that Arrays.asList returns.
			this.tags = new ArrayList<String>(Arrays.asList(tags));
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Person)) {
				return false;
			}
			Person p = (Person) o;
			// The tags are compared by list equality, so element order matters; a null field
			// matches only null.
			return Objects.equals(name, p.name) && age == p.age
					&& Objects.equals(tags, p.tags);
		}

		@Override
		public int hashCode() {
			return Objects.hash(name, age, tags);
		}
	}

	private static Object roundTrip(CodecFactory codec, Object obj)
			throws SerialException {
		return codec.deSerialize(codec.serialize(obj));
	}

	private static void assertFails(String message, ThrowingRunnable call) {
		SerialException e = assertThrows(SerialException.class, call);
		// The actual message doubles as the assertion text, so a failed match shows what was
		// really thrown.
		assertTrue(e.getMessage(), e.getMessage().contains(message));
	}

	@Test
	public void javaRoundTrip() throws Exception {
		Person p = new Person("Li Lei", 30, "java");
		assertEquals(p, roundTrip(new JavaCodecFactory(), p));
	}

	@Test
	public void hessianRoundTrip() throws Exception {
		Person p = new Person("Han Meimei", 28, "hessian", "rpc");
		assertEquals(p, roundTrip(new HessionCodecFactory(), p));
	}

	@Test
	public void kryoRoundTripWritesOnlyItsBytes() throws Exception {
		Person p = new Person("Wang Wu", 41, "kryo", "fast");
		KryoCodecFactory codec = new KryoCodecFactory(PERSON);
		byte[] bytes = codec.serialize(p);
		// Size bound: this Person must encode to fewer than 100 bytes, and the byte count becomes
		// the failure message.
		assertTrue(bytes.length + " bytes", bytes.length < 100);
		assertEquals(p, codec.deSerialize(bytes));
	}

	@Test
	public void fastjsonRoundTrip() throws Exception {
		Person p = new Person("Zhao Liu", 19, "json");
		assertEquals(p, roundTrip(new FastjsonCodeFactory<Person>(PERSON), p));
	}

	@Test
	public void simpleStringRoundTrip() throws Exception {
		assertEquals("hello, serial",
				roundTrip(new SimpleStringCodecFactory(), "hello, serial"));
	}

	@Test
	public void unknownClassNameFails() {
		final Person p = new Person("Nobody", 1);
		assertFails("failed by Kryo!",
				() -> new KryoCodecFactory("no.such.Person").serialize(p));
		assertFails("deserialization class [no.such.Person] failed by Fastjson!",
				() -> new FastjsonCodeFactory<Person>("no.such.Person")
						.deSerialize("{}".getBytes()));
	}

	@Test
	public void unreadableBytesFail() throws Exception {
		final byte[] junk = "not hessian".getBytes();
		// Only the first byte of a valid Hessian encoding is kept, which gives truncated input
		// rather than foreign bytes.
		final byte[] cut = Arrays.copyOf(
				new HessionCodecFactory().serialize(new String[] { "a" }), 1);
		assertFails("deserialization failed by Java!",
				() -> new JavaCodecFactory().deSerialize(junk));
		assertFails("deserialization failed by Hession!",
				() -> new HessionCodecFactory().deSerialize(junk));
		assertFails("deserialization failed by Hession!",
				() -> new HessionCodecFactory().deSerialize(cut));
		assertFails("failed by Fastjson!",
				() -> new FastjsonCodeFactory<Person>(PERSON).deSerialize(junk));
	}

	@Test
	public void javaRefusesObjectThatIsNotSerializable() {
		assertFails("failed by Java!",
				() -> new JavaCodecFactory().serialize(new Object()));
	}
}
