/*
 * Exercises CertSerializer directly, without Kryo registration, on a certificate parsed from the
 * cert.pem test resource. Two consecutive writes must read back as two equal certificates, and
 * once the serializer is Kryo's default for Certificate, a copy must return the same instance. The
 * other tests expect an unknown type name on read and a failing encoding on write to surface as
 * KryoException.
 */
package com.fennerix.kryo;

import static org.junit.Assert.*;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;

import org.junit.Test;

public class CertSerializerTest {

	final Kryo kryo = new Kryo();
	final CertSerializer serializer = new CertSerializer();

	@Test
	public void certificateRoundTripsAndCopiesAsItself() throws Exception {
		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(getClass().getResourceAsStream("/cert.pem"));
		Output out = new Output(4096, -1);
		serializer.write(kryo, out, cert);
		// A second write checks that each record reads back without consuming bytes that belong to
		// the next one.
		serializer.write(kryo, out, cert);
		Input in = new Input(out.toBytes());
		assertEquals(cert, serializer.read(kryo, in, Certificate.class));
		assertEquals(cert, serializer.read(kryo, in, Certificate.class));
		kryo.addDefaultSerializer(Certificate.class, serializer);
		assertSame(cert, kryo.copy(cert));
	}

	@Test(expected = KryoException.class)
	public void unknownCertificateTypeFailsToRead() {
		Output out = new Output(64);
		// Writes a type name no CertificateFactory provides, then an int of 1 and one byte, so
		// read must turn the factory's failure into a KryoException.
		out.writeString("NO-SUCH-TYPE");
		out.writeInt(1);
		out.writeByte(0);
		serializer.read(kryo, new Input(out.toBytes()), Certificate.class);
	}

	@Test(expected = KryoException.class)
	public void certificateWhoseEncodingFailsFailsToWrite() {
		Certificate broken = new Certificate("X.509") {
			public byte[] getEncoded() throws CertificateEncodingException { throw new CertificateEncodingException(); }
			public void verify(PublicKey key) { }
			public void verify(PublicKey key, String sigProvider) { }
			public String toString() { return "broken"; }
			public PublicKey getPublicKey() { return null; }
		};
		serializer.write(kryo, new Output(64), broken);
	}
}
