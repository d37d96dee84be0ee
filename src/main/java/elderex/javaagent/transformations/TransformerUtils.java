package elderex.javaagent.transformations;

import java.lang.reflect.Modifier;

import javassist.CtBehavior;
import javassist.CtClass;
import javassist.NotFoundException;
import javassist.bytecode.CodeAttribute;
import javassist.bytecode.LocalVariableAttribute;

import elderex.support.LeoArgCheck;
import elderex.support.LeoPost;
import elderex.support.LeoPre;

/**
 * classe di utilità statica per le modifiche alle classi
 */
public class TransformerUtils {
        
	/**
	 * Walks up the superclass chain and matches exact parameter types. Passing null, past the top
	 * of the chain, ends the search with false.
	 */
	public static boolean classHasMethod(CtClass myClass, String methodName, CtClass[] types) throws NotFoundException {
		if(myClass == null)
			return false;
		try {
			myClass.getDeclaredMethod(methodName,types);
			return true;
		} catch(NotFoundException nfe) {
			// cerca nella superclasse
			return classHasMethod(myClass.getSuperclass(), methodName, types);
		}
	}
    
    /**
     * Source names of the parameters, read from the local variable table that javac -g writes.
     * Without the table the parameters are named arg0, arg1, ...
     */
    public static String[] parameterNames(CtBehavior behavior) throws NotFoundException {
        CodeAttribute code = behavior.getMethodInfo().getCodeAttribute();
        LocalVariableAttribute table = code == null ? null
                : (LocalVariableAttribute) code.getAttribute(LocalVariableAttribute.tag);
        CtClass[] types = behavior.getParameterTypes();
        String[] names = new String[types.length];
        int slot = Modifier.isStatic(behavior.getModifiers()) ? 0 : 1;
        for (int i = 0; i < types.length; i++) {
            names[i] = table == null ? "arg" + i : table.variableNameByIndex(slot);
            slot += types[i] == CtClass.longType || types[i] == CtClass.doubleType ? 2 : 1;
        }
        return names;
    }

    /**
     * Declares the parameters as locals under their source names, for code inserted where
     * Javassist does not know the names (insertBeforeBody).
     */
    public static String declareParameters(CtBehavior behavior) throws NotFoundException {
        CtClass[] types = behavior.getParameterTypes();
        String[] names = parameterNames(behavior);
        String code = "";
        for (int i = 0; i < names.length; i++)
            code += types[i].getName() + " " + names[i] + "=$" + (i + 1) + ";";
        return code;
    }

    /**
     * sostituisce le occorrenze di target con replacement in source
     * @param source testo di partenza
     * @param target testo da sostituire
     * @param replacement testo sostitutivo
     * @param all true se tutte le occorrenze dovrebbero essere sostituite
     * @return il testo con le sostituzioni
     */
    public static String replace(String source, String target, String replacement, 
                   boolean all)
    {
        // corner cases
        if ((source == null) || (target == null) || 
            (target.length() == 0) || (replacement == null))
        {
            // An empty target would match at the same position forever, because pos would never
            // advance.
            throw new IllegalArgumentException("null or empty String");
        }
            
        StringBuffer result = null;
        
        int oldpos = 0;
        
        // With all false the loop runs once, so only the first occurrence is replaced.
        do {
            int pos = source.indexOf(target, oldpos);
            
            if (pos < 0)
                break;
            if (result == null)
                result = new StringBuffer();
            
            result.append(source.substring(oldpos, pos));
            result.append(replacement);
            
            pos += target.length();
            oldpos = pos;
        } while (all);
        
        // oldpos stays 0 only when no match was found, because target is never empty. In that case
        // result is still null and the source is returned unchanged. For example,
        // replace("xMx","M","ab",true) gives "xabx".
        if (oldpos == 0)
            return source;
        result.append(source.substring(oldpos));
        return new String(result);
    } 
    
    /**
     * estrae da un annotation il campo value e lo restitusce
     * @param annotation tag LeoPre, LeoPost o LeoArgCheck
     * @return il valore del tag, stringa vuota se il tag è null
     */
    public static String extractValueFromAnnotation(Object annotation) {
        String assertions="";
        // A null tag yields "".
        if(annotation==null)
            assertions="";
        else if(annotation instanceof LeoPre) {
            assertions=((LeoPre)annotation).value();
        } else if(annotation instanceof LeoPost) {
            assertions=((LeoPost)annotation).value();
        } else if(annotation instanceof LeoArgCheck) {
            assertions=((LeoArgCheck)annotation).value();
        } else {
            // Only LeoPre, LeoPost and LeoArgCheck are expected here.
            throw new AssertionError("Tipo di tag non conosciuto:"+annotation.getClass().toString());
        }
        return assertions;
    }
}
