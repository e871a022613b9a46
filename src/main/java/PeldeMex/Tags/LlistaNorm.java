package PeldeMex.Tags;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * LlistaNorm és una Classe en funció TagSupport que genera un html de manera automatitzada dins un JSP.
 * Aquest component, utilitza reflexió i l'informació del controlador per a generar una taula HTML.
 *
 * El controlador ha de tindre una llista d'objectes i aquest objecte a de tindre una funció get del atribut
 * L'objecte llista ha de tindre getX per a cada atribut(pot tindre mes, pero no els necessitem)
 *
 */

public class LlistaNorm extends TagSupport{
    static Logger logger = Logger.getLogger(LlistaNorm.class.getName()); 
    private String titolllista;
    private String controlador;
    private String nomllista;
    private String nomcolumnes;
    private String nomatributs;



    @Override
    public int doStartTag() {
        
        ServletRequest request = pageContext.getRequest();
        // This overwrites the field itself. The list getter is "get" plus this name, so "clients"
        // calls getClients(). An empty name throws outside the try block.
        nomllista=nomllista.substring(0,1).toUpperCase()+nomllista.substring(1);// Passo a Majuscula-er

        // Proces dels noms
        String[] atributs = this.nomatributs.split(",");
       
        
        // Attribute names are comma-separated, with spaces removed and the first letter
        // upper-cased. "nom, edat" calls getNom() and getEdat() on each element.
        for (int i=0;i<atributs.length;i++){
            atributs[i]= atributs[i].replace(" ","");
            atributs[i] = atributs[i].substring(0,1).toUpperCase() + atributs[i].substring(1);
        }
        // Proces de les columnes
        String[] nomcol = this.nomcolumnes.split(",");
        // Comparo si el nombre d'atributs i de columnes coincideix
        if(atributs.length != nomcol.length){
            // Attributes and column titles are paired by position, so both lists must have the
            // same count. Otherwise nothing is printed.
            logger.warning("ERROR: El nombre d'atributs i columnes no coincideix");
            return EVAL_BODY_INCLUDE;
        }
        StringBuffer sbsortida = new StringBuffer();
        try{

            // Obtinc el mapa del requeriment
            Map<String, Object> datapage= (HashMap) request.getAttribute("Sappf");
            // Obtinc el Controlador

            Object contr = datapage.get(controlador);
            //Obtinc el metode get Llista
            Method met = contr.getClass().getMethod("get"+nomllista, new Class[0]);
            //Execute yo y obtinc l'objecte llista
            //Converteixo a Llista
            List llista = (List) met.invoke(contr, new Object[0]);
            // No header or rows are written when the list getter returns null.
            if(llista!=null){

            // Obtinc el nom de la llista i de les columnes
            sbsortida.append("<table border =\"1\">");
            // The title and column names are written as given. Only cell values pass through
            // escapeHtml.
            sbsortida.append("<caption><font color =\"blue \"face=\"geneva,verdana,arial\" size=\"3\">"+titolllista+"</font></caption>");
            sbsortida.append("<thead> ");

            // Insertem la fila superior que conté el títols de les columnes

            for(int t=0;t<nomcol.length;t++){
            sbsortida.append("<th scope=\"col\">"+nomcol[t]+"</th>");
            }
            sbsortida.append("</thead>");

            // Primer NIVELL
            Iterator itl = llista.iterator();
            while (itl.hasNext()){
            // Inicio Fila de la taula
                sbsortida.append("<tr>");
                Object llistai = itl.next(); // Obtinc l'objecte i-essim.
                for(int natr =0;natr<atributs.length;natr++){
                // Getters are looked up on each element's own class, so elements may differ in
                // type as long as each has every getter.
                Method metdada = llistai.getClass().getMethod("get"+atributs[natr],new Class[0]);
                Object dada = metdada.invoke(llistai, new Object[0]);
                String valordada="";
                // A null getter result throws here and aborts the whole table. Types other than
                // String and Integer give an empty cell.
                if(dada.getClass().equals(String.class)){
                    valordada=escapeHtml((String)dada);
                }else if(dada.getClass().equals(Integer.class)){
                    valordada=dada.toString();
                }

                // Inicio una "Cel.la de la taula el contingut es dada.valordada"
                sbsortida.append("<td>"+valordada+"</td>");
                }
                sbsortida.append("</tr>");
            }
            sbsortida.append("</table>");
            }
            
            JspWriter out = pageContext.getOut();
            // Markup is buffered and printed only at the end, so an exception part-way prints no
            // partial table.
            out.print(sbsortida);

        }catch (Exception e){
            logger.warning("Error No trobat el controlador "+controlador+" o els atributs no son correctes");
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     *
     * @return Nom de la llista
     */
    public String getTitolllista() {
        return this.titolllista;
    }

    /**
     *
     * @param titolllista
     */
    public void setTitolllista(String titolllista) {
        this.titolllista = titolllista;
    }

    /**
     *
     * @return Nom controlador
     */
    public String getControlador() {
        return controlador;
    }

    /**
     *
     * @param controlador
     */
    public void setControlador(String controlador) {
        this.controlador = controlador;
    }

    /**
     *
     * @return Nom d'atributs en String separat per comes
     */
    public String getNomatributs() {
        return nomatributs;
    }

    /**
     *
     * @param nomatributs
     */
    public void setNomatributs(String nomatributs) {
        this.nomatributs = nomatributs;
    }

    /**
     *
     * @return nom de les columnes
     */
    public String getNomcolumnes() {
        return nomcolumnes;
    }

    /**
     *
     * @param nomcolumnes
     */
    public void setNomcolumnes(String nomcolumnes) {
        this.nomcolumnes = nomcolumnes;
    }

    /**
     *
     * @return nom de la llista
     */
    public String getNomllista() {
        return nomllista;
    }

    /**
     *
     * @param nomllista
     */
    public void setNomllista(String nomllista) {
        this.nomllista = nomllista;
    }

    private static String escapeHtml(String text) {
        String s = String.valueOf(text);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int doEndTag(){
        return EVAL_PAGE;
    }


}
