/*
 * Registers friendly URL routing for the VideoViewPortlet portlet, with routes taken from the
 * routes.xml named in its properties and the mapping word view.
 */
package MelmeZo.portlet;

import com.liferay.portal.kernel.portlet.DefaultFriendlyURLMapper;
import com.liferay.portal.kernel.portlet.FriendlyURLMapper;

import org.osgi.service.component.annotations.Component;

@Component(
	    immediate = true,
	    property = {
	        "javax.portlet.name=VideoViewPortlet",
	        "com.liferay.portlet.friendly-url-routes=META-INF/friendly-url-routes/clipfriendlyurlmapper/routes.xml"
	    },

	    service = FriendlyURLMapper.class
	)
public class VideoViewFriendlyURLMapper extends DefaultFriendlyURLMapper {

	 @Override
	 public String getMapping() {

	         return _MAPPING;
	 }

	 // Public and static, so other code can refer to the same mapping word.
	 public static final String _MAPPING = "view";
}
