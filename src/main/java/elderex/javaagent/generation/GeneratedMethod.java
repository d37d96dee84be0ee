package elderex.javaagent.generation;

import java.lang.reflect.Modifier;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.NotFoundException;

import elderex.javaagent.res.Constants;
import elderex.javaagent.transformations.TransformerUtils;
import elderex.support.LeoPost;
import elderex.support.LeoPre;

/**
 * Check method generated for a public method m: it takes m's parameters under their source names,
 * runs the superclass's check of the same name, then the tag's condition. m calls it.
 */
public abstract class GeneratedMethod {

	protected CtMethod method;

	private String prefix;

	private String schema;

	protected GeneratedMethod(CtMethod method, String prefix, String schema) {
		this.method = method;
		this.prefix = prefix;
		this.schema = schema;
	}

	/** inserts into m the call of the generated method */
	protected abstract void insertCall(String call) throws CannotCompileException;

	/**
	 * Adds the check method for the tag to m's class and calls it from m. A method carrying only
	 * the other tag gets a check of "true", so every checked call opens and closes its own scope
	 * in _store. A method without either tag is left as it is.
	 */
	public void handleTag(Object tag) throws CannotCompileException, NotFoundException {
		CtClass owner = method.getDeclaringClass();
		if (tag == null && !method.hasAnnotation(LeoPre.class) && !method.hasAnnotation(LeoPost.class))
			return;
		String condition = tag == null ? "true" : TransformerUtils.extractValueFromAnnotation(tag);
		CtClass[] types = method.getParameterTypes();
		String[] names = TransformerUtils.parameterNames(method);
		String parameters = "";
		String arguments = "";
		for (int i = 0; i < names.length; i++) {
			parameters += (i == 0 ? "" : ", ") + types[i].getName() + " " + names[i];
			arguments += (i == 0 ? "" : ", ") + names[i];
		}
		boolean isStatic = Modifier.isStatic(method.getModifiers());
		String name = prefix + method.getName();
		String superCall = "";
		if (!isStatic && TransformerUtils.classHasMethod(owner.getSuperclass(), name, types))
			superCall = "super." + name + "(" + arguments + ");";
		String code = TransformerUtils.replace(schema, Constants.CONDITION_MARKER, condition, true);
		code = TransformerUtils.replace(code, Constants.LAUNCH_SUPERCLASS_MARKER, superCall, true);
		code = "public " + (isStatic ? "static " : "") + "void " + name + "(" + parameters + ") " + code;
		if (Constants.INTERNAL_DEBUGGING)
			System.out.println(owner.getName() + ": " + code);
		owner.addMethod(CtNewMethod.make(code, owner));
		insertCall(name + "($$);");
	}
}
