package elderex.javaagent.res;

/**
 * Classe contenente le principali costanti utilizzate per le trasformazioni
 */
public class Constants {
    
    /** abilita logging informativo verboso */
    public static boolean INTERNAL_DEBUGGING= false;
    
    /** versione attuale */
    public static String VERSION="0.1alpha";
    
    /** testo presente nei corpi dei tag che sarà sostituito con il codice scritto nel tag */
    public static String CONDITION_MARKER="booleanCondition";
    
    /** testo presente nei corpi dei tag invariant che sarà sostituito in automatico con il codice necessario a lanciare 
     * il controllo dell'invariante della classe super*/
    public static String LAUNCH_SUPERCLASS_MARKER="launchSuperclass";
    
    /** nome della procedura di check dell'invariante */
    public static String INVARIANT_METHOD_NAME= "check_invariant";
    
    /** prefisso utilizzato per la procedura di check della precondizione */
    public static String PREMETHOD_PREFIX="pre_";
    
    /** prefisso utilizzato per la procedura di check della postcondizione */
    public static String POSTMETHOD_PREFIX="post_";
    
    /** schema di base della procedura di check della precondizione di un metodo pubblico.
     * contiene i marcatori per sostituire la condizione e la chiamata al metodo superclass (se presente)*/
    public static String PREMETHOD_SCHEMA="{ " + 
        "elderex.support.VariableStore _store=elderex.support.VariableStoreFactory.get();"+
        "_store.addMethodMarker();"+
        LAUNCH_SUPERCLASS_MARKER+
        "if(!("+CONDITION_MARKER+")) {"+ 
            "throw new elderex.support.ContractError(\"Wrong precondition\");"+
        "}"+
        "}";
    
    /** schema di base della procedura di check della postcondizione di un metodo pubblico.
     * contiene i marcatori per sostituire la condizione e la chiamata al metodo superclass (se presente).
     * _store is taken inside the try, so the try is never empty (Javassist refuses an empty one,
     * which the condition true would leave).*/
    public static String POSTMETHOD_SCHEMA="{ " +
            " try {"+ 
            "elderex.support.VariableStore _store=elderex.support.VariableStoreFactory.get();" +
            LAUNCH_SUPERCLASS_MARKER+
            "if(!("+CONDITION_MARKER+")) {"+ 
               "throw new elderex.support.ContractError(\"Wrong postcondition\");"+
            "} " +
            "} finally { elderex.support.VariableStoreFactory.get().removeMethodAssociations(); }" +
            "}";
    
    /** schema di base del metodo di controllo dell'invariante. */
    public static String INVARIANT_METHOD="public void "+INVARIANT_METHOD_NAME+"() { " +
        LAUNCH_SUPERCLASS_MARKER + " " +
        "if(!("+CONDITION_MARKER+")) {"+ 
        "throw new elderex.support.ContractError(\"Wrong class invariant\");"+
        "}"+
        "}";
    
    /** codice utilizzato per il check della precondition del costruttore */
    public static String CHECK_PRECONDITION_CONSTRUCTOR=
        "if(!("+CONDITION_MARKER+")) {"+ 
        "throw new elderex.support.ContractError(\"Wrong precondition\");"+
        "}";
    /** codice utilizzato per il check della postcontion del costruttore */
    public static String CHECK_POSTCONDITION_CONSTRUCTOR=
        "if(!("+CONDITION_MARKER+")) {"+ 
        "throw new elderex.support.ContractError(\"Wrong postcondition\");"+
        "}";

    /** codice utilizzato per il check degli argomenti passati a metodi e costruttori */
    public static String CHECK_ILLEGAL_ARGUMENT=
        "if(!("+CONDITION_MARKER+")) {"+ 
        "throw new IllegalArgumentException(\"Illegal argument\");"+
        "}";

}
