package PeldeMex.Interfaces;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * Interfície per a validar la sessió d'un usuari i obtindre l'objecte IUsuari corresponent.
 */
public interface IValidacio {
    
    /**
     * Interface fields are implicitly public static final, so this is always null.
     */
    IUsuari usuari = null;
    public IUsuari validarSessio(String userName,String pwd, HttpServletRequest request);
    
}
