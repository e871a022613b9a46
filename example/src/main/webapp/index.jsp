<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap, PeldeMex.Exemple.Controlador" %>
<%@ taglib prefix="pm" uri="urn:PeldeMex:Tags" %>
<%
    // La part del que crida la pàgina: el mapa "Sappf" del nom del controlador al controlador
    HashMap<String, Object> sappf = new HashMap<String, Object>();
    sappf.put("clients", new Controlador());
    request.setAttribute("Sappf", sappf);
%>
<!DOCTYPE html>
<html>
<head><title>PeldeMex</title></head>
<body>
<p><pm:usuariVal controladorusuari="clients"/></p>
<p>Hola, <pm:getDada controlador="clients" atribut="usuari.nom"/></p>
<pm:llistaNorm titolllista="Clients" controlador="clients" nomllista="clients" nomcolumnes="Nom,Edat" nomatributs="nom,edat"/>
<pm:llistaRef titolllista="Fitxes" controlador="clients" nomllista="clients" ref="index.jsp?id" columnaref="id" nomcolumnes="Nom,Edat" nomatributs="nom,edat"/>
</body>
</html>
