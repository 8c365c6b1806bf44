/*
 * Renders the right banner's two HTML blocks. activate builds the typed OSGi configuration under
 * the pid shared with rightBannerConfigurationAction. On each render, doView reads firstHTML and
 * secondHTML from the portlet preferences, falls back to the configured values, and passes both
 * strings and the configuration object to view.jsp.
 */
package MelmeZo.portlet;

import com.liferay.portal.configuration.metatype.bnd.util.ConfigurableUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.util.GetterUtil;

import java.io.IOException;
import java.util.Map;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Modified;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.log.LogService;

@Component(
	configurationPid = "MelmeZo.portlet.rightBannerConfiguration",
	immediate = true,
	property = {
		"com.liferay.portlet.display-category=category.BRVTgov",
		"com.liferay.portlet.instanceable=true",
		"javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/right-banner-portlet/view.jsp",
		"javax.portlet.init-param.config-template=/right-banner-portlet/configure.jsp",
		"javax.portlet.name=rightBanner",
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=power-user,user"
	},
	service = Portlet.class
)
public class rightBannerPortlet extends MVCPortlet {
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse)
			throws IOException, PortletException {
		// Uses the same attribute key as the configuration action, so pages of either component
		// find the object the same way.
		renderRequest.setAttribute(rightBannerConfiguration.class.getName(), _rightBannerConfiguration);
		// The field is read once, so both settings come from the same object even if activate
		// replaces it during the render.
		rightBannerConfiguration config = _rightBannerConfiguration;
		// The portlet is instanceable, so each placement has its own preferences while sharing one
		// OSGi default.
		PortletPreferences prefs = renderRequest.getPreferences();
		
		// When the configured value is null, the fallback is an empty string.
		String strFirstHTML = prefs.getValue("firstHTML", GetterUtil.getString(config.firstHTML()));
		String strSecondHTML = prefs.getValue("secondHTML", GetterUtil.getString(config.secondHTML()));
		
		renderRequest.setAttribute("firstHTML", strFirstHTML);
		renderRequest.setAttribute("secondHTML", strSecondHTML);
		
		

		// Both attributes have to be set before the parent renders the view template.
		super.doView(renderRequest, renderResponse);
	}

	@Activate
	@Modified
	protected void activate(Map<Object, Object> properties) {
		// Rebuilt on activation and on every configuration change.
		_rightBannerConfiguration =
			ConfigurableUtil.createConfigurable(
				rightBannerConfiguration.class, properties);
	}

	@Reference
	private LogService _log;

	private volatile rightBannerConfiguration _rightBannerConfiguration;
}
