<%@ page import="com.liferay.journal.model.JournalArticleDisplay" %><%@
page import="java.util.List" %>

<ul class="focus-news">

	<%
	for (JournalArticleDisplay articleDisplay : (List<JournalArticleDisplay>)request.getAttribute("listDisplayJournalNews")) {
	%>

		<li><%= articleDisplay.getTitle() %></li>

	<%
	}
	%>

</ul>
