package PeldeMex.Interfaces;

/**
 *
 * Les classes utilitzades per la identificació d'usuaris necessitaran implementar aquesta interfície, ja que es fan servir per a
 * validar/autenticar els usuaris.
 */
public interface IUsuari {
    
    public String getCorreu();
    public void setCorreu(String correu);
    public int getIdusuari();
    public void setIdusuari(int idusuari);
    /**
     * UsuariVal reads only getNom and getRol; a null name makes it show the user as a guest.
     */
    public String getNom();
    public void setNom(String nom);
    public String getPassword();
    public void setPassword(String pass);
    public String getSessionId();
    public void setSessionId(String Id);
    public void setValidat(boolean val);
    public boolean getValidat();
    public String getRol();
    public void setRol(String rol);
    
    
    
}
