/*
 * Serializes certificates as a type string, a length and the encoded bytes, then rebuilds them
 * through a CertificateFactory chosen by that type string. Kryo calls write and read, which must
 * keep these three fields in the same order.
 */
package com.fennerix.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class CertSerializer  extends Serializer<Certificate>{
	
	  /** Creates a new {@link CertSerializer} for <code>Certificate</code> instances. */
	  public CertSerializer() {
	    // Marked immutable so that Kryo's copy returns the same certificate rather than building a
	    // new one.
	    setImmutable(true);
	  }


      public void write (Kryo kryo, Output output, Certificate cert) {
            try {
            	int length= cert.getEncoded().length;
            	output.writeString(cert.getType());
            	// The length prefix lets read size its buffer before taking the encoded bytes.
            	output.writeInt(length);
                output.write(cert.getEncoded());
            } catch (Exception e) {
                throw new KryoException("Failed to serialize certificate: " + cert, e);
            }
        }

        public Certificate read (Kryo kryo, Input input, Class<Certificate> clazz) {
            String type = input.readString();
            int length= input.readInt();
            byte[] encoded = new byte[length];
            input.read(encoded);
            try {
                // The stored type, such as "X.509", picks the factory; an unknown type or bad
                // encoding becomes a KryoException.
                CertificateFactory cf = CertificateFactory.getInstance(type);
                return cf.generateCertificate(new ByteArrayInputStream(encoded));
            } catch (Exception e) {
                throw new KryoException("Failed to deserialize certificate type: " + clazz , e);
            }
        }

}
