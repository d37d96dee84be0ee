/*
 * Builds the precondition check for m with the pre prefix and schema, and calls it at the start of
 * m's body.
 */
package elderex.javaagent.generation;

import javassist.CannotCompileException;
import javassist.CtMethod;

import elderex.javaagent.res.Constants;

/**
 * pre_m: checks the precondition of m on entry.
 */
public class GeneratedPreConditionMethod extends GeneratedMethod {

	public GeneratedPreConditionMethod(CtMethod method) {
		super(method, Constants.PREMETHOD_PREFIX, Constants.PREMETHOD_SCHEMA);
	}

	@Override
	protected void insertCall(String call) throws CannotCompileException {
		// The call comes before the first statement of m, so a failing check throws before m
		// changes any state.
		method.insertBefore(call);
	}
}
