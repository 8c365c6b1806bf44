/*
 * Backs the configuration page of the slogan portlet. activate turns the OSGi configuration under
 * the shared pid into a typed object kept in a volatile field. include exposes that object to the
 * configure page, and processAction saves the submitted WebId as a portlet preference.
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
	    configurationPid = "MelmeZo.portlet.sloganConfiguration",
	    configurationPolicy = ConfigurationPolicy.OPTIONAL, immediate = true,
	    property = "javax.portlet.name=slogan",
	    service = ConfigurationAction.class
	)
public class sloganConfigurationAction extends DefaultConfigurationAction {

	/**
	 * Runs when the configuration page is shown. The key is the interface's class name, matching
	 * sloganPortlet.
	 */
	@Override
	public void include(
			PortletConfig portletConfig, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse)
	throws Exception {

		httpServletRequest.setAttribute(
				sloganConfiguration.class.getName(),
			_sloganConfiguration);

		super.include(portletConfig, httpServletRequest, httpServletResponse);
	}

	@Override
	public void processAction(
			PortletConfig portletConfig, ActionRequest actionRequest, ActionResponse actionResponse)
	throws Exception {
		// An absent WebId field comes back from ParamUtil as an empty string, and that empty
		// string is what gets saved.
		String WebId = ParamUtil.getString(actionRequest, "WebId");
		System.out.println("Du lieu processAction : ==> "+ WebId);
		setPreference(actionRequest, "WebId", WebId);

		// setPreference only stages the value, and this parent call stores it, so it must run
		// last.
		super.processAction(portletConfig, actionRequest, actionResponse);
	}

	/**
	 * Runs again on every configuration change, swapping in a new object with a single volatile
	 * write.
	 */
	@Activate
	@Modified
	protected void activate(Map<Object, Object> properties) {
		_sloganConfiguration =
			ConfigurableUtil.createConfigurable(
				sloganConfiguration.class, properties);
	}

	@Reference
	private LogService _log;

	private volatile sloganConfiguration _sloganConfiguration;
}
