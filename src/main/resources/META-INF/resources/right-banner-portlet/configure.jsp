<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %><%@
taglib uri="http://liferay.com/tld/aui" prefix="aui" %><%@
taglib uri="http://liferay.com/tld/portlet" prefix="liferay-portlet" %>

<%@ page import="MelmeZo.portlet.rightBannerConfiguration" %><%@
page import="com.liferay.portal.kernel.util.GetterUtil" %>

<portlet:defineObjects />

<%
rightBannerConfiguration configuration = (rightBannerConfiguration)request.getAttribute(rightBannerConfiguration.class.getName());
%>

<liferay-portlet:actionURL portletConfiguration="<%= true %>" var="configurationActionURL" />

<aui:form action="<%= configurationActionURL %>" method="post" name="fm">
	<aui:input name="cmd" type="hidden" value="update" />

	<aui:input name="firstHTML" type="textarea" value='<%= portletPreferences.getValue("firstHTML", GetterUtil.getString(configuration.firstHTML())) %>' />

	<aui:input name="secondHTML" type="textarea" value='<%= portletPreferences.getValue("secondHTML", GetterUtil.getString(configuration.secondHTML())) %>' />

	<aui:button-row>
		<aui:button type="submit" />
	</aui:button-row>
</aui:form>
