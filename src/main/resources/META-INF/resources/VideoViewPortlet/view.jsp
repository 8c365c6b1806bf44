<%
String articleId = request.getParameter("articleId");
%>

<div class="video-view">
	<%@ include file="/article.jspf" %>
</div>
