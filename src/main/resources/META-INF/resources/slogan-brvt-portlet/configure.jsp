<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %><%@
taglib uri="http://liferay.com/tld/aui" prefix="aui" %><%@
taglib uri="http://liferay.com/tld/portlet" prefix="liferay-portlet" %>

<%@ page import="MelmeZo.portlet.sloganConfiguration" %><%@
page import="com.liferay.portal.kernel.util.GetterUtil" %>

<portlet:defineObjects />

<%
sloganConfiguration configuration = (sloganConfiguration)request.getAttribute(sloganConfiguration.class.getName());
%>

<liferay-portlet:actionURL portletConfiguration="<%= true %>" var="configurationActionURL" />

<aui:form action="<%= configurationActionURL %>" method="post" name="fm">
	<aui:input name="cmd" type="hidden" value="update" />

	<aui:input name="WebId" type="text" value='<%= portletPreferences.getValue("WebId", GetterUtil.getString(configuration.WebId())) %>' />

	<aui:button-row>
		<aui:button type="submit" />
	</aui:button-row>
</aui:form>
