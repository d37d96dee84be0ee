package elderex.javaagent;

import java.io.ByteArrayInputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.LoaderClassPath;

import elderex.javaagent.res.Constants;
import elderex.javaagent.transformations.ArgCheckTransformer;
import elderex.javaagent.transformations.ClassTrasformerList;
import elderex.javaagent.transformations.InvariantTransformer;
import elderex.javaagent.transformations.PostconditionTransformer;
import elderex.javaagent.transformations.PreconditionTransformer;

/**
 * Java agent: rewrites each application class as it loads, following its contract tags.
 * Start with -javaagent:&lt;jar&gt; or -javaagent:&lt;jar&gt;=debug.
 */
public class Agent implements ClassFileTransformer {

	private ClassTrasformerList transformers = new ClassTrasformerList();

	/** one pool for each class loader */
	private Map<ClassLoader, ClassPool> pools = new HashMap<ClassLoader, ClassPool>();

	/**
	 * Classes already transformed, by pool and name, with the bytes still to hand over when the
	 * class itself loads (null once handed over, or when it was left unchanged).
	 */
	private Map<ClassPool, Map<String, byte[]>> done = new HashMap<ClassPool, Map<String, byte[]>>();

	public Agent() {
		transformers.addClassTransformer(new InvariantTransformer());
		transformers.addClassTransformer(new PreconditionTransformer());
		transformers.addClassTransformer(new PostconditionTransformer());
		transformers.addClassTransformer(new ArgCheckTransformer());
	}

	public static void premain(String options, Instrumentation instrumentation) {
		if ("debug".equals(options)) {
			Constants.INTERNAL_DEBUGGING = true;
			System.out.println("javaagent " + Constants.VERSION);
		}
		instrumentation.addTransformer(new Agent());
	}

	/** JDK, Javassist and the agent's own classes are left alone */
	private static boolean isApplicationClass(String name) {
		for (String prefix : new String[] { "java/", "javax/", "jdk/", "sun/", "com/sun/", "javassist/",
				"elderex/javaagent/", "elderex/support/" })
			if (name.startsWith(prefix))
				return false;
		return true;
	}

	@Override
	public synchronized byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
			ProtectionDomain protectionDomain, byte[] classfileBuffer) {
		// a class whose bytes name no tag stays unchanged, so it is not parsed: its other
		// annotations may name classes that are not there
		if (loader == null || className == null || classBeingRedefined != null || !isApplicationClass(className)
				|| !new String(classfileBuffer, StandardCharsets.ISO_8859_1).contains("elderex/support/Leo"))
			return null;
		ClassPool pool = pools.get(loader);
		if (pool == null) {
			pool = new ClassPool(true);
			pool.insertClassPath(new LoaderClassPath(loader));
			pools.put(loader, pool);
			done.put(pool, new HashMap<String, byte[]>());
		}
		Map<String, byte[]> transformed = done.get(pool);
		String name = className.replace('/', '.');
		if (transformed.containsKey(name))
			return transformed.put(name, null);
		try {
			return transform(pool.makeClass(new ByteArrayInputStream(classfileBuffer)), transformed);
		} catch (Exception e) {
			System.err.println("javaagent: " + name + " left unchecked: " + e);
			return null;
		}
	}

	/**
	 * Transforms the application superclasses first, since the checks of a class call the ones
	 * generated in its superclass; the JVM hands a subclass over before its superclass.
	 * @return the new bytes, or null when the class is unchanged or cannot be transformed
	 */
	private byte[] transform(CtClass input, Map<String, byte[]> transformed) throws Exception {
		CtClass superclass = input.getSuperclass();
		if (superclass != null && !transformed.containsKey(superclass.getName())
				&& isApplicationClass(superclass.getName().replace('.', '/')))
			transformed.put(superclass.getName(), transform(superclass, transformed));
		transformed.put(input.getName(), null);
		try {
			transformers.transform(input);
			return input.isModified() ? input.toBytecode() : null;
		} catch (Exception e) {
			System.err.println("javaagent: " + input.getName() + " left unchecked: " + e);
			input.detach();
			return null;
		}
	}
}
