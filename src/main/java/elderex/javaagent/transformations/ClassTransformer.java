package elderex.javaagent.transformations;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.NotFoundException;

/**
 * Le classi che ereditano questa interfaccia possono trasformare la calsse 
 * passata nel metodo transform() con opportune modifiche.
 */
public interface ClassTransformer {

    /**
     * Modifies the given class in place; any generation or compile failure aborts with the
     * declared exceptions.
     */
    public void transform(CtClass input) throws CannotCompileException, ClassNotFoundException, NotFoundException;

}
