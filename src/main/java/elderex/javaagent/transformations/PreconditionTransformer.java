package elderex.javaagent.transformations;

import javassist.CannotCompileException;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.NotFoundException;

import elderex.javaagent.generation.GeneratedMethod;
import elderex.javaagent.generation.GeneratedPreConditionMethod;
import elderex.javaagent.res.Constants;
import elderex.support.LeoPre;

/**
 * Si occupa della trasformazione dei costruttori e dei metodi alla ricerca di precondizioni.
 * per i metodi genera le procedure di supporto.
 * 
 */
public class PreconditionTransformer extends MethodTransformer implements ClassTransformer {



	@Override
	public void handleMethod(CtMethod method) throws ClassNotFoundException, CannotCompileException, NotFoundException {
		// If a method carries no LeoPre, lp stays null and handleTag still receives it. When
		// several tags are found, the last one is used.
		LeoPre lp = null;
        for(Object an: method.getAnnotations()) {        	
        	if(an instanceof LeoPre) {
        		lp=(LeoPre)an;
        		checkAnnotation(lp);        		
        	}
        }
        GeneratedMethod gen= new GeneratedPreConditionMethod(method);
        gen.handleTag(lp);
	}

	public String generateConstructorPreconditionCode(String assertions) {
		return TransformerUtils.replace(Constants.CHECK_PRECONDITION_CONSTRUCTOR, Constants.CONDITION_MARKER, assertions, true);
	}

	@Override
	public void handleConstructor(CtConstructor constructor) throws ClassNotFoundException, CannotCompileException,
			NotFoundException {
		LeoPre lp = null;
        for(Object an: constructor.getAnnotations()) {        	
        	if(an instanceof LeoPre) {
        		lp=(LeoPre)an;
        		checkAnnotation(lp);        		
        		// insertBeforeBody runs the check after the super() or this() call, not before it,
        		// and knows no parameter names: they are declared first. Each LeoPre found inserts
        		// its own check.
        		constructor.insertBeforeBody("{" + TransformerUtils.declareParameters(constructor)
        				+ generateConstructorPreconditionCode(lp.value()) + "}"); 
        	}
        }        
	}



}
