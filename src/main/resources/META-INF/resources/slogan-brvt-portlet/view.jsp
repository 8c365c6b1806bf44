<%
String articleId = (String)request.getAttribute("WebId");
%>

<div class="slogan">
	<%@ include file="/article.jspf" %>
</div>
