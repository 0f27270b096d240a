/*
 * Checks each KryoHelper setup call through roundTrip, which writes an object with one Kryo and
 * reads the bytes back with the same or another one. NoArg lacks a no-argument constructor,
 * WithCtor sets a transient field only in its constructor, Outer.Inner carries its enclosing
 * instance, and Echo answers every proxy call with its text.
 */
package com.fennerix.kryo;

import static org.junit.Assert.*;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.cert.CertificateFactory;
import java.util.*;
import java.util.function.Supplier;

import org.junit.Test;

public class KryoHelperTest {

	static class NoArg { final int v; NoArg(int v) { this.v = v; } }

	static class WithCtor { transient String t; WithCtor() { t = "ctor"; } }

	static class Outer { class Inner { Outer outer() { return Outer.this; } } }

	static class Echo implements InvocationHandler {
		String text = "echo";
		public Object invoke(Object proxy, Method m, Object[] a) { return text; }
	}

	static Object roundTrip(Kryo writer, Kryo reader, Object o) {
		// A maximum of -1 lets the buffer grow past its initial 4096 bytes.
		Output out = new Output(4096, -1);
		writer.writeClassAndObject(out, o);
		return reader.readClassAndObject(new Input(out.toBytes()));
	}

	@Test
	public void stdInstantiatorStrategyTriesNoArgConstructorThenObjenesis() {
		Kryo kryo = new Kryo();
		KryoHelper.setStdInstantiatorStrategy(kryo);
		// NoArg needs the constructor-less fallback; v comes back as 5 because field values are
		// read after the instance is created.
		assertEquals(5, ((NoArg) roundTrip(kryo, kryo, new NoArg(5))).v);
		// t is transient and never written, so it holds "ctor" only if the no-argument constructor
		// ran.
		assertEquals("ctor", ((WithCtor) roundTrip(kryo, kryo, new WithCtor())).t);
	}

	@Test
	public void ignoreSyntheticFieldsDropsOrKeepsOuterInstance() {
		for (boolean ignore : new boolean[] { true, false }) {
			Kryo kryo = new Kryo();
			KryoHelper.setStdInstantiatorStrategy(kryo);
			KryoHelper.setDefaultIgnoreSyntheticFields(kryo, ignore);
			Outer.Inner back = (Outer.Inner) roundTrip(kryo, kryo, new Outer().new Inner());
			// When synthetic fields are ignored, Inner's hidden outer-instance field is not
			// written, leaving outer() null.
			assertEquals(ignore, back.outer() == null);
		}
	}

	@Test
	public void jdkSerializersRoundTripBetweenTwoKryos() throws Exception {
		Kryo writer = new Kryo(), reader = new Kryo();
		KryoHelper.registerJdkSerializers(writer);
		KryoHelper.registerJdkSerializers(reader);
		List<Object> sent = Arrays.asList(Arrays.asList("a", "b"), Collections.emptyList(),
				Collections.emptySet(), Collections.emptyMap(), Collections.singletonList("a"),
				Collections.singleton("a"), Collections.singletonMap("k", "v"), new GregorianCalendar(),
				Collections.unmodifiableList(new ArrayList<>(Arrays.asList("u"))),
				Collections.synchronizedSet(new HashSet<>(Arrays.asList("s"))),
				CertificateFactory.getInstance("X.509").generateCertificate(getClass().getResourceAsStream("/cert.pem")));
		List<?> back = (List<?>) roundTrip(writer, reader, sent);
		assertEquals(sent, back);
		// assertEquals alone would accept a substitute, e.g. an ArrayList for the list from
		// Arrays.asList, since List equality compares only elements.
		for (int i = 0; i < sent.size(); i++)
			assertSame(sent.get(i).getClass(), back.get(i).getClass());
		Object proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Supplier.class }, new Echo());
		assertEquals("echo", ((Supplier<?>) roundTrip(writer, reader, proxy)).get());
	}
}
