package PeldeMex.Interfaces;

/**
 *
 * Interficie dels conversors, establerix els mètodes necessaris per a que el Tag puga convertir de String a l'objecte corresponent.
 */
public interface IConversor {
    
    
    /**
     * Builds the target object from the raw string values the tag receives.
     */
    public Object conversio(String[] valors);
    
    public Class getClassConversor();
    
    
}
