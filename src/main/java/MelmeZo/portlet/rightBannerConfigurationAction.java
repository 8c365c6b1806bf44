/*
 * Backs the configuration page of the rightBanner portlet. activate turns the OSGi configuration
 * under the shared pid into a typed object held in a volatile field. include puts that object on
 * the request for the configure page, and processAction stores the two submitted fields as portlet
 * preferences.
 */
package MelmeZo.portlet;

import com.liferay.portal.configuration.metatype.bnd.util.ConfigurableUtil;
import com.liferay.portal.kernel.portlet.ConfigurationAction;
import com.liferay.portal.kernel.portlet.DefaultConfigurationAction;
import com.liferay.portal.kernel.util.ParamUtil;

import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.ConfigurationPolicy;
import org.osgi.service.component.annotations.Modified;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.log.LogService;

@Component(
	    configurationPid = "MelmeZo.portlet.rightBannerConfiguration",
	    configurationPolicy = ConfigurationPolicy.OPTIONAL, immediate = true,
	    property = "javax.portlet.name=rightBanner",
	    service = ConfigurationAction.class
	)
public class rightBannerConfigurationAction extends DefaultConfigurationAction {

	/**
	 * Runs when the configuration page is shown. The attribute key is the interface's class name,
	 * the same key rightBannerPortlet uses.
	 */
	@Override
	public void include(
			PortletConfig portletConfig, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse)
	throws Exception {

		httpServletRequest.setAttribute(
			rightBannerConfiguration.class.getName(),
			_rightBannerConfiguration);

		super.include(portletConfig, httpServletRequest, httpServletResponse);
	}

	@Override
	public void processAction(
			PortletConfig portletConfig, ActionRequest actionRequest, ActionResponse actionResponse)
	throws Exception {
		// ParamUtil returns an empty string for an absent field, and that empty string is what
		// gets saved.
		String firstHTML = ParamUtil.getString(actionRequest, "firstHTML");
		String secondHTML = ParamUtil.getString(actionRequest, "secondHTML");
		System.out.println("Du lieu processAction : ==> "+ firstHTML +" - "+ secondHTML);
		setPreference(actionRequest, "firstHTML", firstHTML);
		setPreference(actionRequest, "secondHTML", secondHTML);
		
		
		// setPreference only stages the values, and this parent call stores them, so it must come
		// after both.
		super.processAction(portletConfig, actionRequest, actionResponse);
	}

	/**
	 * Runs again on each configuration change, replacing the object in a single write to the
	 * volatile field.
	 */
	@Activate
	@Modified
	protected void activate(Map<Object, Object> properties) {
		_rightBannerConfiguration =
			ConfigurableUtil.createConfigurable(
				rightBannerConfiguration.class, properties);
	}

	@Reference
	private LogService _log;

	private volatile rightBannerConfiguration _rightBannerConfiguration;
}
