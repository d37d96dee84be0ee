/*
 * Adds postcondition checks from LeoPost annotations. For each method, the annotation is handed to
 * GeneratedPostConditionMethod. For each constructor, the condition is placed into a check that is
 * appended to the end of the constructor.
 */
package elderex.javaagent.transformations;

import javassist.CannotCompileException;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.NotFoundException;

import elderex.javaagent.generation.GeneratedPostConditionMethod;
import elderex.javaagent.res.Constants;
import elderex.support.LeoPost;

public class PostconditionTransformer extends MethodTransformer implements ClassTransformer {

    @Override
    public void handleMethod(CtMethod method) throws ClassNotFoundException, CannotCompileException, NotFoundException {
        LeoPost lp = null;
        // lp keeps the last LeoPost seen and stays null when there is none; handleTag is called in
        // both cases.
        for(Object an: method.getAnnotations()) {    
            if(an instanceof LeoPost) {
                lp=(LeoPost)an;
                checkAnnotation(lp);
            }
        }  
        GeneratedPostConditionMethod gen=new GeneratedPostConditionMethod(method);
        gen.handleTag(lp);
    }

    public String generateConstructorPostconditionCode(String assertions) {
        // For example, "x>0" becomes if(!(x>0)) {throw new elderex.support.ContractError("Wrong
        // postcondition");}.
        return TransformerUtils.replace(Constants.CHECK_POSTCONDITION_CONSTRUCTOR, Constants.CONDITION_MARKER, assertions, true);
    }

    @Override
    public void handleConstructor(CtConstructor constructor)
    throws ClassNotFoundException, CannotCompileException, NotFoundException 
    {
        LeoPost lp = null;
        for(Object an: constructor.getAnnotations()) {        
            if(an instanceof LeoPost) {
                lp=(LeoPost)an;
                checkAnnotation(lp);                
                // Each LeoPost appends its own check, which Javassist's insertAfter runs only when
                // the constructor returns normally.
                constructor.insertAfter(generateConstructorPostconditionCode(lp.value()));               
            }
        }
    }
}
