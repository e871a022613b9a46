/*
 * Writes a " Usuari: " line for the current user to the JSP output. It calls getUsuari() on the
 * controller stored under controladorusuari in the request map "Sappf". A user with a non-null
 * name is shown with name and role, both HTML-escaped. A null name, or any failure while looking
 * up the user, prints "Convidat" instead.
 */
package PeldeMex.Tags;

import PeldeMex.Interfaces.IUsuari;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * UsuariVal extén de TagSupport, aquest tag es utilita per a mostrar les dades del usuari Nom,rol..
 * El controlador ha de tenir una funció getUsuari i retornar com atribut una classe usuari.
 */
public class UsuariVal extends TagSupport {
    
    static Logger logger = Logger.getLogger(UsuariVal.class.getName());
    private String controladorusuari;
    
    @Override
    public int doStartTag() {
        ServletRequest request = pageContext.getRequest();
        StringBuffer sbsortida = new StringBuffer(" Usuari: ");
        try {
            Map<String, Object> datapage= (HashMap) request.getAttribute("Sappf");
            Object contr = datapage.get(controladorusuari);
            Method met = contr.getClass().getMethod("getUsuari", new Class[0]);
            // The cast requires the returned object to implement IUsuari; otherwise the
            // ClassCastException leads to the guest text.
            IUsuari user = (IUsuari) met.invoke(contr, new Object[0]);
            // Only the name decides the branch. Example: nom "A&B", rol "admin" prints " Usuari:
            // A&amp;B el teu rol es admin". A null role still prints, as "null".
            if(user.getNom() != null){
                sbsortida.append(escapeHtml(user.getNom())+" el teu rol es "+escapeHtml(user.getRol()));
                JspWriter out = pageContext.getOut();
                out.print(sbsortida);
            }else{
                sbsortida.append("Convidat");
                JspWriter out = pageContext.getOut();
                out.print(sbsortida);                
            }                      
        }catch (Exception e){
            // This path also covers a null user, since calling getNom on it throws.
            sbsortida.append("Convidat");
            JspWriter out = pageContext.getOut();
            // print throws the checked IOException and this doStartTag declares none, so a second
            // try is needed; a write error here is dropped.
            try {
                out.print(sbsortida);
            }catch (Exception ex){
                
            }
        }
        return EVAL_BODY_INCLUDE;
    }
    
    public String getControladorusuari() {
        return controladorusuari;
    }
    
    public void setControladorusuari(String controladorusuari) {
        this.controladorusuari = controladorusuari;
    }  
    
    
    /**
     * String.valueOf turns a null argument into the text "null" before escaping.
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
        return EVAL_PAGE;
    }
}
