package MelmeZo.portlet;

import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;

import javax.portlet.Portlet;

import org.osgi.service.component.annotations.Component;

/**
 * Renders /VideoViewPortlet/view.jsp, which shows the clip whose article ID the friendly URL of
 * VideoViewFriendlyURLMapper carries.
 */
@Component(
	    immediate = true,
	    property = {
	        "com.liferay.portlet.display-category=category.BRVTgov",
	        "com.liferay.portlet.instanceable=false",
	        "javax.portlet.display-name=VideoViewPortlet",
	        "javax.portlet.init-param.template-path=/",
	        "javax.portlet.init-param.view-template=/VideoViewPortlet/view.jsp",
	        "javax.portlet.name=VideoViewPortlet",
	        "javax.portlet.resource-bundle=content.Language",
	        "javax.portlet.security-role-ref=power-user,user"
	    },
	   
	    service = Portlet.class
	)
public class VideoViewPortlet extends MVCPortlet {
	
}
