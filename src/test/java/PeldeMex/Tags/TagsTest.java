/*
 * Runs the four tags GetDada, LlistaNorm, LlistaRef and UsuariVal against mocked servlet objects
 * and compares what they print with the expected HTML or text. A request whose "Sappf" attribute
 * maps "ctl" to a local Controlador stub stands in for the page, and each print call on the
 * JspWriter is captured. The edge-case tests check that an unknown controller, getter or list, a
 * null list, or mismatched attribute and column counts print nothing. The last test checks that
 * the TLD registers four tags and that each declared attribute has a String setter.
 */
package PeldeMex.Tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import PeldeMex.Interfaces.IUsuari;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Executa cada tag com ho fa un contenidor JSP: setPageContext, setters, doStartTag i doEndTag.
 */
class TagsTest {

    /**
     * Stub item whose getters the tags reach through the attribute names "id", "nom" and "edat".
     */
    public static class Client {
        private final Integer id;
        private final String nom;
        private final Integer edat;

        Client(Integer id, String nom, Integer edat) {
            this.id = id;
            this.nom = nom;
            this.edat = edat;
        }

        public Integer getId() { return id; }
        public String getNom() { return nom; }
        public Integer getEdat() { return edat; }
    }

    /**
     * The fields are not final, so a test can null clients. usuari is a Mockito mock, so getNom
     * and getRol return null unless stubbed, and usuariSenseNomEsConvidat relies on that.
     */
    public static class Controlador {
        List<Client> clients = Arrays.asList(new Client(1, "Anna", 30), new Client(2, "Pere", 41));
        IUsuari usuari = mock(IUsuari.class);

        /**
         * The name holds <, & and double quotes, so the expected output shows whether GetDada
         * escapes them.
         */
        public Client getClient() { return new Client(7, "<Anna & \"Pere\">", 30); }
        public List<Client> getClients() { return clients; }
        public IUsuari getUsuari() { return usuari; }
    }

    /**
     * JUnit Jupiter creates a new test instance per method by default, so a change to the stub
     * stays within one test.
     */
    private final Controlador controlador = new Controlador();

    /** Posa el controlador a "Sappf" amb el nom "ctl", executa el tag i torna el que ha imprés. */
    private String executa(TagSupport tag) throws Exception {
        StringBuilder impres = new StringBuilder();
        // Every JspWriter call returns null, but only print calls are recorded, so text written
        // another way would not appear. The cast selects String.valueOf(Object), which turns a
        // null argument into "null".
        JspWriter out = mock(JspWriter.class, inv -> {
            if (inv.getMethod().getName().equals("print")) {
                impres.append(String.valueOf((Object) inv.getArgument(0)));
            }
            return null;
        });
        HashMap<String, Object> sappf = new HashMap<>();
        sappf.put("ctl", controlador);
        ServletRequest request = mock(ServletRequest.class);
        // Only the "Sappf" attribute is stubbed; every other request attribute comes back null.
        when(request.getAttribute("Sappf")).thenReturn(sappf);
        PageContext pageContext = mock(PageContext.class);
        when(pageContext.getRequest()).thenReturn(request);
        when(pageContext.getOut()).thenReturn(out);
        tag.setPageContext(pageContext);
        // Both return codes are asserted on every run, so each tag must include its body and
        // continue the page even when it prints nothing.
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        return impres.toString();
    }

    private GetDada getDada(String controladorNom, String atribut) {
        GetDada tag = new GetDada();
        tag.setControlador(controladorNom);
        tag.setAtribut(atribut);
        return tag;
    }

    private LlistaNorm llistaNorm(String controladorNom, String nomllista, String nomatributs) {
        LlistaNorm tag = new LlistaNorm();
        tag.setTitolllista("Clients");
        tag.setControlador(controladorNom);
        tag.setNomllista(nomllista);
        tag.setNomcolumnes("Nom,Edat");
        tag.setNomatributs(nomatributs);
        return tag;
    }

    private LlistaRef llistaRef(String controladorNom, String nomllista, String nomatributs) {
        LlistaRef tag = new LlistaRef();
        tag.setTitolllista("Clients");
        tag.setControlador(controladorNom);
        tag.setNomllista(nomllista);
        tag.setRef("index.jsp?id");
        tag.setColumnaref("id");
        tag.setNomcolumnes("Nom,Edat");
        tag.setNomatributs(nomatributs);
        return tag;
    }

    private UsuariVal usuariVal(String controladorNom) {
        UsuariVal tag = new UsuariVal();
        tag.setControladorusuari(controladorNom);
        return tag;
    }

    @Test
    void getDadaSegueixLaCadenaDeGettersIEscapaElText() throws Exception {
        assertEquals("&lt;Anna &amp; &quot;Pere&quot;&gt;", executa(getDada("ctl", "client.nom")));
        // Spaces around each segment are ignored: " client . edat" resolves to
        // getClient().getEdat(), which gives 30.
        assertEquals("30", executa(getDada("ctl", " client . edat")));
    }

    @Test
    void llistaNormEscriuCapcaleraIUnaFilaPerElement() throws Exception {
        // Header cells come from "Nom,Edat" split on commas, and the rows follow list order. The
        // space in "nom, edat" still resolves to getNom and getEdat.
        assertEquals("<table border =\"1\"><caption><font color =\"blue \"face=\"geneva,verdana,arial\" size=\"3\">"
                + "Clients</font></caption><thead> <th scope=\"col\">Nom</th><th scope=\"col\">Edat</th></thead>"
                + "<tr><td>Anna</td><td>30</td></tr><tr><td>Pere</td><td>41</td></tr></table>",
                executa(llistaNorm("ctl", "clients", "nom, edat")));
    }

    @Test
    void llistaRefEnllacaLaPrimeraCellaAmbLaClau() throws Exception {
        // With ref "index.jsp?id" and columnaref "id", the first cell links to ref + "=" +
        // getId(), so Anna gives index.jsp?id=1. The id itself is not printed as a column.
        String sortida = executa(llistaRef("ctl", "clients", "nom,edat"));
        assertTrue(sortida.contains("<th scope=\"col\">Nom</th><th scope=\"col\">Edat</th></thead>"), sortida);
        assertTrue(sortida.contains("<td> <a href=\"index.jsp?id=1\">Anna</a></td><td>30</td></tr>"
                + "<tr><td> <a href=\"index.jsp?id=2\">Pere</a></td><td>41</td></tr></table>"), sortida);
    }

    @Test
    void usuariValMostraNomIRol() throws Exception {
        when(controlador.usuari.getNom()).thenReturn("Anna");
        when(controlador.usuari.getRol()).thenReturn("admin");
        assertEquals(" Usuari: Anna el teu rol es admin", executa(usuariVal("ctl")));
    }

    @Test
    void atributsIColumnesQueNoCoincideixenNoImprimeixenRes() throws Exception {
        // One attribute against two columns, and three against two, both give empty output.
        assertEquals("", executa(llistaNorm("ctl", "clients", "nom")));
        assertEquals("", executa(llistaRef("ctl", "clients", "id,nom,edat")));
    }

    @Test
    void controladorOGetterDesconegutNoImprimeixRes() throws Exception {
        assertEquals("", executa(getDada("ctl", "client.cognom")));
        assertEquals("", executa(llistaNorm("cap", "clients", "nom,edat")));
        assertEquals("", executa(llistaRef("ctl", "proveidors", "nom,edat")));
        // An unknown controller for UsuariVal still prints the guest text rather than nothing.
        assertEquals(" Usuari: Convidat", executa(usuariVal("cap")));
    }

    @Test
    void llistaNulNoImprimeixRes() throws Exception {
        controlador.clients = null;
        assertEquals("", executa(llistaNorm("ctl", "clients", "nom,edat")));
        assertEquals("", executa(llistaRef("ctl", "clients", "nom,edat")));
    }

    @Test
    void usuariSenseNomEsConvidat() throws Exception {
        assertEquals(" Usuari: Convidat", executa(usuariVal("ctl")));
    }

    @Test
    void elTldRegistraCadaTagAmbUnSetterPerAtribut() throws Exception {
        NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/META-INF/peldemex.tld")).getElementsByTagName("tag");
        // Each attribute name such as "controlador" must map to setControlador(String). getMethod
        // throws NoSuchMethodException when it is missing, and Class.forName throws when a
        // tag-class cannot be loaded, and either one fails the test.
        assertEquals(4, tags.getLength());
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            Class<?> classe = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent());
            NodeList atributs = tag.getElementsByTagName("attribute");
            for (int j = 0; j < atributs.getLength(); j++) {
                String nom = ((Element) atributs.item(j)).getElementsByTagName("name").item(0).getTextContent();
                classe.getMethod("set" + nom.substring(0, 1).toUpperCase() + nom.substring(1), String.class);
            }
        }
    }
}
