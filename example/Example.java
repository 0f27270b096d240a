import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.fennerix.kryo.KryoHelper;

import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.function.Supplier;

/** Writes JDK collections of the given words, a calendar, a proxy and a PEM certificate with one Kryo, reads them with another. */
public class Example {

	/** The proxy's handler: every call answers with its text. */
	public static class Echo implements InvocationHandler {
		String text;
		public Object invoke(Object proxy, Method m, Object[] a) { return text; }
	}

	static Kryo kryo() {
		Kryo kryo = new Kryo();
		// The source-file launcher loads this file's classes in a loader of its own.
		kryo.setClassLoader(Example.class.getClassLoader());
		KryoHelper.setStdInstantiatorStrategy(kryo);
		KryoHelper.setDefaultIgnoreSyntheticFields(kryo, true);
		KryoHelper.registerJdkSerializers(kryo);
		return kryo;
	}

	public static void main(String[] args) throws Exception {
		String[] words = Arrays.copyOfRange(args, 1, args.length);
		Echo echo = new Echo();
		echo.text = String.join(" ", words);
		Object[] sent = { Arrays.asList(words), Collections.singletonList(words[0]),
				Collections.unmodifiableSet(new TreeSet<>(Arrays.asList(words))),
				Collections.synchronizedMap(Collections.singletonMap("words", words.length)),
				Collections.emptyList(), new GregorianCalendar(),
				Proxy.newProxyInstance(Example.class.getClassLoader(), new Class<?>[] { Supplier.class }, echo),
				CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream(args[0])) };
		Output out = new Output(4096, -1);
		kryo().writeClassAndObject(out, sent);
		for (Object o : (Object[]) kryo().readClassAndObject(new Input(out.toBytes())))
			System.out.println(o.getClass().getName() + ": " + (o instanceof Calendar ? ((Calendar) o).getTime()
					: o instanceof Supplier ? ((Supplier<?>) o).get()
					: o instanceof X509Certificate ? ((X509Certificate) o).getSubjectX500Principal() : o));
	}
}
