package elderex.javaagent.transformations;

import java.util.LinkedList;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.NotFoundException;

/**
 * Applies each transformer in the order it was added. Later transformers therefore see code
 * already inserted by earlier ones.
 */
public class ClassTrasformerList implements ClassTransformer {

	LinkedList<ClassTransformer> list= new LinkedList<ClassTransformer>();
	
	public void addClassTransformer(ClassTransformer ct) {
		list.add(ct);
	}
	
	
	/**
	 * esegue le trasformazioni delle classi nell'ordine di inserimento.
	 * se ce ne fosse più d'una non deve interferire con le altre.
	 */
	@Override
	public void transform(CtClass input) throws CannotCompileException, ClassNotFoundException, NotFoundException {
		for(ClassTransformer ct: list)
			ct.transform(input);
	}

}
