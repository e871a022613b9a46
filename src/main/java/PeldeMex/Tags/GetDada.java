/*
 * Prints one value taken from a controller object as JSP output. Controllers are found by name in
 * the map stored under the request attribute "Sappf". doStartTag turns the dotted atribut path
 * into a chain of no-argument getter calls, starting from the controller named by controlador.
 * Only a String result (HTML-escaped) or an Integer result produces text; any other type prints an
 * empty string. Lookup or reflection failures are caught and logged instead of breaking the page.
 */
package PeldeMex.Tags;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * GetDada extén de TagSupport i s'utilitza per obtindre la informació del controlador.
 * El controlador ha de tenir una funció getAtribut i retornar dos possible
 * STRING->mostrar String
 * Integer->imprimir-ho convertit en String
 * L'atribut pot tindre diversos nivells separats per punts (controlador.obtindreobjecte.obtindreatribut)
 */
public class GetDada  extends TagSupport{
    static Logger logger = Logger.getLogger(GetDada.class.getName());
    private String controlador;
    private String atribut;
    
    @Override
    public int doStartTag(){
        ServletRequest request = pageContext.getRequest();
        String[] atributs;
        // The dot is escaped because split takes a regex, where a bare dot matches every
        // character; "client.nom" gives ["client","nom"].
        atributs = this.atribut.split("\\.");
        for (int i=0;i<atributs.length;i++){
            atributs[i]= atributs[i].replace(" ","");
            // Capitalising the first letter maps each segment to a JavaBean getter name, so "nom"
            // is looked up as getNom.
            atributs[i] = atributs[i].substring(0,1).toUpperCase() + atributs[i].substring(1);
        }
        try {
            // If the map or the named controller is absent, the resulting NullPointerException
            // ends in the catch below.
            Map<String, Object> datapage= (HashMap) request.getAttribute("Sappf");
            Object contr = datapage.get(controlador);
            Method[] met = new Method[atributs.length];
            Object[] obj = new Object[atributs.length];
            met[0] = contr.getClass().getMethod("get"+atributs[0], new Class[0]);
            obj[0] = met[0].invoke(contr,new Object[0]);
            // Each getter is invoked on the previous step's result, so "client.nom" runs
            // contr.getClient().getNom(); a null intermediate value throws and is handled by the
            // catch.
            for (int i=1;i<atributs.length;i++) {
                met[i] = obj[i-1].getClass().getMethod("get"+atributs[i], new Class[0]);
                obj[i] = met[i].invoke(obj[i-1],new Object[0]);
            }          
            String sortida ="";
            // The comparison is by exact class, so types such as Long or Double fall through and
            // print "".
            if(obj[atributs.length-1].getClass().equals(String.class)){
                sortida=escapeHtml((String)obj[atributs.length-1]);
            }else if(obj[atributs.length-1].getClass().equals(Integer.class)){
                sortida=obj[atributs.length-1].toString();
            }            
            JspWriter out = pageContext.getOut();  
            out.print(sortida);   
        }catch (Exception e){
            // On any failure nothing is printed for this tag, only a warning naming the controller
            // and path.
            logger.warning("Error No trobat el controlador "+controlador+" o l'atribut "+atribut);
        }
        // EVAL_BODY_INCLUDE makes the tag's body content render after the value.
        return EVAL_BODY_INCLUDE;
    }
    
    
    /**
     *
     * @return Atribut
     */
    public String getAtribut() {
        return this.atribut;
    }
    
    /**
     *
     * @param atribut
     */
    public void setAtribut(String atribut) {
        this.atribut = atribut;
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
     * Replaces the five characters &, <, >, " and ' with entities so controller strings cannot add
     * markup to the page.
     */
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
        // EVAL_PAGE lets the rest of the JSP continue after the tag.
        return EVAL_PAGE;
    }

    
}
