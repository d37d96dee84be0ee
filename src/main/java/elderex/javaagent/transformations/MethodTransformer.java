package elderex.javaagent.transformations;

import java.lang.reflect.Modifier;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.NotFoundException;

import elderex.javaagent.res.Constants;

/**
 * classe astratta usata nella trasformazione dei metodi delle classi.
 * Il metodo trasform applica ad ogni metodo il metodo handleMethod().
 *
 */
public abstract class MethodTransformer implements ClassTransformer {

    /** verifica che il valore del tag non contenga i marcatori riservati */
    public void checkAnnotation(Object annotation) throws CannotCompileException {
        // A null tag has nothing to check.
        if(annotation!=null) {           
            String assertion=TransformerUtils.extractValueFromAnnotation(annotation);
            // The tag value is substituted into templates that contain these markers, so user text
            // must not contain them.
            if(assertion.indexOf(Constants.CONDITION_MARKER)!=-1 || 
                    assertion.indexOf(Constants.LAUNCH_SUPERCLASS_MARKER)!=-1) 
            {                   
                throw new CannotCompileException("Wrong precondition: "+assertion+" it have \""+Constants.CONDITION_MARKER+"\" inside!");
            }
        }
    }


    /**
     * modifica i singoli metodi della classe, ad eccezione per i metodi creati
     *  per controllare precondizioni, postcondizioni o invarianti.
     */
    @Override
    public void transform(CtClass input) throws CannotCompileException, ClassNotFoundException, NotFoundException {
        /** seleziono i metodi della classe */
        for(CtMethod method: input.getMethods()) {          
            // Skips the generated check methods. Any method whose name starts with "pre_" or
            // "post_" is skipped as well, and so are the methods inherited from other classes and
            // those without a body (abstract or native).
            if(method.getDeclaringClass() == input &&
                    !Modifier.isAbstract(method.getModifiers()) && !Modifier.isNative(method.getModifiers()) &&
                    !method.getName().startsWith(Constants.POSTMETHOD_PREFIX) &&
                    !method.getName().startsWith(Constants.PREMETHOD_PREFIX) &&
                    !method.getName().equals(Constants.INVARIANT_METHOD_NAME))
                { 
                    // Called for every remaining method even without a tag. Subclasses must accept
                    // a method that has none.
                    handleMethod(method);
                }
        }
        for(CtConstructor cons: input.getConstructors()) {
            handleConstructor(cons);
        }

    }

    /** gestisce il corpo del metodo aggiungendo del codice */
    public abstract void handleMethod(CtMethod method) throws ClassNotFoundException, CannotCompileException, NotFoundException;
    
	/** inserisce in un costruttore del codice a seconda delle esigenze della classe che la eredita. */
    public abstract void handleConstructor(CtConstructor constructor) throws ClassNotFoundException, CannotCompileException, NotFoundException;


}
