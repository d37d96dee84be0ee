package elderex.javaagent.transformations;

import java.lang.reflect.Modifier;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.NotFoundException;

import elderex.javaagent.res.Constants;
import elderex.support.LeoInvariant;

public class InvariantTransformer implements ClassTransformer {

    @Override
    public void transform(CtClass input) throws CannotCompileException, ClassNotFoundException, NotFoundException {
        // per ogni tag invariant genera il metodo di check e lo invoca
        // alla fine dei metodi non statici e dei costruttori.
        // An interface's invariant is checked by the classes that implement it.
        if(input.isInterface())
            return;
        for(Object annotation:input.getAnnotations()) {
        	if(annotation instanceof LeoInvariant) {
        		LeoInvariant inv=(LeoInvariant)annotation;
    			// The tag value must not contain the reserved markers, because the method template
    			// is filled by plain text substitution.
    			if(inv.value().indexOf(Constants.CONDITION_MARKER)!=-1 || 
    					inv.value().indexOf(Constants.LAUNCH_SUPERCLASS_MARKER)!=-1) 
    			{    				
    				throw new CannotCompileException("Wrong precondition: "+inv.value()+" it have \""+Constants.CONDITION_MARKER+"\" inside!");
    			}
    			
    			
    			String codiceMetodo= Constants.INVARIANT_METHOD;
    			// controlla che superclass abbia il metodo di check dell'invariante.
    			if(TransformerUtils.classHasMethod(input.getSuperclass(), Constants.INVARIANT_METHOD_NAME,new CtClass[0])) {
    				codiceMetodo=TransformerUtils.replace(codiceMetodo, Constants.LAUNCH_SUPERCLASS_MARKER, "super."+Constants.INVARIANT_METHOD_NAME+"();", true);
    			} else {
    				codiceMetodo=TransformerUtils.replace(codiceMetodo, Constants.LAUNCH_SUPERCLASS_MARKER, "", true);
    			}
    			
    			// raccogli invarianti di interfacce
    			String invariantiInterfacce="";
    			// Only the LeoInvariant tags declared on the directly implemented interfaces are
    			// gathered.
    			for(CtClass iface: input.getInterfaces()) {
    				for(Object annota: iface.getAnnotations()) {
    					if(annota instanceof LeoInvariant) {
    						LeoInvariant li=(LeoInvariant)annota;
    						invariantiInterfacce+="("+li.value()+") &&";
    					}
    				}
    			}
    			String condizioni=inv.value();
    			if(invariantiInterfacce.length()>0)
    			{
    				// With invariant "x>0" and interfaces tagged "a" and "b", the text "(a) &&(b)
    				// &&" loses its last 3 characters. The result is "(x>0) && (a) &&(b)".
    				condizioni="("+condizioni+") && "+invariantiInterfacce.substring(0,invariantiInterfacce.length()-3);
    			}
    			
    			codiceMetodo=TransformerUtils.replace(codiceMetodo, Constants.CONDITION_MARKER, condizioni, true);
    			if(Constants.INTERNAL_DEBUGGING)
    				System.out.println(input.getName()+": "+codiceMetodo);
    			
    			// The method is added before the loop, so getDeclaredMethods includes it. The name
    			// test keeps it from calling itself.
    			input.addMethod(CtNewMethod.make(codiceMetodo, input));
    			for(CtMethod method : input.getDeclaredMethods()) {
    				// no metodi statici, senza corpo (abstract o native) o metodo invariant
    				if(!Modifier.isStatic(method.getModifiers()) && !Modifier.isAbstract(method.getModifiers())
    						&& !Modifier.isNative(method.getModifiers()) && !method.getName().equals(Constants.INVARIANT_METHOD_NAME))
    					method.insertAfter("{"+Constants.INVARIANT_METHOD_NAME+"(); }");
    			}
    				
    			// Javassist's insertAfter runs the check only on normal return, after the whole
    			// constructor body. The constructor runs the body of this class's check in place: a
    			// call would reach a subclass's check before the subclass's constructor set its fields.
    			for(CtConstructor con : input.getDeclaredConstructors())
    				con.insertAfter(codiceMetodo.substring(codiceMetodo.indexOf('{')));
        	}
        }      
    }

}
