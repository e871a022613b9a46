/*
 * Holds an example user as a mutable bean that implements IUsuari, with one getter and one setter
 * per field and no checks on any value; the example controller creates one and exposes it through
 * getUsuari.
 */
package PeldeMex.Exemple;

import PeldeMex.Interfaces.IUsuari;

/**
 *
 * Usuari d'exemple que implementa IUsuari, tal com ho fa l'aplicació web que fa servir la biblioteca.
 */
public class Usuari implements IUsuari {
    private String correu;
    private int idusuari;
    private String nom;
    private String password;
    private String sessionId;
    private boolean validat;
    private String rol;

    /**
     * Sets only the id, name and role, so correu, password and sessionId stay null and validat
     * stays false until their setters are called.
     */
    public Usuari(int idusuari, String nom, String rol) {
        this.idusuari = idusuari;
        this.nom = nom;
        this.rol = rol;
    }

    public String getCorreu() { return correu; }
    public void setCorreu(String correu) { this.correu = correu; }
    public int getIdusuari() { return idusuari; }
    public void setIdusuari(int idusuari) { this.idusuari = idusuari; }
    public String getNom() { return nom; }
    public void setNom(String nom) { this.nom = nom; }
    public String getPassword() { return password; }
    public void setPassword(String pass) { this.password = pass; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String Id) { this.sessionId = Id; }
    public void setValidat(boolean val) { this.validat = val; }
    public boolean getValidat() { return validat; }
    public String getRol() { return rol; }
    public void setRol(String rol) { this.rol = rol; }
}
