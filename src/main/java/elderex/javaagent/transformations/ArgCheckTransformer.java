package elderex.javaagent.transformations;

import java.util.LinkedList;

import javassist.CannotCompileException;
import javassist.CtBehavior;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.NotFoundException;

import elderex.javaagent.res.Constants;
import elderex.support.LeoArgCheck;

/**
 * Trasforma Metodi/Costruttori per il checking degli argomenti
 */
public class ArgCheckTransformer extends MethodTransformer {

	/**
	 * genera codice per controllare argumenti entranti al costruttore e lancia 
	 * esecuzione in cima al costruttore.
	 * @param constructor
	 * @throws ClassNotFoundException
	 * @throws CannotCompileException
	 * @throws NotFoundException 
	 */
	@Override
	public void handleConstructor(CtConstructor constructor)
			throws ClassNotFoundException, CannotCompileException, NotFoundException {
		// An empty string means no parameter carries LeoArgCheck, so the constructor is left
		// unchanged. Javassist's insertBeforeBody places the check after the super() or this()
		// call, and knows no parameter names: they are declared first.
		String code= handleBehaviour(constructor);
		if(code.length()!=0) 
			constructor.insertBeforeBody("{" + TransformerUtils.declareParameters(constructor) + code + "}");		
		
	}

	/**
	 * Controlla un metodo o un costruttore alla ricerca di condizioni da verificare in precondizione
	 * sugli argomenti e genera una stringa di codice da inserire. 
	 * @param method
	 * @return codice da inserire
	 * @throws ClassNotFoundException
	 * @throws CannotCompileException
	 * @throws NotFoundException
	 */
	public String handleBehaviour(CtBehavior method)
	throws ClassNotFoundException, CannotCompileException, NotFoundException {
		// Conditions are collected in parameter order, one for each LeoArgCheck tag. A parameter
		// with no tag contributes nothing.
		LeoArgCheck lp=null;
		LinkedList<String> conditions= new LinkedList<String>();
		// raccogli le condizioni specificate sugli oggetti entranti.
		for(Object parameterAnnotations[]: method.getParameterAnnotations()) {
			for(Object annotation: parameterAnnotations) {
				if(annotation instanceof LeoArgCheck) {
					lp=(LeoArgCheck) annotation;
					checkAnnotation(lp);	
					conditions.add(lp.value());
				}	
			}								
		}
		if(conditions.size()!=0) {
			// Two conditions "a>0" and "b!=null" build "(a>0) && (b!=null) && ". Cutting the last 4
			// characters leaves "(a>0) && (b!=null)". Each condition keeps its own meaning.
			String conjunctiveCondition="";
			// preparo il codice da inserire
			// raccolgo tutte le condizioni in una unica condizione di cong.
			for(String cond: conditions)
				conjunctiveCondition+="("+cond+") && ";
			// tolgo l'ultimo "&&" .
			conjunctiveCondition=conjunctiveCondition.substring(0,conjunctiveCondition.length()-4);
			return TransformerUtils.replace(Constants.CHECK_ILLEGAL_ARGUMENT, 
					Constants.CONDITION_MARKER, conjunctiveCondition, true);
		}
		// The empty string tells callers to insert nothing.
		return "";
	}
	
	/**
	 * genera codice per controllare argomenti entranti al metodo e lo
	 * inserisce in cima al metodo.
	 * @param method metodo
	 * @throws ClassNotFoundException
	 * @throws CannotCompileException
	 * @throws NotFoundException
	 */
	@Override
	public void handleMethod(CtMethod method) throws ClassNotFoundException, CannotCompileException,
			NotFoundException {
		// The check is inserted only when at least one parameter carries a condition.
		String code=handleBehaviour(method);
		if(code.length()!=0)
			method.insertBefore(code);
		
	}


}
