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
 * LlistaRef és una Classe en funció TagSupport que genera un html de manera automatitzada dins un JSP.
 * Aquest component, utilitza reflexió i l'informació del controlador per a generar una taula HTML.
 *
 * El controlador ha de tindre una llista d'objectes i aquest objecte a de tindre una funció get del atribut
 * L'objecte llista ha de tindre getX per a cada atribut(pot tindre mes, pero no els necessitem)
 *
 */
public class LlistaRef extends TagSupport{

    static Logger logger = Logger.getLogger(LlistaRef.class.getName()); 
    private String titolllista;
    private String controlador;
    private String nomllista;
    private String ref;
    private String columnaref;
    private String nomcolumnes;
    private String nomatributs;

    /**La LlistaRef genera una llista en una taula; el primer component de cada fila és un enllaç format per ref i l'índex de l'element.
     *
     * @return EVAL_BODY_INCLUDE
     */
    @Override
    public int doStartTag() {

        ServletRequest request = pageContext.getRequest();

        // These lines overwrite the fields themselves. The list getter is "get" plus nomllista,
        // for example getClients(). An empty value throws outside the try block.
        nomllista=nomllista.substring(0,1).toUpperCase()+nomllista.substring(1);// Passo a Majuscula-er
        // columnaref names the getter that gives each row's link key, so "id" calls getId() on
        // every element.
        columnaref=columnaref.substring(0,1).toUpperCase()+columnaref.substring(1);// Passo a Majuscula-er
        // Proces dels nom atributs
        String[] atributs = this.nomatributs.split(",");
        // Attribute names are comma-separated, with spaces removed and the first letter
        // upper-cased. "nom, edat" calls getNom() and getEdat().
        for (int i=0;i<atributs.length;i++){
            atributs[i]= atributs[i].replace(" ","");
            atributs[i] = atributs[i].substring(0,1).toUpperCase() + atributs[i].substring(1);
        }
        // Proces de les columnes
        String[] nomcol = this.nomcolumnes.split(",");
        // Comparo si el nombre d'atributs i de columnes coincideix
        if(atributs.length != nomcol.length){
            // Attributes and column titles are paired by position, so the counts must match.
            // Otherwise nothing is printed.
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
            // When the list getter returns null, the buffer stays empty and an empty string is
            // printed.
            if(llista!=null){
            // Obtinc el nom de la llista i de les columnes
            sbsortida.append("<table border =\"1\">");

            // The title and column names are written as given. Only the key and the cell values
            // are escaped.
            sbsortida.append("<caption><font color =\"blue \"face=\"geneva,verdana,arial\" size=\"3\">"+titolllista+"</font></caption>");
            sbsortida.append("<thead>");
            // Insertem la fila superior que conté el títols de les columnes

            for(int t=0;t<nomcol.length;t++){
            sbsortida.append("<th scope=\"col\">"+nomcol[t]+"</th>");
            }
            // Finalitzem la primera fila
            sbsortida.append("</thead>");

            // Primer NIVELL
            Iterator itl = llista.iterator();
            while (itl.hasNext()){
                // Inicio Fila de la taula
                Object llistai = itl.next();
                // Getters are resolved on each element's own class, so every element needs the
                // columnaref getter and all attribute getters.
                Method metindex = llistai.getClass().getMethod("get"+columnaref,new Class[0]);
                Object objindex = metindex.invoke(llistai,new Object[0]);
                // Only a String or Integer key is used, and any other type leaves the key empty. A
                // null key throws at getClass and drops the whole table.
                String index ="";// Obtinc index i genero un String
                if(objindex.getClass().equals(String.class)){
                    index=escapeHtml((String)objindex);
                }
                if(objindex.getClass().equals(Integer.class)){
                    index=objindex.toString();
                }
                for(int natr =0;natr<atributs.length;natr++){                    
                Method metdada = llistai.getClass().getMethod("get"+atributs[natr],new Class[0]);
                // A null attribute value also throws and drops the table. Types other than String
                // and Integer give an empty cell.
                Object dada = metdada.invoke(llistai, new Object[0]);
                String valordada="";
                if(dada.getClass().equals(String.class)){
                    valordada=escapeHtml((String)dada);
                }else if(dada.getClass().equals(Integer.class)){
                    valordada=dada.toString();
                }
                // The first attribute's cell is the link, and its href is ref, "=" and the key.
                // With ref "detall.jsp?id" and key 7 it is "detall.jsp?id=7".
                if(natr == 0){

                // Inicio una "Cel.la de la taula el contingut es un <a href=" + ref + "=" + index + "> + valordada + </a>"
                // EL Ref dependra del controlador
                    sbsortida.append("<tr><td> <a href=\""+ref+"="+index+"\">"+valordada+"</a></td>");
                }else{
                    // Inicio una "Cel.la de la taula el contingut es dada.valordada"
                    sbsortida.append("<td>"+valordada+"</td>");
                    }
                }
                sbsortida.append("</tr>");
            }
            sbsortida.append("</table>");
            }
            // Markup is buffered and printed only after every row is built, so any exception
            // prints nothing.
            JspWriter out = pageContext.getOut();
            out.print(sbsortida);

        }catch (Exception e){
            logger.warning("Error No trobat el controlador "+controlador+" o els atributs no son correctes");

        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     *
     * @return nom de la llista
     */
    public String getTitolllista() {
        return titolllista;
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
     * @return Nom de la columna amb identificador o índex de la llista.
     */
    public String getColumnaref() {
        return columnaref;
    }

    /**
     *
     * @param columnaref
     */
    public void setColumnaref(String columnaref) {
        this.columnaref = columnaref;
    }

    /**
     *
     * @return Atribut del mapa assosiatiu que es correspon al controlador.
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
     * @return Nom dels atributs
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
     * @return Nom de les columnes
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
     * @return Nom de l'objecte llista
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

    /**
     *
     * @return nom de l'atribut que identifica diferents elements
     */
    public String getRef() {
        return ref;
    }

    /**
     *
     * @param ref
     */
    public void setRef(String ref) {
        this.ref = ref;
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
