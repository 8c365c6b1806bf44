/*
 * Renders the slogan view. activate builds the typed OSGi configuration under the pid shared with
 * sloganConfigurationAction. On each render, doView takes WebId from the portlet preferences,
 * falls back to the configured value, and passes it and the configuration object to view.jsp as
 * request attributes.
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
	configurationPid = "MelmeZo.portlet.sloganConfiguration",
	immediate = true,
	property = {
		"com.liferay.portlet.display-category=category.BRVTgov",
		"com.liferay.portlet.instanceable=true",
		"javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/slogan-brvt-portlet/view.jsp",
		"javax.portlet.init-param.config-template=/slogan-brvt-portlet/configure.jsp",
		"javax.portlet.name=slogan",
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=power-user,user"
	},
	service = Portlet.class
)
public class sloganPortlet extends MVCPortlet {
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse)
			throws IOException, PortletException {
		renderRequest.setAttribute(sloganConfiguration.class.getName(), _sloganConfiguration);
		// The field is read once, so the value used comes from one object even if activate
		// replaces it mid-render.
		sloganConfiguration config = _sloganConfiguration;
		// The portlet is instanceable, so each placement keeps its own WebId preference over the
		// shared OSGi default.
		PortletPreferences prefs = renderRequest.getPreferences();
		
		// A null configured value falls back to an empty string.
		String strWebId = prefs.getValue("WebId", GetterUtil.getString(config.WebId()));
		renderRequest.setAttribute("WebId", strWebId);
		

		// The attributes have to be set before the parent renders the view template.
		super.doView(renderRequest, renderResponse);
	}

	@Activate
	@Modified
	protected void activate(Map<Object, Object> properties) {
		// Rebuilt on activation and on each configuration change.
		_sloganConfiguration =
			ConfigurableUtil.createConfigurable(
				sloganConfiguration.class, properties);
	}

	@Reference
	private LogService _log;

	private volatile sloganConfiguration _sloganConfiguration;
}
