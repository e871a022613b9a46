package PeldeMex.Exemple;

import java.util.Arrays;
import java.util.List;

/**
 *
 * Controlador d'exemple: la pàgina el posa al mapa "Sappf" i els tags en llegeixen la llista de clients i l'usuari.
 */
public class Controlador {

    private final List<Client> clients = Arrays.asList(new Client(1, "Anna", 30), new Client(2, "Pere", 41));
    private final Usuari usuari = new Usuari(1, "Anna", "admin");

    public List<Client> getClients() {
        return clients;
    }

    public Usuari getUsuari() {
        return usuari;
    }

    /**
     *
     * Element de la llista: els tags en criden getId, getNom i getEdat.
     */
    public static class Client {
        private final Integer id;
        private final String nom;
        private final Integer edat;

        public Client(Integer id, String nom, Integer edat) {
            this.id = id;
            this.nom = nom;
            this.edat = edat;
        }

        public Integer getId() {
            return id;
        }

        public String getNom() {
            return nom;
        }

        public Integer getEdat() {
            return edat;
        }
    }
}
