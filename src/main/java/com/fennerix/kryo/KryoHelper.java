/*
 * Static helpers that configure a given Kryo instance: an instantiator strategy, a default
 * serializer factory whose FieldSerializers take a synthetic-field flag, and registrations for JDK
 * collection, calendar and proxy types plus certificates. Kryo numbers registrations in call
 * order, so writing and reading instances should be set up with the same calls in the same order.
 */
package com.fennerix.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.factories.SerializerFactory;
import com.esotericsoftware.kryo.serializers.FieldSerializer;

import de.javakaffee.kryoserializers.ArraysAsListSerializer;
import de.javakaffee.kryoserializers.CollectionsEmptyListSerializer;
import de.javakaffee.kryoserializers.CollectionsEmptyMapSerializer;
import de.javakaffee.kryoserializers.CollectionsEmptySetSerializer;
import de.javakaffee.kryoserializers.CollectionsSingletonListSerializer;
import de.javakaffee.kryoserializers.CollectionsSingletonMapSerializer;
import de.javakaffee.kryoserializers.CollectionsSingletonSetSerializer;
import de.javakaffee.kryoserializers.GregorianCalendarSerializer;
import de.javakaffee.kryoserializers.JdkProxySerializer;
import de.javakaffee.kryoserializers.SynchronizedCollectionsSerializer;
import de.javakaffee.kryoserializers.UnmodifiableCollectionsSerializer;

import java.lang.reflect.InvocationHandler;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.objenesis.strategy.StdInstantiatorStrategy;

public class KryoHelper {

	  public  static void setStdInstantiatorStrategy(Kryo kryo ) {
		  // The default strategy tries a no-argument constructor first and falls back to
		  // Objenesis, which creates objects without running a constructor.
		  kryo.setInstantiatorStrategy(new Kryo.DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
	  }
	  
	  public  static void setDefaultIgnoreSyntheticFields(Kryo kryo,final boolean ignoreSyntheticFields ) {
		  
		  // The factory runs for each class lacking a registered or default serializer, so each
		  // such class gets its own FieldSerializer.
		  kryo.setDefaultSerializer(new SerializerFactory() {

			public Serializer<?> makeSerializer(Kryo kryo, Class<?> type) {
				final FieldSerializer serializer = new FieldSerializer(kryo, type);
				// With true, synthetic fields such as an inner class's reference to its outer
				// instance are skipped.
				serializer.setIgnoreSyntheticFields(ignoreSyntheticFields);
				return serializer;
			}
		});
		  
	  }


public static void registerJdkSerializers(Kryo kryo) {
    // These JDK classes are private, so each is registered through the runtime class of a sample
    // instance.
    kryo.register(Arrays.asList("").getClass(), new ArraysAsListSerializer());
    kryo.register(Collections.EMPTY_LIST.getClass(), new CollectionsEmptyListSerializer());
    kryo.register(Collections.EMPTY_MAP.getClass(), new CollectionsEmptyMapSerializer());
    kryo.register(Collections.EMPTY_SET.getClass(), new CollectionsEmptySetSerializer());
    kryo.register(Collections.singletonList("").getClass(), new CollectionsSingletonListSerializer());
    kryo.register(Collections.singleton("").getClass(), new CollectionsSingletonSetSerializer());
    kryo.register(Collections.singletonMap("", "").getClass(), new CollectionsSingletonMapSerializer());

    kryo.register(GregorianCalendar.class, new GregorianCalendarSerializer());
    kryo.register(InvocationHandler.class, new JdkProxySerializer());

    // A default serializer also covers subclasses, so concrete certificate classes go through
    // CertSerializer.
    kryo.addDefaultSerializer(Certificate.class, new CertSerializer());

    // These register the wrapper classes returned by Collections.unmodifiable and
    // Collections.synchronized methods.
    UnmodifiableCollectionsSerializer.registerSerializers(kryo);
    SynchronizedCollectionsSerializer.registerSerializers(kryo);
}

	  
}
